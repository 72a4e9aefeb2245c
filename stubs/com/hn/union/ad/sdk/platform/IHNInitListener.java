package com.hn.union.ad.sdk.platform;

/**
 * Stand-in for the listener that the ad SDK hands each module to hear how its start went.
 */
public interface IHNInitListener {

    void onSuccess();

    void onFail(HNAdError error);

}
