package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hn.union.ad.sdk.platform.IHNAdListener;

/**
 * Stand-in for the ad SDK's splash manager. It shows no real ad: the splash gives its events on
 * the main looper, then opens the entry activity and finishes the splash activity.
 */
public class HNSplashMgr {

    private static final String TAG = "HNSplashMgr";
    private static final HNSplashMgr instance = new HNSplashMgr();

    Activity activity;
    private IHNAdListener listener;
    private String entryClsNm;

    public static HNSplashMgr getInstance() {
        return instance;
    }

    public void createSplash(IHNAdListener listener) {
        this.listener = listener;
    }

    public void setSplashEntryClsNm(String name) {
        entryClsNm = name;
    }

    public void showSplash(final String id) {
        Log.i(TAG, "showSplash " + id);
        final Activity splash = activity;
        final IHNAdListener adListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdShow();
                adListener.onAdDismissed();
                try {
                    splash.startActivity(new Intent(splash, Class.forName(entryClsNm)));
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "no entry class " + entryClsNm);
                }
                splash.finish();
            }
        });
    }

}
