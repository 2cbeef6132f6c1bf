/*
 * Writes every SDK message at error level under one shared tag.
 */
package tv.scene.ad.opensdk.utils;

import android.util.Log;

public class HwLogUtils {
    private static final String TAG = "SceneAd";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
