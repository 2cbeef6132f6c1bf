/*
 * Writes info and debug lines under one tag. The switch is read on every call, so logging can be
 * turned on or off at run time.
 */
package com.data.analysis.utils;

import android.util.Log;

import com.data.analysis.MobAnalysisClient;

/**
 * The SDK's log. Every line is written only while MobAnalysisClient.isLogEnabled() is true.
 */
public class Logger {
    private static final String TAG = "MobAnalysis";

    /**
     * Alias of info, so it writes at info level.
     */
    public static void log(String msg) {
        info(msg);
    }

    public static void info(String msg) {
        if (MobAnalysisClient.isLogEnabled()) {
            Log.i(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (MobAnalysisClient.isLogEnabled()) {
            Log.d(TAG, msg);
        }
    }
}
