/*
 * Static readers that query the system (secure settings, resources, connectivity, Build) or
 * Constant afresh on every call. Nothing is cached, so results follow configuration changes such
 * as rotation or a new locale.
 */
package com.data.analysis.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.data.analysis.bean.Constant;

/**
 * Device facts for the base properties.
 */
public class DeviceInfo {

    public static String getDeviceId(Context context) {
        // Reads ANDROID_ID from secure settings through the content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getClientType() {
        return Constant.ClientType;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Width x height of the display in pixels, as "WxH". */
    public static String getResolution(Context context) {
        // These metrics follow the current orientation, so width and height swap with rotation,
        // e.g. "1920x1080" in landscape and "1080x1920" in portrait.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** True unless the active network is Ethernet. */
    public static boolean isWirelessNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as wireless, because only a positive
        // Ethernet match returns false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || info.getType() != ConnectivityManager.TYPE_ETHERNET;
    }

    /** The manufacturer given to the builder, else the device's. */
    public static String getManufacturer() {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to
        // Build.MANUFACTURER.
        return TextUtils.isEmpty(Constant.MANUFACTURER) ? Build.MANUFACTURER : Constant.MANUFACTURER;
    }

    public static String getCountry(Context context) {
        // The country code of the configuration's primary locale, e.g. "US"; Locale.getCountry
        // gives "" when the locale names no country.
        return context.getResources().getConfiguration().locale.getCountry();
    }
}
