package com.prirevel.game;

import android.view.KeyEvent;

import com.hn.union.ecdialog.Entry;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command: Robolectric, as the Android host, creates GameApp from the manifest and
 * AppHost launches the app. Then each line of standard input is carried out as the engine or the
 * player would, and what the screen shows is printed after it. The words are listed in the
 * README. Exits 0 at the end of input and 1 when the app threw.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GameHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The Application was created before this method: print what it logged so far.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("  VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        AppHost host = new AppHost();
        host.launch();
        System.out.println(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            act(host, new ArrayList<>(Arrays.asList(line.trim().split("\\s+"))));
            System.out.println(host.screen());
        }
    }

    private static void act(AppHost host, List<String> words) throws Exception {
        String verb = words.remove(0);
        String rest = String.join(" ", words);
        switch (verb) {
            case "command":
                host.command(rest);
                break;
            case "call":
                call(host, words.remove(0), words);
                break;
            case "back":
                host.key(KeyEvent.KEYCODE_BACK);
                break;
            case "key":
                host.key(KeyEvent.keyCodeFromString("KEYCODE_" + rest));
                break;
            case "touch":
                host.touch();
                break;
            case "click":
                boolean clicked = words.size() == 2 && words.get(0).equals("icon")
                        ? host.clickIcon(Integer.parseInt(words.get(1))) : host.click(rest);
                if (!clicked) {
                    System.out.println("nothing shown to click: " + rest);
                }
                break;
            case "wait":
                host.pass(Long.parseLong(rest));
                break;
            case "background":
                host.background();
                break;
            case "foreground":
                host.foreground();
                break;
            default:
                System.out.println("unknown word: " + verb);
        }
    }

    /**
     * An engine call by name: a GameActivity method that takes a list of strings or nothing, or
     * the module's showDialog.
     */
    private static void call(AppHost host, String name, List<String> args) throws Exception {
        if (name.equals("showDialog")) {
            Entry.showDialog();
            System.out.println("needShowEntry: " + Entry.needShowEntry());
        } else {
            Method method;
            Object[] values;
            try {
                method = GameActivity.class.getMethod(name, List.class);
                values = new Object[]{args};
            } catch (NoSuchMethodException e) {
                method = GameActivity.class.getMethod(name);
                values = new Object[0];
            }
            method.invoke(Modifier.isStatic(method.getModifiers()) ? null : host.game(), values);
        }
        host.settle();
    }

}
