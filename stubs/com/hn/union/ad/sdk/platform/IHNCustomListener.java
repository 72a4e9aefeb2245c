package com.hn.union.ad.sdk.platform;

/**
 * Stand-in for the ad SDK's custom-data listener.
 */
public interface IHNCustomListener {

    void onSuccess(String data);

    void onFail(String error);

}
