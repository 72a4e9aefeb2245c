package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hn.union.ad.sdk.platform.IHNAdListener;

/**
 * Stand-in for the ad SDK's ad slot. It fetches and draws no ad; it keeps the slot's ready and
 * visible state and gives the listener its events on the main looper in a real ad's order. An
 * interstitial or video stays on screen for SHOW_MS before the player closes it.
 */
public class HNAd {

    private static final String TAG = "HNAd";
    static final long SHOW_MS = 5000;

    private final IHNAdListener listener;
    private final HNAdType type;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type) {
        this.listener = listener;
        this.type = type;
    }

    public void loadAd(String id) {
        Log.i(TAG, type + " loadAd " + id);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String id) {
        Log.i(TAG, type + " showAd " + id);
        if (!ready) {
            loadAd(id);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (type == HNAdType.BANNER || type == HNAdType.FEED) {
                    setVisibility(true);
                    listener.onAdShow();
                    return;
                }
                listener.onAdShow();
                if (type == HNAdType.REWARDVIDEO) {
                    listener.onAdReward();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ready = false;
                        listener.onAdDismissed();
                    }
                }, SHOW_MS);
            }
        });
    }

    public void setVisibility(boolean visible) {
        Log.i(TAG, type + (visible ? " shown" : " hidden"));
    }

    private void lifecycle(String event) {
        Log.d(TAG, type + " " + event);
    }

    public void onStart() {
        lifecycle("onStart");
    }

    public void onRestart() {
        lifecycle("onRestart");
    }

    public void onResume() {
        lifecycle("onResume");
    }

    public void onPause() {
        lifecycle("onPause");
    }

    public void onStop() {
        lifecycle("onStop");
    }

    public void onDestroy() {
        lifecycle("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        lifecycle("onNewIntent");
    }

    public void onSaveInstanceState(Bundle outState) {
        lifecycle("onSaveInstanceState");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        lifecycle("onConfigurationChanged");
    }

}
