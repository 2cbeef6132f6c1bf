/*
 * Thin static wrapper; neither logD nor logE checks DEBUG itself, so every message they receive is
 * written.
 */
package com.talterio.toolkit.utils.log;

import android.util.Log;

import com.talterio.toolkit.bolts.BuildConfig;

/**
 * The toolkit's log: one fixed tag over android.util.Log. Callers test DEBUG before they build a
 * message; it follows the toolkit's build type.
 */
public final class L {
    public static final String TAG = "TVKit";
    /**
     * Not final, so it can be switched at run time; it starts out equal to the toolkit's
     * BuildConfig.DEBUG.
     */
    public static boolean DEBUG = BuildConfig.DEBUG;

    private L() {
    }

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }
}
