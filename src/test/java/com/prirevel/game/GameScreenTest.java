/*
 * Robolectric tests of how engine commands, engine ad calls and idle time drive the game panels,
 * the result view and the ad slots. Each test starts from a launched app. Time passes in two ways:
 * advance idles the main looper in milliseconds, and host.pass is given whole seconds. Most checks
 * count log lines, so they depend on the ad slots logging each load, show and hide.
 */
package com.prirevel.game;

import static com.prirevel.game.AppHost.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    private final AppHost host = new AppHost();

    @Before
    public void launch() throws Exception {
        host.launch();
    }

    /**
     * Idling the main looper runs the posted and delayed runnables that fall due within the given
     * millis, such as a delayed ad show or an ad slot's dismissal. settle then lets the host catch
     * up.
     */
    private void advance(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        host.settle();
    }

    @Test
    public void gameCommandsDriveThePanelsAndAds() throws Exception {
        // "entry" hides the game panel. "play" shows the banner and hides the feed. "menu" hides
        // the banner and hides the feed a second time. "select" shows the feed.
        host.command("entry");
        assertFalse(host.gamePanelShown());
        host.command("play");
        assertTrue(logged("BANNER shown") > 0);
        assertEquals(1, logged("FEED hidden"));
        host.command("menu");
        assertEquals(1, logged("BANNER hidden"));
        assertEquals(2, logged("FEED hidden"));
        host.command("select");
        assertTrue(logged("FEED shown") > 0);
        // The interstitial for "select" is delayed: none is shown right away, and one is shown
        // after 500 ms of looper time.
        assertEquals(0, logged("INTERSTITIAL showAd " + AdConstant.INTERSTITIAL_ID_3));
        advance(500);
        assertEquals(1, logged("INTERSTITIAL showAd " + AdConstant.INTERSTITIAL_ID_3));
        host.command("red");
        assertTrue(host.resultShown() && host.shown(R.id.result_title_red) && !host.shown(R.id.result_title_blue));
        // The result can bring either interstitial 1 or a full video, so the two counts are
        // summed.
        assertEquals(1, logged("INTERSTITIAL showAd " + AdConstant.INTERSTITIAL_ID_1) + logged("FULLVIDEO showAd"));
        // This moves past the 3000 ms limit on full videos, so a full video chosen for the second
        // result is not refused.
        advance(3001);
        host.command("blue");
        assertTrue(host.resultShown() && host.shown(R.id.result_title_blue) && !host.shown(R.id.result_title_red));
        assertEquals(2, logged("INTERSTITIAL showAd " + AdConstant.INTERSTITIAL_ID_1) + logged("FULLVIDEO showAd"));
    }

    @Test
    public void anUnknownCommandOnlyLogs() throws Exception {
        String screen = host.screen();
        int logs = ShadowLog.getLogs().size();
        // An unknown command leaves the screen unchanged and adds exactly one log line.
        host.command("never");
        assertEquals(screen, host.screen());
        assertEquals(logs + 1, ShadowLog.getLogs().size());
    }

    @Test
    public void continueHidesTheResult() throws Exception {
        host.command("red");
        assertTrue(host.click("Continue"));
        assertFalse(host.resultShown());
    }

    @Test
    public void adCallsShowReadyAdsAndReloadClosedOnes() throws Exception {
        // Showing the feed is posted, so nothing is logged until settle runs the looper. Hiding is
        // logged at once.
        GameActivity.setFeedShow(true);
        assertEquals(0, logged("FEED shown"));
        host.settle();
        assertTrue(logged("FEED shown") > 0);
        GameActivity.setFeedShow(false);
        assertEquals(1, logged("FEED hidden"));
        GameActivity.showInterstitialAd_2();
        host.settle();
        assertEquals(1, logged("interstitial onAdShow"));
        // After 5000 ms the ad slot's dismissal fires. The app then reloads interstitial 2, which
        // raises its load count from 1 to 2.
        advance(5000);
        assertEquals(1, logged("interstitial onAdDismissed"));
        assertEquals(2, logged("INTERSTITIAL loadAd " + AdConstant.INTERSTITIAL_ID_2));
        GameActivity.showRewardVideoAd();
        host.settle();
        assertEquals(1, logged("rewardVideo onAdReward"));
    }

    @Test
    public void videosShowAtMostOnceIn3000msEach() throws Exception {
        // Full video and reward video keep separate clocks, so both show at t=0. A full video at
        // t=3000 is refused, and one at t=3001 is shown.
        GameActivity.showFullVideoAd();
        GameActivity.showRewardVideoAd();
        advance(3000);
        GameActivity.showFullVideoAd();
        assertEquals(1, logged("FULLVIDEO showAd"));
        advance(1);
        GameActivity.showFullVideoAd();
        assertEquals(2, logged("FULLVIDEO showAd"));
        assertEquals(1, logged("REWARDVIDEO showAd"));
    }

    @Test
    public void idleForMoreThan15SecondsBringsInterstitial2() throws Exception {
        String show2 = "INTERSTITIAL showAd " + AdConstant.INTERSTITIAL_ID_2;
        // The touch at 10 s restarts the idle clock. Fifteen seconds later nothing has shown yet,
        // and at 16 s interstitial 2 shows.
        host.pass(10);
        host.touch();
        host.pass(15);
        assertEquals(0, logged(show2));
        host.pass(1);
        assertEquals(1, logged(show2));
        // On screen for 5 s: the idle clock is held meanwhile.
        host.pass(4);
        // The ad closes 5 s after it was shown. After the pass of 4 and then 12, only 11 s of idle
        // time have been counted, so no second show. The pass of 6 takes the idle time to 17 s,
        // and the second show follows.
        host.pass(12);
        assertEquals(1, logged(show2));
        host.pass(6);
        assertEquals(2, logged(show2));
    }

    @Test
    public void engineFillsTheGameListInRowsOfThree() throws Exception {
        // A null list gives all 43 icons in 15 rows, since 43 = 14 × 3 + 1. The last icon, at
        // index 42, must have its drawable set.
        host.game().initGameArr(null);
        host.settle();
        assertEquals(15, host.gameBox().getChildCount());
        assertEquals(43, host.icons().size());
        assertNotNull(((ImageView) host.icons().get(42)).getDrawable());
        // Hiding and showing the panel only take effect after settle.
        host.game().hideGameSp();
        host.settle();
        assertFalse(host.gamePanelShown());
        host.game().showGameSp();
        host.settle();
        assertTrue(host.gamePanelShown());
    }

    @Test
    public void gameListEntries() throws Exception {
        // This list of four entries, with a padded one and edge values, yields two rows holding
        // two icons and one icon.
        host.game().initGameArr(Arrays.asList("0", " 4", "43", "7"));
        host.settle();
        LinearLayout box = host.gameBox();
        assertEquals(2, box.getChildCount());
        assertEquals(2, ((LinearLayout) box.getChildAt(0)).getChildCount());
        assertEquals(1, ((LinearLayout) box.getChildAt(1)).getChildCount());
        host.game().initGameArr(Arrays.asList("1", "x"));
        host.settle();
        assertEquals(3, host.icons().size());
        // An empty list gives the full 43 icons, just as null does.
        host.game().initGameArr(new ArrayList<String>());
        host.settle();
        assertEquals(43, host.icons().size());
    }

}
