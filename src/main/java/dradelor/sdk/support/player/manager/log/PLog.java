/*
 * Static wrapper over android.util.Log with no instances. d and e always write under the caller's
 * tag, and only isLoggable consults the fixed tag, so each caller does its own gating.
 */
package dradelor.sdk.support.player.manager.log;

import android.util.Log;

/**
 * Log of the player SDK. Debug output is off unless the "PlayerManager" tag is made loggable at
 * that level (adb shell setprop log.tag.PlayerManager DEBUG); callers test isLoggable first.
 */
public final class PLog {
    private static final String TAG = "PlayerManager";

    private PLog() {
    }

    public static boolean isLoggable(int level) {
        return Log.isLoggable(TAG, level);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
