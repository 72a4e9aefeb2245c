/*
 * Hosts the Unity player activity and lays native views over it: a splash view, a full-screen
 * touch catcher, and a red/blue result panel. Unity sends string commands through onJniCall, which
 * hands them to the main-thread handler. callJava then turns each command into banner, feed,
 * interstitial or result-panel actions. Seven ad objects are built once in initAd, and the static
 * ad helpers reach them through mGameMainActivity, so those helpers depend on onCreate having run.
 * A one-second timer compares lastTime, which touches reset, with showSc and fires the second
 * interstitial after the player has been idle. Each lifecycle callback is passed to the union SDK
 * and to every ad object that exists.
 */
package com.prirevel.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirevel.game.bean.MGame;
import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.model.UserInfo;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements JniBridge so the Unity side can deliver plain string commands to onJniCall. Every
 * command is funneled through the main-looper handler before any view or ad is touched.
 */
public class GameActivity extends UnityPlayerActivity implements JniBridge {
    private static final String TAG = GameActivity.class.getSimpleName();
    /**
     * Assigned in onCreate and read by every static ad helper and by login without a null check.
     * Those static methods may only be called after onCreate has stored this activity here.
     */
    public static GameActivity mGameMainActivity;
    /**
     * Created lazily in onJniCall on the looper of whichever thread delivered the first command.
     * Game icon clicks post through it when it is non-null.
     */
    public static Handler mHandler;
    /**
     * Runs timerTask once per second from onCreate until onDestroy cancels it. The task runs on
     * the timer's own background thread, not the UI thread.
     */
    private Timer timer = new Timer();
    private Activity mActivity;
    private View gameSp;
    private View touchView;
    private View resultView;
    private View resultRed;
    private View resultBlue;
    private boolean entering;
    /**
     * What-codes for the main handler: 1000 carries a Unity command string in obj, and 1001 asks
     * for the idle interstitial.
     */
    final static int HANDLER_MSG_CALLJAVA = 1000;
    final static int AUTO_CALL_AD = 1001;

    /**
     * True from interstitial 2's onAdShow until its onAdFailed or onAdDismissed. While it is true,
     * the timer keeps pushing lastTime forward, so time spent watching the ad never counts as idle
     * time.
     */
    private static boolean isShowIns2 = false;
    /**
     * Timestamp of the last accepted showRewardVideoAd call, used for its 3000 ms throttle. Zero
     * means no call has been accepted yet, so the first call always goes through.
     */
    private static long mRewardVideoTime = 0L;
    /**
     * Same throttle timestamp as mRewardVideoTime, but for showFullVideoAd.
     */
    private static long mFullVideoTime = 0L;
    /**
     * Milliseconds of the last touch, the last idle-ad trigger, or the last tick while
     * interstitial 2 was showing. The timer measures idleness from this value.
     */
    private static long lastTime = 0;
    /**
     * Idle threshold in whole seconds. Because the timer divides by 1000 and then tests for
     * strictly greater, an elapsed time of 15999 ms gives 15 and does not fire, while 16000 ms
     * gives 16 and does.
     */
    private static int showSc = 15;
    /**
     * Each entry's index is its array position plus one, so mGameArr[0] has index 1. initGameArr
     * treats server ids as array positions, so id "0" selects the index-1 entry. initGameList
     * builds the icon drawable name from that index.
     */
    static MGame[] mGameArr = new MGame[]{
            new MGame("1_PINGPONG", 1),
            new MGame("2_BEYBLADE", 2),
            new MGame("3_POOL", 3),
            new MGame("4_TRIS", 4),
            new MGame("5_SUMO", 5),
            new MGame("6_AIRHOCKEY", 6),
            new MGame("7_RIGORI", 7),
            new MGame("8_SNAKE", 8),
            new MGame("9_RUBASOLDI", 9),
            new MGame("10_PINBALL", 10),
            new MGame("11_MACCHININE", 11),
            new MGame("12_TANK", 12),
            new MGame("13_BASKET", 13),
            new MGame("14_SPADE", 14),
            new MGame("15_CHESS", 15),
            new MGame("16_MINIGOLF", 16),
            new MGame("17_PIRATI", 17),
            new MGame("18_SUSHI", 18),
            new MGame("19_ASTRONAVI", 19),
            new MGame("20_CALCIO", 20),
            new MGame("21_WHACKAMOLE", 21),
            new MGame("22_SHURIKEN", 22),
            new MGame("23_DAMA", 23),
            new MGame("24_CRABBYVOLLEY", 24),
            new MGame("25_PITTURA", 25),
            new MGame("26_FISHING", 26),
            new MGame("27_DIAMANTE", 27),
            new MGame("28_TRAFFICO", 28),
            new MGame("29_GUARDIELADRI", 29),
            new MGame("30_RANE", 30),
            new MGame("31_ROBOT", 31),
            new MGame("32_FIREWORKS", 32),
            new MGame("33_ARCHERY", 33),
            new MGame("34_DISCODANCE", 34),
            new MGame("35_PINGUINI", 35),
            new MGame("36_BOMBARDA", 36),
            new MGame("37_BOWLING", 37),
            new MGame("38_CAMALEONTI", 38),
            new MGame("39_STERCORARI", 39),
            new MGame("40_TOPOLINI", 40),
            new MGame("41_PIZZA", 41),
            new MGame("42_KINGYARD", 42),
            new MGame("43_SOTTACQUA", 43),
    };
    /**
     * Fixed at the length of mGameArr, which is 43. initGameIndex uses it as its loop bound.
     */
    private int gameSize = mGameArr.length;
    /**
     * Filled by initGameIndex with every index-to-name pair from mGameArr.
     */
    private static Map<Integer, String> hideGames = new HashMap<Integer, String>();
    private static Map<Integer, String> showGame = new HashMap<Integer, String>();
    /**
     * Bound to the main looper, so callJava, the idle interstitial and all posted view updates run
     * on the UI thread, whichever thread sent the message.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_CALLJAVA:
                    callJava((String) msg.obj);
                    break;
                case AUTO_CALL_AD:
                    // Sent by the timer thread. Handling it here moves the ad call onto the main
                    // thread.
                    showInterstitialAd_2();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // Shows an interstitial once the player has been idle for more than showSc seconds
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Refreshing lastTime on every tick while interstitial 2 is on screen means the idle
            // countdown restarts from zero once the ad closes.
            if (isShowIns2) {
                lastTime = System.currentTimeMillis();
            }
            // Math.abs makes a clock that jumps backwards by more than showSc seconds count as
            // elapsed time as well.
            if (Math.abs(System.currentTimeMillis() - lastTime) / 1000 > showSc) {
                // lastTime is reset before the message is posted, so the next idle ad needs
                // another full interval without touches. If the ad is not ready yet, this tick
                // only starts a load.
                lastTime = System.currentTimeMillis();
                handler.sendEmptyMessage(AUTO_CALL_AD);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content view is set, so this call comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GameApp.getItf().init();
        super.onCreate(savedInstanceState);
        mActivity = this;
        rbg(this);
        // initView adds views through mUnityPlayer, which only exists after super.onCreate has
        // run.
        initView();
        // Starts the asynchronous custom-data request. Its result arrives later in the listener
        // inside onSer.
        onSer();
        // Zero delay and a 1000 ms period, so the first idle check runs at once and then every
        // second.
        timer.schedule(timerTask, 0, 1000);
        mGameMainActivity = this;
        // Starts the idle clock at creation time, so the first idle interstitial cannot come
        // sooner than showSc seconds from here unless the player stops touching earlier.
        lastTime = System.currentTimeMillis();
        HNCUnionSDK.onMainActivityCreate(this);
        // initAd runs after mGameMainActivity is assigned, which matters because loadRewardVideoAd
        // inside it reads that static field.
        initAd();
        login();
    }


    private HNAd bannerAd;
    private HNAd interstitialAd_1;
    private HNAd interstitialAd_2;
    private HNAd interstitialAd_3;
    private HNAd rewardVideoAd;
    private HNAd fullVideoAd;
    private HNAd feedAd;
    /**
     * Desired banner visibility, kept so that onAdReady can apply a show or hide request made
     * while the banner was still loading. onAdDismissed clears it.
     */
    private boolean mBannerIsShow;
    /**
     * Desired feed visibility, handled the same way as mBannerIsShow through the feed listener.
     */
    private boolean mFeedIsShow;

    /**
     * Each ad is created only when its field is still null, so a repeated call does not build
     * duplicates. The three interstitials and the full video start loading right away. The banner
     * and feed are not loaded here; they are first requested through loadBanner and loadFeedAd.
     */
    public void initAd() {
        if (null == bannerAd) {
            bannerAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "banner onAdFailed: " + hnAdError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                    // Re-applies the remembered flag once loading finishes. A banner that Unity
                    // asked to show while it was loading becomes visible now, and one hidden in
                    // the meantime stays hidden.
                    setBannerShow(mBannerIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    // Clearing the flag stops a later onAdReady from bringing a dismissed banner
                    // back.
                    mBannerIsShow = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
        }

        if (null == interstitialAd_1) {
            interstitialAd_1 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "interstitial onAdFailed: " + hnAdError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                    if (interstitialAd_1 != null) {
                        // Reloads right after dismissal, so the next showInterstitialAd_1 call is
                        // more likely to find the ad ready instead of only starting a load.
                        interstitialAd_1.loadAd(AdConstant.INTERSTITIAL_ID_1);
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
            interstitialAd_1.loadAd(AdConstant.INTERSTITIAL_ID_1);
        }

        if (null == interstitialAd_2) {
            interstitialAd_2 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                    // Tells the idle timer that this interstitial is on screen. From now on it
                    // refreshes lastTime every second.
                    isShowIns2 = true;
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "interstitial onAdFailed: " + hnAdError.toString());
                    // A failed show or load clears the flag, so the idle countdown can resume.
                    isShowIns2 = false;
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                    // Clears the on-screen flag before reloading, so idle time counts again from
                    // the lastTime value refreshed during the ad.
                    isShowIns2 = false;
                    if (interstitialAd_2 != null) {
                        interstitialAd_2.loadAd(AdConstant.INTERSTITIAL_ID_2);
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
            interstitialAd_2.loadAd(AdConstant.INTERSTITIAL_ID_2);
        }

        if (null == interstitialAd_3) {
            interstitialAd_3 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "interstitial onAdFailed: " + hnAdError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                    if (interstitialAd_3 != null) {
                        interstitialAd_3.loadAd(AdConstant.INTERSTITIAL_ID_3);
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
            interstitialAd_3.loadAd(AdConstant.INTERSTITIAL_ID_3);
        }

        if (null == rewardVideoAd) {
            rewardVideoAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "rewardVideo onAdFailed: " + hnAdError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo onAdDismissed");
                    if (rewardVideoAd != null) {
                        rewardVideoAd.loadAd("");
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                }
            }, HNAdType.REWARDVIDEO);
            // Goes through the static helper, which reaches this ad through mGameMainActivity.
            // onCreate assigns that field before it calls initAd.
            loadRewardVideoAd();
        }

        if (null == fullVideoAd) {
            fullVideoAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "fullVideo onAdFailed: " + hnAdError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed");
                    if (fullVideoAd != null) {
                        fullVideoAd.loadAd(AdConstant.FULLVIDEO_ID);
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                }
            }, HNAdType.FULLVIDEO);
            fullVideoAd.loadAd(AdConstant.FULLVIDEO_ID);
        }

        if (null == feedAd) {
            feedAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "feed onAdFailed: " + hnAdError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");
                    // Same deferred-visibility pattern as the banner: a feed requested while
                    // loading is shown or kept hidden according to mFeedIsShow.
                    setFeedShow(mFeedIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");
                    // Clears the desired state so a later ready callback does not show a dismissed
                    // feed again.
                    mFeedIsShow = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                }
            }, HNAdType.FEED);
        }
    }

    /**
     * Static, and it passes mGameMainActivity to the SDK, so it depends on onCreate having
     * assigned that field. Success and failure are only logged.
     */
    public static void login() {
        HNCUnionSDK.login(mGameMainActivity, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "login onSuccess ");
                if (userInfo != null) {
                    Log.i(TAG, userInfo.toString());
                    String userId = "";
                    // Both strings default to empty. Each is replaced only when the returned user
                    // id is non-empty.
                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        userId = userInfo.getUserId();
                    }
                    String nickname = "";
                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        nickname = userInfo.getUserName();
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                Log.i(TAG, "login onFailure errMsg=" + s);
            }
        });
    }

    /**
     * 加载feed广告
     */
    public static void loadFeedAd() {
        // The request goes through showAd with FEED_ID. The ready state comes back later through
        // the feed listener's onAdReady, which calls setFeedShow with the remembered flag.
        Log.i(TAG, "加载feed广告---->");
        if (mGameMainActivity.feedAd != null) {
            mGameMainActivity.feedAd.showAd(AdConstant.FEED_ID);
        }
    }

    /**
     * Stores the wanted state before anything else, so the feed listener can apply it if the ad is
     * still loading. Showing a ready ad makes it visible at once. Showing an ad that is not ready
     * requests it, and the visibility is set later in onAdReady.
     */
    public static void setFeedShow(boolean show) {
        mGameMainActivity.mFeedIsShow = show;
        if (mGameMainActivity.feedAd != null) {
            Log.i(TAG, "设置feed广告Visibility：" + show);
            if (show) {
                if (mGameMainActivity.feedAd.isReady()) {
                    mGameMainActivity.feedAd.setVisibility(true);
                } else {
                    loadFeedAd();
                }
            } else {
                mGameMainActivity.feedAd.setVisibility(false);
            }
        }
    }

    /**
     * Starts a load of the full-screen video with FULLVIDEO_ID and does not show it.
     */
    public static void loadFullVideoAd() {
        if (mGameMainActivity.fullVideoAd != null) {
            Log.i(TAG, "加载全屏视频广告---->");
            mGameMainActivity.fullVideoAd.loadAd(AdConstant.FULLVIDEO_ID);
        }
    }

    /**
     * Calls within 3000 ms of the last accepted call are dropped entirely. For example, with an
     * accepted call at t=10000, a call at 12000 is ignored (2000 is not above 3000) and one at
     * 13001 is accepted. The timestamp is updated even when the ad is not ready, so a call that
     * only triggers a load still opens a new window.
     */
    public static void showFullVideoAd() {
        long curTime = System.currentTimeMillis();
        boolean isLoad = false;
        if (0 == mFullVideoTime) {
            isLoad = true;
        } else {
            if (curTime - mFullVideoTime > 3000) {
                isLoad = true;
            }
        }
        if (isLoad) {
            mFullVideoTime = curTime;
            if (mGameMainActivity.fullVideoAd != null) {
                if (mGameMainActivity.fullVideoAd.isReady()) {
                    Log.i(TAG, "展示全屏视频广告...");
                    mGameMainActivity.fullVideoAd.showAd(AdConstant.FULLVIDEO_ID);
                } else {
                    Log.i(TAG, "full video ad is not ready");
                    // The load does not lead to a show afterwards, because onAdReady only logs. A
                    // later call, outside the 3000 ms window, is needed to display it.
                    mGameMainActivity.fullVideoAd.loadAd(AdConstant.FULLVIDEO_ID);
                }
            }
        }
    }

    public static void loadRewardVideoAd() {
        if (mGameMainActivity.rewardVideoAd != null) {
            Log.i(TAG, "加载激励视频广告---->");
            mGameMainActivity.rewardVideoAd.loadAd("");
        }
    }

    /**
     * Same 3000 ms throttle as showFullVideoAd, but it uses mRewardVideoTime and the reward video
     * ad.
     */
    public static void showRewardVideoAd() {
        long curTime = System.currentTimeMillis();
        boolean isLoad = false;
        if (0 == mRewardVideoTime) {
            isLoad = true;
        } else {
            if (curTime - mRewardVideoTime > 3000) {
                isLoad = true;
            }
        }
        if (isLoad) {
            mRewardVideoTime = curTime;
            if (mGameMainActivity.rewardVideoAd != null) {
                if (mGameMainActivity.rewardVideoAd.isReady()) {
                    Log.i(TAG, "展示激励视频广告...");
                    mGameMainActivity.rewardVideoAd.showAd("");
                } else {
                    Log.i(TAG, "reward video ad is not ready");
                    mGameMainActivity.rewardVideoAd.loadAd("");
                }
            }
        }
    }

    /**
     * Shows the ad if it is ready and otherwise only starts a load. The ready callback does not
     * show it, so the caller has to ask again. Used for results that land on the odd branch of
     * ShowInsOrVideo.
     */
    public static void showInterstitialAd_1() {
        if (mGameMainActivity.interstitialAd_1 != null) {
            if(mGameMainActivity.interstitialAd_1.isReady()){
                Log.i(TAG, "展示插屏---->" );
                mGameMainActivity.interstitialAd_1.showAd(AdConstant.INTERSTITIAL_ID_1);
            }else {
                Log.i(TAG, "加载插屏---->" );
                mGameMainActivity.interstitialAd_1.loadAd(AdConstant.INTERSTITIAL_ID_1);
            }
        }
    }

    /**
     * Called by the main handler when the idle timer fires. While it is showing, its listener
     * keeps isShowIns2 true.
     */
    public static void showInterstitialAd_2() {
        if (mGameMainActivity.interstitialAd_2 != null) {
            if(mGameMainActivity.interstitialAd_2.isReady()){
                Log.i(TAG, "展示插屏---->2" );
                mGameMainActivity.interstitialAd_2.showAd(AdConstant.INTERSTITIAL_ID_2);
            }else {
                Log.i(TAG, "加载插屏---->2" );
                mGameMainActivity.interstitialAd_2.loadAd(AdConstant.INTERSTITIAL_ID_2);
            }
        }
    }


    /**
     * Called 500 ms after a "select" command, and follows the same show-if-ready, else-load rule
     * as the other interstitials.
     */
    public static void showInterstitialAd_3() {
        if (mGameMainActivity.interstitialAd_3 != null) {
            if(mGameMainActivity.interstitialAd_3.isReady()){
                Log.i(TAG, "展示插屏---->3" );
                mGameMainActivity.interstitialAd_3.showAd(AdConstant.INTERSTITIAL_ID_3);
            }else {
                Log.i(TAG, "加载插屏---->3" );
                mGameMainActivity.interstitialAd_3.loadAd(AdConstant.INTERSTITIAL_ID_3);
            }
        }
    }

    /**
     * Requests the banner through showAd with BANNER_ID. Whether it becomes visible is decided by
     * mBannerIsShow when onAdReady arrives.
     */
    public static void loadBanner() {
        if (mGameMainActivity.bannerAd != null) {
            Log.i(TAG, "展示banner---->");
            mGameMainActivity.bannerAd.showAd(AdConstant.BANNER_ID);
        }
    }

    /**
     * Same remembered-state scheme as setFeedShow, but for the banner: a hide takes effect at
     * once, and a show of a banner that is not ready falls back to loadBanner.
     */
    public static void setBannerShow(boolean show) {
        mGameMainActivity.mBannerIsShow = show;
        if (mGameMainActivity.bannerAd != null) {
            Log.i(TAG, "设置banner广告Visibility：" + show);
            if (show) {
                if (mGameMainActivity.bannerAd.isReady()) {
                    mGameMainActivity.bannerAd.setVisibility(true);
                } else {
                    loadBanner();
                }
            } else {
                mGameMainActivity.bannerAd.setVisibility(false);
            }
        }
    }

    /**
     * Adds three overlays to the Unity player: the splash, which starts visible, a full-screen
     * touch catcher, and the result panel, which starts hidden along with both of its winner
     * titles.
     */
    private void initView() {
        gameSp = LayoutInflater.from(this).inflate(R.layout.hn_gamesp, null);
        mUnityPlayer.addViewToPlayer(gameSp, false);
        gameSp.setVisibility(View.VISIBLE);
        touchView = LayoutInflater.from(this).inflate(R.layout.hn_touchall, null);
        resultView = LayoutInflater.from(this).inflate(R.layout.hn_result, null);
        mUnityPlayer.addViewToPlayer(touchView, false);
        mUnityPlayer.addViewToPlayer(resultView, false);
        resultView.setVisibility(View.GONE);
        resultRed = resultView.findViewById(R.id.result_title_red);
        resultBlue = resultView.findViewById(R.id.result_title_blue);
        resultRed.setVisibility(View.GONE);
        resultBlue.setVisibility(View.GONE);
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch counts as activity and restarts the idle clock used by the timer.
                // Returning false leaves the event unconsumed, so the touch catcher does not
                // swallow it.
                lastTime = System.currentTimeMillis();
                return false;
            }
        });
        resultView.findViewById(R.id.result_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue hides only the panel. The red or blue title keeps its state until the
                // next result sets it again.
                resultView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the panel with only the red title, then plays one randomly chosen ad.
     */
    private void showRedWin() {
        resultView.setVisibility(View.VISIBLE);
        resultRed.setVisibility(View.VISIBLE);
        resultBlue.setVisibility(View.GONE);
        ShowInsOrVideo();
    }

    /**
     * Mirror of showRedWin, with the blue title visible and the red one hidden.
     */
    private void showBlueWin() {
        resultView.setVisibility(View.VISIBLE);
        resultBlue.setVisibility(View.VISIBLE);
        resultRed.setVisibility(View.GONE);
        ShowInsOrVideo();
    }

    /**
     * nextInt(100) gives 0 to 99, and even and odd values are equally common. For example, 42
     * leads to the throttled full-screen video, and 7 leads to interstitial 1.
     */
    private void ShowInsOrVideo() {
        int num = new Random().nextInt(100);
        if (num % 2 == 0) {
            showFullVideoAd();
        } else {
            showInterstitialAd_1();
        }
    }

    /**
     * Implemented in a native library. onCreate calls it with this activity before the overlay
     * views are built.
     */
    public native void rbg(final Object object);

    /**
     * Returns early on a null or empty list. Otherwise it records every game from mGameArr in
     * hideGames; the list's contents are not examined.
     */
    public void initGameIndex(List<String> odIds) {
        if (odIds == null || odIds.size() == 0)
            return;
        for (int i = 0; i < gameSize; i++) {
            hideGames.put(mGameArr[i].index, mGameArr[i].name);
        }
    }

    /**
     * Built by initGameArr from the server's id list. Slots whose id is out of range stay null.
     */
    static MGame[] mSerGameArr;


    /**
     * Each id is trimmed and parsed as a position in mGameArr. For example, ["0", " 2"] selects
     * the entries with index 1 and 3. An id of 43 or more leaves a null slot, which initGameList
     * skips. Any exception, such as a non-numeric id, returns without building the list at all. A
     * null or empty list falls back to the full mGameArr.
     */
    public void initGameArr(List<String> odIds) {
        try {
            if (null != odIds && odIds.size() > 0) {
                int size = odIds.size();
                mSerGameArr = new MGame[size];
                for (int i = 0; i < size; i++) {
                    int index = Integer.valueOf(odIds.get(i).trim());
                    if (index < mGameArr.length) {
                        mSerGameArr[i] = mGameArr[index];
                    }
                }
                initGameList(mSerGameArr);
                return;
            }
        } catch (Exception e) {
            return;
        }
        initGameList(mGameArr);
    }

    public native void gs();

    /**
     * Asks the union SDK for custom data and hands the JSON text to pList. A null or empty result
     * stops here, and a failure is only logged.
     */
    private void onSer() {
        HNCUnionSDK.requestCustomData(this, new IHNCustomListener() {
            @Override
            public void onSuccess(String customData) {
                List<String> rlts = pList(customData);
                if (rlts == null || rlts.size() == 0)
                    return;
                Log.d("TTTTTTTTT", "rlts:" + rlts.get(0));
                if (rlts.size() > 1) {
                    // Reached only when the parsed showList value splits into two or more entries.
                    gs();
                }
            }

            @Override
            public void onFail(String adError) {
                Log.d("TTTTTTTTT", "adError:" + adError.toString());
            }
        });
    }

    /**
     * Walks the customEvents array and returns the first entry whose eventId is "showList" and
     * whose eventSwitch is true, with its eventValue split on '&'. For example, "3&7&12" becomes
     * ["3", "7", "12"]. A matching entry whose switch is off is skipped and the search goes on.
     * Empty input, no match, or malformed JSON returns null.
     */
    public static ArrayList pList(String rlt) {
        if (!TextUtils.isEmpty(rlt)) {
            try {
                JSONObject jObj = new JSONObject(rlt);
                JSONArray jArr = jObj.optJSONArray("customEvents");
                if (jArr != null) {
                    int size = jArr.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject rltObj = jArr.optJSONObject(i);
                        if (rltObj != null) {
                            String eventId = rltObj.optString("eventId");
                            if ("showList".equals(eventId)) {
                                if (rltObj.optBoolean("eventSwitch")) {
                                    String[] list = rltObj.optString("eventValue").split("&");
                                    return new ArrayList<>(Arrays.asList(list));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Posted to the main-thread handler so that callers on other threads can use it. The null
     * check covers calls made before initView has created the splash view.
     */
    public void showGameSp() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != gameSp) {
                    gameSp.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Counterpart of showGameSp. It runs when Unity sends "entry".
     */
    public void hideGameSp() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != gameSp) {
                    gameSp.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds the game_box grid on the main thread, with three icons per row: a new row starts
     * whenever i % 3 == 0. For example, seven games give rows at i = 0, 3 and 6, and the last row
     * holds one icon. A null entry still counts for row placement, so its row just holds fewer
     * icons.
     */
    public void initGameList(MGame[] gameArr) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout linearLayout = findViewById(R.id.game_box);
                linearLayout.removeAllViews();
                linearLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                LinearLayout gameBox = null;
                for (int i = 0; i < gameArr.length; i++) {
                    if (i % 3 == 0) {
                        gameBox = new LinearLayout(mActivity);
                        gameBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        gameBox.setOrientation(LinearLayout.HORIZONTAL);
                        gameBox.setPadding(dp2px(25), dp2px(10), dp2px(25), dp2px(25));
                        linearLayout.addView(gameBox);
                    }

                    MGame mGame = gameArr[i];
                    if (mGame == null)
                        continue;
                    if (gameBox == null)
                        continue;
                    ImageView imageView = new ImageView(mActivity);
                    // Zero width with weight 1 splits the row's width equally among the icons
                    // added to it. Each icon is 80 dp tall.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp2px(80));
                    lp.weight = 1;
                    imageView.setLayoutParams(lp);
                    // The drawable is looked up by name, as "icon_" plus the game index. If no
                    // such drawable exists, getIdentifier returns 0.
                    imageView.setImageResource(getResources().getIdentifier("icon_" + mGame.index,
                            "drawable", getApplicationInfo().packageName));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setClickable(true);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mHandler != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        }
                    });
                    gameBox.addView(imageView);
                }
            }
        });
    }

    /**
     * Converts density-independent pixels to pixels with the current display metrics, and the int
     * cast truncates. For example, 25 dp at density 2.0 gives 50 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press that reaches here is forwarded to the Unity player. A back-key press
        // never gets here, because dispatchKeyEvent consumes it first.
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Can be called from a non-UI thread. The command string travels in a message to the
     * main-looper handler, so callJava always runs on the UI thread. The first call also creates
     * mHandler on the caller's looper.
     */
    @Override
    public void onJniCall(String msg) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.myLooper());
        }
        Message message = new Message();
        message.what = HANDLER_MSG_CALLJAVA;
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * Two steps: the command string becomes an id, and the id picks an action. An unrecognised
     * string leaves id at -1 and does nothing. "menu" hides both banner and feed, "play" shows the
     * banner and hides the feed, "select" does the reverse and adds a delayed interstitial, and
     * "red"/"blue" open the result panel.
     */
    private void callJava(String msg) {
        int id = -1;
        Logger.log(msg);
        switch (msg) {
            case "entry":
                id = 0;
                break;
            case "menu":
                id = 1;
                break;
            case "play":
                id = 2;
                break;
            case "select":
                id = 3;
                break;
            case "red":
                id = 4;
                break;
            case "blue":
                id = 5;
                break;
        }
        switch (id) {
            case 0:
                hideGameSp();
                break;
            case 1:
                setBannerShow(false);
                setFeedShow(false);
                break;
            case 2: {
                // Requests the banner and then marks it to be shown. If it is not ready yet, the
                // banner listener's onAdReady applies the flag later.
                loadBanner();
                setBannerShow(true);
                setFeedShow(false);
                break;
            }
            case 3: {
                loadFeedAd();
                setFeedShow(true);
                // Interstitial 3 is delayed by 500 ms after the feed request rather than shown in
                // the same step.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        showInterstitialAd_3();
                    }
                }, 500);
                break;
            }
            case 4:
                showRedWin();
                break;
            case 5:
                showBlueWin();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only the back key's down action is intercepted. Returning true keeps it from reaching
        // Unity or onKeyDown, while the up action and all other keys go through super.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "调用退出接口---->");
            HNCUnionSDK.quit(this, new IHNQuitResultListener() {
                @Override
                public void onQuit() {
                    // After the user confirms quitting, the activity is finished and the process
                    // is ended outright. onCancel does nothing, so the game simply continues.
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }

                @Override
                public void onCancel() {

                }
            });
            return true;
        } else {
            return super.dispatchKeyEvent(keyEvent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forwards onStart to the union SDK first, then to each ad object that has been created.
        HNCUnionSDK.onStart(this);
        if (bannerAd != null) {
            bannerAd.onStart();
        }
        if (interstitialAd_1 != null) {
            interstitialAd_1.onStart();
        }
        if (interstitialAd_2 != null) {
            interstitialAd_2.onStart();
        }
        if (interstitialAd_3 != null) {
            interstitialAd_3.onStart();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onStart();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onStart();
        }
        if (feedAd != null) {
            feedAd.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Forwards onRestart to the SDK and to every ad object that exists, in the same order as
        // onStart.
        HNCUnionSDK.onRestart(this);
        if (bannerAd != null) {
            bannerAd.onRestart();
        }
        if (interstitialAd_1 != null) {
            interstitialAd_1.onRestart();
        }
        if (interstitialAd_2 != null) {
            interstitialAd_2.onRestart();
        }
        if (interstitialAd_3 != null) {
            interstitialAd_3.onRestart();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onRestart();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onRestart();
        }
        if (feedAd != null) {
            feedAd.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards onResume to the SDK and then to each ad, following the same pattern.
        HNCUnionSDK.onResume(this);
        if (bannerAd != null) {
            bannerAd.onResume();
        }
        if (interstitialAd_1 != null) {
            interstitialAd_1.onResume();
        }
        if (interstitialAd_2 != null) {
            interstitialAd_2.onResume();
        }
        if (interstitialAd_3 != null) {
            interstitialAd_3.onResume();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onResume();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onResume();
        }
        if (feedAd != null) {
            feedAd.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // super.onPause runs first, then the SDK and each ad are notified.
        HNCUnionSDK.onPause(this);
        if (bannerAd != null) {
            bannerAd.onPause();
        }
        if (interstitialAd_1 != null) {
            interstitialAd_1.onPause();
        }
        if (interstitialAd_2 != null) {
            interstitialAd_2.onPause();
        }
        if (interstitialAd_3 != null) {
            interstitialAd_3.onPause();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onPause();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onPause();
        }
        if (feedAd != null) {
            feedAd.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop is forwarded to the SDK and then to every existing ad.
        HNCUnionSDK.onStop(this);
        if (bannerAd != null) {
            bannerAd.onStop();
        }
        if (interstitialAd_1 != null) {
            interstitialAd_1.onStop();
        }
        if (interstitialAd_2 != null) {
            interstitialAd_2.onStop();
        }
        if (interstitialAd_3 != null) {
            interstitialAd_3.onStop();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onStop();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onStop();
        }
        if (feedAd != null) {
            feedAd.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before the ads are destroyed, so no further idle check can queue
        // an interstitial. super.onDestroy runs last, after the SDK and all ads have been told.
        timer.cancel();
        HNCUnionSDK.onDestroy(this);
        if (bannerAd != null) {
            bannerAd.onDestroy();
        }
        if (interstitialAd_1 != null) {
            interstitialAd_1.onDestroy();
        }
        if (interstitialAd_2 != null) {
            interstitialAd_2.onDestroy();
        }
        if (interstitialAd_3 != null) {
            interstitialAd_3.onDestroy();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onDestroy();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onDestroy();
        }
        if (feedAd != null) {
            feedAd.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is forwarded to the SDK and then to every ad object.
        HNCUnionSDK.onNewIntent(this, intent);
        if (bannerAd != null) {
            bannerAd.onNewIntent(intent);
        }
        if (interstitialAd_1 != null) {
            interstitialAd_1.onNewIntent(intent);
        }
        if (interstitialAd_2 != null) {
            interstitialAd_2.onNewIntent(intent);
        }
        if (interstitialAd_3 != null) {
            interstitialAd_3.onNewIntent(intent);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onNewIntent(intent);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onNewIntent(intent);
        }
        if (feedAd != null) {
            feedAd.onNewIntent(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved state is passed to the ad objects only. The union SDK is not called here.
        super.onSaveInstanceState(outState);
        if (bannerAd != null) {
            bannerAd.onSaveInstanceState(outState);
        }
        if (interstitialAd_1 != null) {
            interstitialAd_1.onSaveInstanceState(outState);
        }
        if (interstitialAd_2 != null) {
            interstitialAd_2.onSaveInstanceState(outState);
        }
        if (interstitialAd_3 != null) {
            interstitialAd_3.onSaveInstanceState(outState);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onSaveInstanceState(outState);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onSaveInstanceState(outState);
        }
        if (feedAd != null) {
            feedAd.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes go to the union SDK and then to every existing ad.
        HNCUnionSDK.onConfigurationChanged(this, newConfig);
        if (bannerAd != null) {
            bannerAd.onConfigurationChanged(newConfig);
        }
        if (interstitialAd_1 != null) {
            interstitialAd_1.onConfigurationChanged(newConfig);
        }
        if (interstitialAd_2 != null) {
            interstitialAd_2.onConfigurationChanged(newConfig);
        }
        if (interstitialAd_3 != null) {
            interstitialAd_3.onConfigurationChanged(newConfig);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onConfigurationChanged(newConfig);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onConfigurationChanged(newConfig);
        }
        if (feedAd != null) {
            feedAd.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the union SDK only, not to the ad objects.
        HNCUnionSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are likewise forwarded only to the union SDK.
        HNCUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
