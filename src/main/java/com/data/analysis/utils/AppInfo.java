/*
 * Reads the app's version name and whether the device has a camera flash, both through the
 * context's PackageManager.
 */
package com.data.analysis.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the app and its device for the base properties.
 */
public class AppInfo {

    /** The app's versionName, or "" when the package can't be read. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Asks PackageManager for the camera-flash system feature, so devices without a flash give
     * false.
     */
    public static boolean hasFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
