package unet.org.chromium.base;

import android.content.Context;

/**
 * Stand-in for the engine's bundled copy of Chromium's ContextUtils: holds the application context.
 */
public class ContextUtils {
    private static volatile Context applicationContext;

    public static void initApplicationContext(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
