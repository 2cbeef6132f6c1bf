/*
 * Rewrites the display density so that layouts in dp span a fixed design width on any screen.
 */
package com.talterio.toolkit.utils;

import android.app.Application;
import android.util.DisplayMetrics;

public final class ScreenAdapterUtil {

    private ScreenAdapterUtil() {
    }

    /**
     * Scales the density of the given metrics and of the application's so that the screen is
     * designWidth units wide; the font scale is kept.
     */
    public static void setCustomDensityFixedWidth(DisplayMetrics metrics, Application application, float designWidth) {
        // E.g. a screen 1920 px wide with a design width of 960 gives density 2.0.
        float density = metrics.widthPixels / designWidth;
        // Keeps the user's font scale: old density 1.5 with scaledDensity 1.8 is a scale of 1.2,
        // so the new scaledDensity is 2.0 x 1.2 = 2.4.
        float scaledDensity = density * metrics.scaledDensity / metrics.density;
        for (DisplayMetrics target : new DisplayMetrics[]{metrics, application.getResources().getDisplayMetrics()}) {
            target.density = density;
            target.scaledDensity = scaledDensity;
            // DENSITY_DEFAULT is 160, so density 2.0 gives 320 dpi; the cast truncates any
            // fraction.
            target.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
        }
    }
}
