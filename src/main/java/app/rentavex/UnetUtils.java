/*
 * Static helpers. The process name comes from the platform or from procfs, and the part after the
 * package name serves as a per-process tag. now() and logCost time steps on the elapsed-realtime
 * clock.
 */
package app.rentavex;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Process name and timing helpers of the engine wrapper.
 */
public class UnetUtils {

    /**
     * The part of the process name after the package and ":", such as "push", or "main".
     */
    public static String getProcessTag(Context context) {
        String processName = getProcessName();
        String prefix = context.getPackageName() + ":";
        // Example: "com.x:push" with package "com.x" gives "push"; the main process, a null name
        // and a name from another package all give "main".
        return processName != null && processName.startsWith(prefix) ? processName.substring(prefix.length()) : "main";
    }

    /**
     * From Application on API 28 and later, else from /proc/self/cmdline; null if it can't be read.
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            // read returns -1 at the end of the stream, and max clamps that to 0 so an empty file
            // gives an empty name. Only the first 256 bytes are read.
            int length = Math.max(in.read(buffer), 0);
            int end = 0;
            // cmdline holds arguments separated by NUL bytes, and stopping at the first NUL keeps
            // just the process name.
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static long now() {
        // elapsedRealtime does not jump when the wall clock is changed, so differences between two
        // readings stay meaningful.
        return SystemClock.elapsedRealtime();
    }

    public static void logCost(String step, long begin) {
        Log.d("UnetUtils", step + " cost:" + (now() - begin) + "ms");
    }
}
