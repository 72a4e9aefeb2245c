/*
 * Robolectric tests of Entry. They check how it starts from the app, which settings each activity
 * create takes from init params, app resources or meta-data and the DialogStrings defaults, and
 * how showDialog schedules the notice. Most tests build an Entry with create, which sets the
 * context and init params by hand and then calls onActivityCreate; some launch the whole app
 * through AppHost. Entry's values are static, so each create overwrites what the one before set,
 * and the assertions read those statics straight after.
 */
package com.hn.union.ecdialog;

import static com.prirevel.game.AppHost.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNInitListener;
import com.prirevel.game.AppHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    /**
     * The Robolectric application, whose package manager metaData installs packages into.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * An activity whose package name can be set, for the package rules.
     */
    public static class PackageActivity extends Activity {
        /**
         * Null keeps the real package name; setting it lets the package-name rules be tested.
         */
        String packageName;

        @Override
        public String getPackageName() {
            return packageName == null ? super.getPackageName() : packageName;
        }
    }

    /**
     * Does what the SDK would do before an activity create, without launching the app: it sets the
     * Application context and the init params, then calls onActivityCreate, which reads the
     * settings into Entry's statics. params must be valid JSON, or the JSONObject constructor
     * throws.
     */
    private static Entry create(String params, Activity ac) throws Exception {
        Entry entry = new Entry();
        entry.mContext = ac.getApplication();
        entry.mInitParams = new JSONObject(params);
        entry.onActivityCreate(ac);
        return entry;
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).create().get();
    }

    /**
     * Installs a package whose application meta-data holds the one given string, for Ut's
     * meta-data lookup to find.
     */
    private static void metaData(String packageName, String key, String value) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString(key, value);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void theSdkStartsTheModule() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        assertEquals(1, logged("module ecdialog 1.1.3 onSuccess()"));
        // onApplicationCreate puts the app's title prefix before defaultTitle, and that static
        // outlives a test in the same JVM, so only the end of the title is checked.
        assertTrue(DialogStrings.defaultTitle.endsWith("Prirevel游戏公告"));
        // After launch, the game screen must be the activity that Entry shows its dialog on.
        assertSame(host.game(), Entry.currentActivity);
    }

    @Test
    public void aMissingDialogJarFailsWith112() {
        final List<String> heard = new ArrayList<>();
        String title = DialogStrings.defaultTitle;
        Entry entry = new Entry();
        // A context whose class loader refuses only the dialog library's class, so
        // onApplicationCreate meets a ClassNotFoundException for it; every other class loads
        // through the app's loader.
        entry.mContext = new ContextWrapper(app) {
            @Override
            public ClassLoader getClassLoader() {
                return new ClassLoader(app.getClassLoader()) {
                    @Override
                    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                        if (name.equals("com.recy.ecsic.ECNoticeUtil")) {
                            throw new ClassNotFoundException(name);
                        }
                        return super.loadClass(name, resolve);
                    }
                };
            }
        };
        entry.mInitListener = new IHNInitListener() {
            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onFail(HNAdError error) {
                heard.add(error.toString());
            }
        };
        entry.onApplicationCreate();
        // One listener call, a failure with code 112, and an unchanged title: the failure is
        // expected before defaultTitle gets its prefix.
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).contains("code=112"));
        assertEquals(title, DialogStrings.defaultTitle);
    }

    @Test
    public void eachActivityCreateTakesTheShippedSettings() throws Exception {
        new AppHost().launch();
        assertEquals(DialogStrings.defaultTitle, Entry.title);
        assertEquals(DialogStrings.firstSubTitle, Entry.subTitle);
        assertEquals(DialogStrings.firstContent, Entry.content);
        assertEquals("关闭", Entry.confirmText);
        // needShowEntry follows the is_show_entry setting, which the shipped app turns on.
        assertTrue(Entry.needShowEntry());
        assertFalse(Entry.showMenu);
        assertTrue(Entry.showAgeTips);
        assertTrue(Entry.ageContent.contains("年满16周岁"));
        assertEquals(15, Entry.closeTime);
    }

    @Test
    public void missingParamsFallBackToTheAppThenToTheCompTypeDefaults() throws Exception {
        metaData(app.getPackageName(), "ec_title", "App title");
        Activity ac = activity();
        // With empty params the title comes from the app's meta-data, while the confirm text falls
        // back to its default and needShowEntry is false.
        create("{}", ac);
        assertEquals("App title", Entry.title);
        assertEquals("关闭", Entry.confirmText);
        assertFalse(Entry.needShowEntry());
        // An empty title param does not fall back to the app's ec_title: the expected title is
        // DialogStrings.defaultTitle even though that meta-data is still installed. Non-empty
        // params win over everything.
        create("{\"title\":\"\",\"sub_title\":\"S\",\"content\":\"C\",\"confirm_text\":\"OK\",\"is_show_entry\":true}", ac);
        assertEquals(DialogStrings.defaultTitle, Entry.title);
        assertEquals("S", Entry.subTitle);
        assertEquals("C", Entry.content);
        assertEquals("OK", Entry.confirmText);
        assertTrue(Entry.needShowEntry());
        String[] subTitles = {DialogStrings.defaultSubTitle, DialogStrings.firstSubTitle, DialogStrings.secondSubTitle,
                DialogStrings.thirdSubTitle, DialogStrings.fourthSubTitle, DialogStrings.fifthSubTitle, DialogStrings.sixthSubTitle};
        String[] contents = {DialogStrings.defaultContent, DialogStrings.firstContent, DialogStrings.secondContent,
                DialogStrings.thirdContent, DialogStrings.fourthContent, DialogStrings.fifthContent, DialogStrings.sixthContent};
        // Index 0 in both arrays holds the default texts, for comp_type 0; 1 to 6 pick the
        // matching ones, e.g. comp_type 3 gives thirdSubTitle and thirdContent.
        for (int compType = 0; compType <= 6; compType++) {
            create("{\"comp_type\":" + compType + "}", ac);
            assertEquals(subTitles[compType], Entry.subTitle);
            assertEquals(contents[compType], Entry.content);
        }
    }

    @Test
    public void theContentPrefixGoesBeforeGivenAndDefaultContent() throws Exception {
        // With ec_content_prefix true, the comp_type's prefix goes before the content, whether the
        // content is that comp_type's default (3) or given in params (2 with "C").
        metaData(app.getPackageName(), "ec_content_prefix", "true");
        Activity ac = activity();
        create("{\"comp_type\":3}", ac);
        assertEquals(DialogStrings.thirdContentPrefix + DialogStrings.thirdContent, Entry.content);
        create("{\"comp_type\":2,\"content\":\"C\"}", ac);
        assertEquals(DialogStrings.secondContentPrefix + "C", Entry.content);
    }

    @Test
    public void channelAndPackageRulesTurnMenuItemsOn() throws Exception {
        String menu = "{\"is_show_menu\":true,\"is_show_gb\":true}";
        Activity plain = activity();
        create(menu, plain);
        // Without channel meta-data, is_show_gb alone turns on showGb, the private item stays off,
        // the menu stays collapsed and the ad position is "def".
        assertTrue(Entry.showGb && !Entry.showItemPriv && !Entry.menuExpanded);
        assertEquals("def", Entry.itemAdPosId);
        // Channel id and expected flags: 1006 turns on more and priv, 1007 priv, jrtt gb, and an
        // unlisted id such as other priv; the menu is expanded each time.
        String[][] channels = {{"1006", "more priv"}, {"1007", "priv"}, {"jrtt", "gb"}, {"other", "priv"}};
        for (String[] channel : channels) {
            metaData(app.getPackageName(), "ec_iap_channel_id", channel[0]);
            create("{\"is_show_menu\":true}", plain);
            // The expected text is built from the three flags; e.g. showItemMore and showItemPriv
            // true with showGb false give "more priv".
            assertEquals(channel[1], (Entry.showItemMore ? "more " : "") + (Entry.showItemPriv ? "priv" : "")
                    + (Entry.showGb ? "gb" : ""));
            assertTrue(Entry.menuExpanded);
        }
        // Without the menu the flags keep their values.
        create("{\"is_show_menu\":false}", plain);
        assertTrue(Entry.showItemPriv);
        // Package names add to the channel rules: com.prirevel.game.vivo with channel 1007 also
        // turns on gb, and com.prirevel.nearme.gamecenter with jrtt turns on all three items.
        PackageActivity ac = Robolectric.buildActivity(PackageActivity.class).create().get();
        ac.packageName = "com.prirevel.game.vivo";
        metaData(ac.packageName, "ec_iap_channel_id", "1007");
        create("{\"is_show_menu\":true}", ac);
        assertTrue(Entry.showGb && Entry.showItemPriv && !Entry.showItemMore);
        ac.packageName = "com.prirevel.nearme.gamecenter";
        metaData(ac.packageName, "ec_iap_channel_id", "jrtt");
        create("{\"is_show_menu\":true}", ac);
        assertTrue(Entry.showGb && Entry.showItemPriv && Entry.showItemMore);
    }

    @Test
    public void ageTipsTakeTheAgeAndCloseTimeRules() throws Exception {
        Activity ac = activity();
        // player_age 2 with the default age text leaves no @age placeholder, and a close_time of 0
        // is turned into 15 seconds.
        create("{\"is_show_agetips\":true,\"player_age\":2,\"close_time\":0}", ac);
        assertTrue(Entry.ageContent.contains("年满12周岁") && !Entry.ageContent.contains("@age"));
        assertEquals(15, Entry.closeTime);
        // A custom age text has each @age replaced by player_age, so "@age+, @age" with 3 becomes
        // "3+, 3". A negative close time is kept, and DialogHandler's closeTime > 0 check then
        // posts no automatic close.
        create("{\"is_show_agetips\":true,\"player_age\":3,\"close_time\":-1,\"age_content\":\"@age+, @age\"}", ac);
        assertEquals("3+, 3", Entry.ageContent);
        assertEquals(-1, Entry.closeTime);
        // An empty age_content counts as missing, so the default age text is used.
        create("{\"is_show_agetips\":true,\"age_content\":\"\"}", ac);
        assertTrue(Entry.ageContent.contains("年满12周岁"));
    }

    @Test
    public void showDialogShowsTheNoticeHalfASecondLater() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        Entry.showDialog();
        // showDialog posts its show message with a delay, so after settle no dialog is open yet;
        // half a second on the main looper brings it.
        host.settle();
        assertNull(host.dialogTexts());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<String> texts = host.dialogTexts();
        assertTrue(texts.contains(Entry.title) && texts.contains(DialogStrings.firstSubTitle) && texts.contains("关闭"));
        // Index 3 holds the age tips text, the same text eachActivityCreateTakesTheShippedSettings
        // checks in ageContent.
        assertTrue(texts.get(3).startsWith("1.本游戏适用于年满16周岁"));
        // The confirm button has no listener, but AlertDialog dismisses itself on any button
        // click.
        assertTrue(host.click("关闭"));
        assertNull(host.dialogTexts());
        Entry.showDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(DialogHelper.current.isShowing());
        // Letting closeTime seconds pass runs the dismiss that DialogHandler posted for the age
        // tips.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Entry.closeTime));
        assertNull(host.dialogTexts());
        // DialogHelper.current is expected to be cleared once the game activity is destroyed.
        host.game().finish();
        host.settle();
        assertNull(DialogHelper.current);
    }

    @Test
    public void showDialogWithoutAnActivityOnlyLogs() {
        // With no current activity, showDialog only logs; the check on what 1 expects no pending
        // show message.
        Entry.currentActivity = null;
        Entry.showDialog();
        assertEquals(1, logged("ac is nil."));
        assertFalse(Entry.handler.hasMessages(1));
    }

}
