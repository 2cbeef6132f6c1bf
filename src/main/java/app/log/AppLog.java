/*
 * Writes one message through android.util.Log at debug level, under the given tag.
 */
package app.log;

import android.util.Log;

/**
 * Log lines of the engine wrapper, written at debug level.
 */
public class AppLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
