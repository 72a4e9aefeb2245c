/*
 * Writes messages at error level under a fixed tag, gated by the compile-time DEBUG constant.
 */
package com.prirevel.game;

import android.util.Log;

public class Logger {
    private static final String TAG="GTBCAndroid";
    private static final boolean DEBUG = true;

    public static void log(String log) {
        if (DEBUG) {
            Log.e(TAG, log);
        }
    }

}
