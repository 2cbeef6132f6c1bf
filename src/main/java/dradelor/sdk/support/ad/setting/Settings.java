/*
 * Lazy process-wide singleton over the ad_player_settings file. Every getter reads the file on
 * each call, so changed values show up without a restart; nothing here writes them.
 */
package dradelor.sdk.support.ad.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad player's decoder settings, kept in SharedPreferences. Unset values default to hardware
 * decoding with auto-rotate and resolution changes, no OpenSL ES, and the default pixel format.
 */
public class Settings {
    private static Settings instance;

    private final SharedPreferences preferences;

    private Settings(Context context) {
        preferences = context.getSharedPreferences("ad_player_settings", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two first calls can't create two instances; the application context is
     * kept, so no Activity is held.
     */
    public static synchronized Settings getInstance(Context context) {
        if (instance == null) {
            // The first caller's context is the one used; contexts passed in later calls are
            // ignored.
            instance = new Settings(context.getApplicationContext());
        }
        return instance;
    }

    public boolean getUsingMediaCodec() {
        return preferences.getBoolean("using_media_codec", true);
    }

    public boolean getUsingMediaCodecAutoRotate() {
        return preferences.getBoolean("using_media_codec_auto_rotate", true);
    }

    public boolean getMediaCodecHandleResolutionChange() {
        return preferences.getBoolean("media_codec_handle_resolution_change", true);
    }

    public boolean getUsingOpenSLES() {
        return preferences.getBoolean("using_opensl_es", false);
    }

    public String getPixelFormat() {
        return preferences.getString("pixel_format", "");
    }
}
