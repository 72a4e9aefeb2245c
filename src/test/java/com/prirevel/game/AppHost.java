/*
 * Drives a simulated app under Robolectric by keeping its own back stack of activity controllers
 * with a lifecycle state for each. It moves them between resumed, paused and stopped as the system
 * would on starts, finishes and going to the background. settle ties it together: after each run
 * of the main looper it starts any activity the app asked for and destroys any that finished,
 * until neither is left, and each action method ends with it. launch first resets GameActivity's
 * statics, since they outlive a test. The remaining methods read the screen: dialog texts,
 * clickable controls by id name or text, and game_box icons.
 */
package com.prirevel.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Does Android's part under Robolectric: it starts the manifest's launcher activity, follows each
 * activity that the app or the SDK starts (a running singleTask activity gets onNewIntent), finishes
 * what finishes, sends the app to the background and back, and lets time pass. It also reads what
 * the screen shows. GameHost and the tests run the app through it.
 */
public class AppHost {

    /**
     * The values are ordered so that moveTo can compare them: STOPPED < PAUSED < RESUMED, and a
     * higher target means a move toward the foreground.
     */
    private static final int STOPPED = 1;
    private static final int PAUSED = 2;
    private static final int RESUMED = 3;

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The back stack, top activity last; its order decides which activity resumes when the top one
     * finishes.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Lifecycle state of each controller in stack; moveTo needs an entry here for every controller
     * it is given.
     */
    private final Map<ActivityController<? extends Activity>, Integer> state = new HashMap<>();
    /**
     * False while the app is in the background, so a finish there does not resume the activity
     * below.
     */
    private boolean foreground = true;

    public void launch() throws Exception {
        freshProcess();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
    }

    /**
     * Robolectric keeps the app's static state from one test to the next in a JVM, where a new
     * process starts afresh: the last game screen's idle timer is stopped and GameActivity's
     * statics get their first values again.
     */
    private static void freshProcess() throws Exception {
        // The previous test's game activity still has its timer thread; cancelling it keeps its
        // ticks out of this test.
        if (GameActivity.mGameMainActivity != null) {
            Field timer = GameActivity.class.getDeclaredField("timer");
            timer.setAccessible(true);
            ((Timer) timer.get(GameActivity.mGameMainActivity)).cancel();
        }
        GameActivity.mGameMainActivity = null;
        GameActivity.mHandler = null;
        for (String name : new String[]{"mRewardVideoTime", "mFullVideoTime", "lastTime", "isShowIns2"}) {
            Field field = GameActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            // Every listed field is taken to be a boolean, reset to false, or a long, reset to 0.
            field.set(null, field.getType() == boolean.class ? (Object) false : (Object) 0L);
        }
    }

    /**
     * How many log lines so far contain that text.
     */
    public static long logged(String text) {
        // Counts over every line ShadowLog has captured, at any tag and level.
        return ShadowLog.getLogs().stream().filter(item -> item.msg.contains(text)).count();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * The first GameActivity on the stack, or null when none is running.
     */
    public GameActivity game() {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() instanceof GameActivity) {
                return (GameActivity) c.get();
            }
        }
        return null;
    }

    /**
     * Runs the main looper and carries out the activity starts and finishes that it brings.
     */
    public void settle() throws Exception {
        while (true) {
            // Runs the tasks already due on the main looper; delayed ones stay queued until time
            // is moved on.
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric queues the intents from startActivity instead of starting them; each is
            // started here, and the loop then runs again for whatever that start posts.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                start(next);
                continue;
            }
            ActivityController<? extends Activity> done = null;
            // When several activities are finishing, the last one found, nearest the top, goes
            // first; later turns of the loop take the rest.
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().isFinishing()) {
                    done = c;
                }
            }
            if (done == null) {
                return;
            }
            // A finished activity is stopped before it is destroyed, and moveTo pauses it first if
            // it was resumed.
            moveTo(done, STOPPED);
            done.destroy();
            stack.remove(done);
            state.remove(done);
            // The new top is resumed only while the app is in the foreground.
            if (foreground && !stack.isEmpty()) {
                moveTo(stack.get(stack.size() - 1), RESUMED);
            }
        }
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        ActivityController<? extends Activity> running = null;
        for (ActivityController<? extends Activity> c : stack) {
            // A singleTask activity already on the stack is reused rather than built again; its
            // launch mode comes from the manifest's activity info.
            if (c.get().getClass() == cls && launchMode(cls) == ActivityInfo.LAUNCH_SINGLE_TASK) {
                running = c;
            }
        }
        // The old top is paused before the new one resumes and stopped only afterwards, as Android
        // orders it; it is left alone when it is the activity being brought back.
        if (previous != null && previous != running) {
            moveTo(previous, PAUSED);
        }
        if (running != null) {
            stack.remove(running);
            // Moving it to the end makes it the top; it gets onNewIntent before it resumes.
            stack.add(running);
            running.newIntent(intent);
            moveTo(running, RESUMED);
        } else {
            // setup creates, starts and resumes the activity and makes it visible, so it is
            // recorded as RESUMED.
            ActivityController<? extends Activity> created = Robolectric.buildActivity(cls, intent).setup();
            stack.add(created);
            state.put(created, RESUMED);
        }
        if (previous != null && previous != running) {
            moveTo(previous, STOPPED);
        }
    }

    private int launchMode(Class<? extends Activity> cls) throws PackageManager.NameNotFoundException {
        return app.getPackageManager().getActivityInfo(
                new ComponentName(app, cls), 0).launchMode;
    }

    /**
     * Steps a controller from its recorded state to the target by calling only the callbacks
     * between them. For example STOPPED to RESUMED calls restart then resume, RESUMED to STOPPED
     * calls pause then stop, and a move to the same state calls nothing.
     */
    private void moveTo(ActivityController<? extends Activity> c, int target) {
        int s = state.get(c);
        if (s == STOPPED && target > STOPPED) {
            c.restart();
        }
        if (s < RESUMED && target == RESUMED) {
            c.resume();
        }
        if (s == RESUMED && target < RESUMED) {
            c.pause();
        }
        if (s > STOPPED && target == STOPPED) {
            c.stop();
        }
        state.put(c, target);
    }

    public void background() throws Exception {
        foreground = false;
        // The activities below the top were stopped when it started, so only the top needs to
        // move.
        moveTo(stack.get(stack.size() - 1), STOPPED);
        settle();
    }

    public void foreground() throws Exception {
        foreground = true;
        moveTo(stack.get(stack.size() - 1), RESUMED);
        settle();
    }

    /**
     * Lets the seconds pass on the main looper and Robolectric's clock, then gives the idle
     * timer's thread, which ticks once a real second, its turn.
     */
    public void pass(long seconds) throws Exception {
        // idleFor moves the looper clock and runs what falls due; the real two-second sleep lets
        // the Timer thread, which follows wall time, run its tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Thread.sleep(2000);
        settle();
    }

    /**
     * The engine sends that game command to onJniCall.
     */
    public void command(String msg) throws Exception {
        game().onJniCall(msg);
        settle();
    }

    public void key(int keyCode) throws Exception {
        // A key press is sent as a down event, then an up event, to the top activity.
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    public void touch() throws Exception {
        View window = top().getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // A tap at (10, 10) on the decor view: a down and an up with the same time.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
    }

    /**
     * Clicks the shown clickable control whose id name or text is that name, in an open dialog first.
     * Returns false when there is none.
     */
    public boolean click(String name) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first; when it has no match, or no dialog is showing, the
        // top activity's window is searched.
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), name) : null;
        if (view == null) {
            view = find(top().getWindow().getDecorView(), name);
        }
        if (view == null) {
            return false;
        }
        view.performClick();
        settle();
        return true;
    }

    /**
     * Clicks the game icon at that position (from 1) in game_box.
     */
    public boolean clickIcon(int position) throws Exception {
        List<View> icons = icons();
        if (position < 1 || position > icons.size()) {
            return false;
        }
        // position counts from 1, so icon 1 is index 0 of the flattened list.
        icons.get(position - 1).performClick();
        settle();
        return true;
    }

    private View find(View view, String name) {
        // A hidden view is skipped along with all its children.
        if (!view.isShown()) {
            return null;
        }
        // A clickable view matches by resource entry name, or, for a text view, by exact text; the
        // search is depth-first and the first match wins. A view without a resource name never
        // matches by id.
        if (view.isClickable() && (view.getId() > 0 && name.equals(idName(view))
                || view instanceof TextView && name.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String idName(View view) {
        try {
            // getResourceEntryName throws for an id with no resource entry, such as a generated
            // one; such a view then has no name.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public LinearLayout gameBox() {
        return game().findViewById(R.id.game_box);
    }

    public List<View> icons() {
        List<View> icons = new ArrayList<>();
        LinearLayout box = gameBox();
        for (int i = 0; i < box.getChildCount(); i++) {
            // game_box holds rows, each a ViewGroup of icons, so the list runs row by row in child
            // order.
            ViewGroup row = (ViewGroup) box.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                icons.add(row.getChildAt(j));
            }
        }
        return icons;
    }

    public boolean shown(int id) {
        View view = game().findViewById(id);
        return view.getVisibility() == View.VISIBLE;
    }

    public boolean gamePanelShown() {
        // The panel that is shown or hidden is game_box's parent, not game_box itself.
        return ((View) gameBox().getParent()).getVisibility() == View.VISIBLE;
    }

    public boolean resultShown() {
        return ((View) game().findViewById(R.id.result_continue).getParent()).getVisibility() == View.VISIBLE;
    }

    /**
     * The texts of the open dialog, or null.
     */
    public List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private void collect(View view, List<String> texts) {
        // Only visible text views with text are collected, in depth-first order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public String screen() {
        StringBuilder s = new StringBuilder("[screen] ");
        s.append(top() == null ? "no activity" : top().getClass().getSimpleName());
        if (game() != null) {
            s.append(" | game panel ").append(gamePanelShown() ? "shown" : "hidden");
            s.append(" | result panel ");
            if (resultShown()) {
                // Each title colour that is visible is appended, so with neither visible the title
                // text is empty.
                s.append("shown, title ").append(shown(R.id.result_title_red) ? "red" : "")
                        .append(shown(R.id.result_title_blue) ? "blue" : "");
            } else {
                s.append("hidden");
            }
            s.append(" | game_box ").append(gameBox().getChildCount()).append(" rows, ")
                    .append(icons().size()).append(" icons");
        }
        List<String> dialog = dialogTexts();
        // Line breaks in the dialog's texts become spaces, keeping the summary on one line.
        s.append(" | dialog ").append(dialog == null ? "none" : String.join(" / ", dialog).replace('\n', ' '));
        return s.toString();
    }

}
