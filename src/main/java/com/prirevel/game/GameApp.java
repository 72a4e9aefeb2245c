/*
 * Application class that forwards application lifecycle calls to HNCUnionSDK and exposes static
 * accessors for its context and instance. attachBaseContext stores the base context before
 * onCreate stores the instance, and init uses both when it loads the native library and passes
 * them to native methods. A counter of started activities detects when the app moves to the
 * background or returns. When the app returns after at least 8 seconds away, a splash activity is
 * launched.
 */
package com.prirevel.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.hn.union.hnu.pub.HNCUnionSDK;

import java.util.Date;

public class GameApp extends MultiDexApplication {

    private static final String TAG = "xxxx";

    private static Context context;

    private static GameApp app;


    /**
     * Counts started but not yet stopped activities; 0 means no activity is visible.
     */
    private int activityCount = 0;
    private boolean isForeground = false;
    private Date leaveTime;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        context = base;

        HNCUnionSDK.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        HNCUnionSDK.onApplicationCreate(this);

        app = this;

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Because Android starts a new activity before stopping the old one, moving
                // between activities keeps the count above 0, and only a real return from the
                // background sees 0 here.
                if (activityCount == 0) {
                    isForeground = true;
                    Log.d(TAG, "app回到前台---------------------app回到前台");
                    try {
                        // For example, a leave time 9000 ms ago gives t = 9000, which is at least
                        // 8000, so the splash is shown. Before the first trip to the background
                        // leaveTime is null; the exception is caught, so no splash appears on
                        // first launch.
                        long t = new Date(System.currentTimeMillis()).getTime() - leaveTime.getTime();
                        Log.d(TAG, "app回到前台---------------------时间间隔:" + t);
                        if (t >= 8000) {
                            Log.d(TAG, "app回到前台---------------------加载SplashAD");
                            showSPL();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Reaching 0 means the last visible activity stopped, so the leave time is
                // recorded for the next return.
                activityCount--;
                if (activityCount == 0) {
                    Log.d(TAG, "app后台---------------------app后台");
                    isForeground = false;
                    try {
                        leaveTime = new Date(System.currentTimeMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        HNCUnionSDK.onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        HNCUnionSDK.onApplicationLowMemory(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        HNCUnionSDK.onApplicationTerminate(this);
    }

    public void showSPL() {
        Intent intent = new Intent();
        // The activity reference only supplies the package for the explicit target class.
        intent.setClass(GameActivity.mGameMainActivity, GameSplashActivity.class);
        // NEW_TASK is needed because startActivity is called on the Application, not on an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Must run after attachBaseContext and onCreate have set context and app, otherwise the native
     * methods receive null.
     */
    public void init() {
        System.loadLibrary("unity2cpp");
        D(getAppContext());
        C(getApp());
    }

    public static Context getAppContext() {
        return context;
    }

    public static Application getApp() {
        return app;
    }

    /**
     * Returns the same instance as getApp, but typed as GameApp.
     */
    public static GameApp getItf() {
        return app;
    }

    private native void D(Context context);

    private native void C(Application application);

}
