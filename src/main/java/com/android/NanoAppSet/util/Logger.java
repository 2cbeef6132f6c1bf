/*
 * Sends the dongle code's messages to logcat under one tag: log at debug level and logError at
 * error level.
 */
package com.android.NanoAppSet.util;

import android.util.Log;

/**
 * Log of the dongle SDK: one fixed tag over android.util.Log.
 */
public class Logger {
    private static final String TAG = "NanoAppSet";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
