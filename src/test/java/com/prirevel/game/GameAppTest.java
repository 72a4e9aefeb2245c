/*
 * Robolectric tests of start-up, the return-to-app splash and the way lifecycle, key and system
 * events are passed on. Each test gets an app freshly launched by launch(). The tests then check
 * either the screen through AppHost or how many times AppHost.logged finds a given log text.
 */
package com.prirevel.game;

import static com.prirevel.game.AppHost.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.ViewGroup;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameAppTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so each test drives its own host
     * and launch.
     */
    private final AppHost host = new AppHost();

    @Before
    public void launch() throws Exception {
        host.launch();
    }

    @Test
    public void launchShowsTheSplashThenTheGame() {
        assertTrue(host.app instanceof GameApp);
        // The splash must appear exactly once with the splash id and close before the game
        // activity opens.
        assertEquals(1, logged("showSplash " + AdConstant.SPLASH_ID));
        assertEquals(1, logged("splash onAdDismissed"));
        assertTrue(host.top() instanceof GameActivity);
        // The static GameActivity.mGameMainActivity must point at the very instance on top,
        // because engine calls reach the activity through it.
        assertEquals(host.game(), GameActivity.mGameMainActivity);
    }

    @Test
    public void gameScreenStartsTheEngineOverlaysAdsAndLogin() {
        assertEquals(1, logged("rbg GameActivity"));
        // The game box's grandparent is the player layout; it must hold three children at launch.
        ViewGroup player = (ViewGroup) host.game().findViewById(R.id.game_box).getParent().getParent();
        assertEquals(3, player.getChildCount());
        assertTrue(host.gamePanelShown());
        assertFalse(host.resultShown());
        assertFalse(host.shown(R.id.result_title_red));
        assertFalse(host.shown(R.id.result_title_blue));
        // Each id may be loaded as an interstitial or as a full video, so the two counts are
        // summed and must make exactly one load per id.
        for (String id : new String[]{AdConstant.INTERSTITIAL_ID_1, AdConstant.INTERSTITIAL_ID_2,
                AdConstant.INTERSTITIAL_ID_3, AdConstant.FULLVIDEO_ID}) {
            assertEquals(1, logged("INTERSTITIAL loadAd " + id) + logged("FULLVIDEO loadAd " + id));
        }
        assertEquals(1, logged("REWARDVIDEO loadAd"));
        // Banner and feed are not loaded at start.
        assertEquals(0, logged("BANNER loadAd") + logged("FEED loadAd"));
        assertEquals(1, logged("requestCustomData"));
        assertEquals(1, logged("UserInfo{userId=guest, userName=Guest}"));
    }

    @Test
    public void backAsksToQuitAndCancelKeepsTheGame() throws Exception {
        // Back must open the quit dialog rather than pass the key to the engine, so no injectEvent
        // is logged. Cancel must close the dialog and leave the activity running.
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.dialogTexts().contains("Quit the game?"));
        assertEquals(0, logged("injectEvent"));
        assertTrue(host.click("Cancel"));
        assertNull(host.dialogTexts());
        assertFalse(host.game().isFinishing());
    }

    @Test
    public void returnAfterEightSecondsOrMoreShowsTheSplash() throws Exception {
        // Seven seconds away brings no new splash, and the count stays at the launch's one. Eight
        // seconds brings a second splash. The game activity is then reused through onNewIntent
        // instead of being created again.
        host.background();
        host.pass(7);
        host.foreground();
        assertEquals(1, logged("showSplash"));
        host.background();
        host.pass(8);
        host.foreground();
        assertEquals(2, logged("showSplash"));
        assertEquals(1, logged("onNewIntent GameActivity"));
        assertTrue(host.top() instanceof GameActivity);
    }

    @Test
    public void callbacksReachTheSdkEveryAdSlotAndThePlayer() throws Exception {
        host.background();
        assertEquals(1, logged("onStop GameActivity"));
        // Seven " onStop" lines are expected on top of the SDK's own line. The count follows how
        // many receivers the app forwards onStop to.
        assertEquals(7, logged(" onStop"));
        host.foreground();
        assertEquals(7, logged(" onRestart"));
        host.app.onLowMemory();
        host.app.onConfigurationChanged(new Configuration());
        assertEquals(1, logged("onApplicationLowMemory"));
        assertEquals(1, logged("onApplicationConfigurationChanged"));
        host.key(KeyEvent.KEYCODE_A);
        // KEYCODE_A is 29, so the engine got the key code unchanged.
        assertEquals(1, logged("keyCode=29"));
        host.command("menu");
        // The engine's command must be the first log line under the GTBCAndroid tag.
        assertEquals("menu", ShadowLog.getLogsForTag("GTBCAndroid").get(0).msg);
    }

}
