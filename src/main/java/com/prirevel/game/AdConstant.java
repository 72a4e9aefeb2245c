/*
 * Holds the ad placement ID strings, one constant per ad format plus three interstitial slots;
 * GameSplashActivity passes SPLASH_ID to the splash manager.
 */
package com.prirevel.game;

public class AdConstant {
    //开屏
    public static final String SPLASH_ID = "1000002470";

    //banner
    public static final String BANNER_ID = "1000002469";

    //激励视频
    public static final String REWARDVIDEO_ID = "";

    //全屏视频
    public static final String FULLVIDEO_ID = "1000002467";

    //插屏
    public static final String INTERSTITIAL_ID_1 = "1000002473";
    public static final String INTERSTITIAL_ID_2 = "1000002474";
    public static final String INTERSTITIAL_ID_3 = "1000002475";

    //信息流
    public static final String FEED_ID = "1000002468";

}
