package com.hn.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's module base class. The SDK creates a module from its settings, sets
 * mContext, mInitParams and mInitListener, and then calls onApplicationCreate.
 */
public abstract class BaseEntry {

    public String sdkNm;
    public String sdkVer;
    public String[] sdkPermission;
    public JSONObject mInitParams;
    public Context mContext;
    public IHNInitListener mInitListener;

    public abstract void onActivityCreate(Activity ac);

    public abstract void onStart(Activity ac);

    public abstract void onResume(Activity ac);

    public abstract void onPause(Activity ac);

    public abstract void onStop(Activity ac);

    public abstract void onRestart(Activity ac);

    public abstract void onDestroy(Activity ac);

    public abstract void onNewIntent(Activity ac, Intent intent);

    public abstract void onActivityResult(Activity ac, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity ac, int requestCode,
                                                    String[] permissions, int[] grantResults);

    public abstract void onConfigurationChanged(Activity ac, Configuration newConfig);

    public abstract void onApplicationCreate();

    public abstract void onApplicationTerminate(Context context);

    public abstract void onApplicationLowMemory(Context context);

    public abstract void onApplicationConfigurationChanged(Context context, Configuration newConfig);

}
