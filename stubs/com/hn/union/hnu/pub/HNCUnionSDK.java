package com.hn.union.hnu.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.hn.union.ad.sdk.platform.BaseEntry;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.ad.sdk.platform.IHNInitListener;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Stand-in for the ad/login SDK's entry point. It starts the modules that the app's settings
 * (assets/hn_union_config.json) name and passes the application events on to them. Login is a
 * guest sign-in, custom data is what the system property hn.customData holds (there is no game
 * server), and quit asks in a plain dialog. The other activity calls are only logged.
 */
public class HNCUnionSDK {

    private static final String TAG = "HNCUnionSDK";
    private static final String CONFIG = "hn_union_config.json";

    private static final List<BaseEntry> modules = new ArrayList<>();

    public static void attachBaseContext(Application app) {
        Log.i(TAG, "attachBaseContext");
    }

    public static void onApplicationCreate(Application app) {
        modules.clear();
        try (InputStream in = app.getAssets().open(CONFIG)) {
            JSONArray list = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getJSONArray("modules");
            for (int i = 0; i < list.length(); i++) {
                JSONObject module = list.getJSONObject(i);
                final BaseEntry entry = (BaseEntry) Class.forName(module.getString("entry"))
                        .getDeclaredConstructor().newInstance();
                entry.mContext = app;
                entry.mInitParams = module.optJSONObject("params");
                entry.mInitListener = new IHNInitListener() {
                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "module " + entry.sdkNm + " " + entry.sdkVer + " onSuccess()");
                    }

                    @Override
                    public void onFail(HNAdError error) {
                        Log.e(TAG, "module " + entry.sdkNm + " onFail(" + error + ")");
                    }
                };
                modules.add(entry);
                entry.onApplicationCreate();
            }
        } catch (Exception e) {
            Log.e(TAG, "modules not started: " + e);
        }
    }

    public static void onApplicationConfigurationChanged(Application app, Configuration newConfig) {
        Log.d(TAG, "onApplicationConfigurationChanged");
        for (BaseEntry entry : modules) {
            entry.onApplicationConfigurationChanged(app, newConfig);
        }
    }

    public static void onApplicationLowMemory(Application app) {
        Log.d(TAG, "onApplicationLowMemory");
        for (BaseEntry entry : modules) {
            entry.onApplicationLowMemory(app);
        }
    }

    public static void onApplicationTerminate(Application app) {
        Log.d(TAG, "onApplicationTerminate");
        for (BaseEntry entry : modules) {
            entry.onApplicationTerminate(app);
        }
    }

    public static void login(Activity activity, IHNELoginResultListener listener) {
        Log.i(TAG, "login as guest");
        listener.onSuccess(new UserInfo("guest", "Guest"));
    }

    public static void requestCustomData(Activity activity, IHNCustomListener listener) {
        String data = System.getProperty("hn.customData");
        Log.i(TAG, "requestCustomData: " + data);
        if (data == null) {
            listener.onFail("no custom data");
        } else {
            listener.onSuccess(data);
        }
    }

    public static void quit(Activity activity, final IHNQuitResultListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Quit")
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    private static void log(String call, Activity activity) {
        Log.d(TAG, call + " " + activity.getClass().getSimpleName());
    }

    public static void onMainActivityCreate(Activity activity) {
        log("onMainActivityCreate", activity);
    }

    public static void onStart(Activity activity) {
        log("onStart", activity);
    }

    public static void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    public static void onResume(Activity activity) {
        log("onResume", activity);
    }

    public static void onPause(Activity activity) {
        log("onPause", activity);
    }

    public static void onStop(Activity activity) {
        log("onStop", activity);
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent", activity);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged", activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", activity);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", activity);
    }

}
