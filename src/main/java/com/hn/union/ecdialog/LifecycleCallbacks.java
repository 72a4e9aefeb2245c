/*
 * Forwards the Application's activity lifecycle callbacks to the matching Entry methods, so Entry
 * hears of each activity's create, start, resume, pause, stop and destroy. Saving instance state
 * is not forwarded.
 */
package com.hn.union.ecdialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Passes each activity callback of the Application on to the module's matching method.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * The module that receives every forwarded callback, set once in the constructor.
     */
    private final Entry entry;

    public LifecycleCallbacks(Entry entry) {
        this.entry = entry;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        entry.onActivityCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        entry.onStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        entry.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        entry.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        entry.onStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        entry.onDestroy(activity);
    }

}
