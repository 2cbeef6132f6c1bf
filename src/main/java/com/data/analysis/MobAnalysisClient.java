/*
 * Static entry point for an analytics client. init stores the app key, records identity and locale
 * values in PrefStore or in Constant's mutable fields, can start crash reporting and
 * auto-tracking, and then asks MobManager.getInstance() for the report configuration. Events and
 * registrations go through addEvent and associationRegistration to
 * MobManager.getInstance().addReportData, and analysisEnd calls its destroy. All state is static
 * and shared across the process: the application context, the app key and two debug flags. Call
 * init first, since getAppkey returns null until a builder with a non-empty key has been given.
 */
package com.data.analysis;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.data.analysis.bean.Constant;
import com.data.analysis.utils.DeviceInfo;
import com.data.analysis.utils.Logger;
import com.data.analysis.utils.PrefStore;

import java.util.HashMap;

import sdk.AutoTrackAPI;

public class MobAnalysisClient {
    private static boolean debugUrl = false;
    private static boolean debugLog = false;
    private static String mAppkey;
    /**
     * Holds the application context, not an Activity. init always replaces it, while addEvent and
     * associationRegistration only fill it when it is still null.
     */
    private static Context mContext;

    public static void addEvent(Context context, String eventName, String extension) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        MobManager.getInstance().addReportData(eventName, extension);
    }

    public static void analysisEnd() {
        MobManager.getInstance().destroy();
    }

    /**
     * 关联注册绑定
     *
     * @param userId       统一用户ID
     */
    public static void associationRegistration(Context context, String userId) {
        associationRegistration(context, userId, "");
    }

    /**
     * Saves userId under the user_id key before queuing the registration event, so the id is
     * stored even if the event is never reported. The two-argument overload passes an empty
     * extension.
     */
    public static void associationRegistration(Context context, String userId,  String extensionObj) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        PrefStore.getInstance(mContext).putString(Constant.USER_ID, userId);
        MobManager.getInstance().addReportData(Constant.REGISTRATION, extensionObj);
    }

    public static String getAppkey() {
        return mAppkey;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Compares the builder's values with what PrefStore already holds and sets the user_change
     * flag on a switch. For example, a stored distinct_id of a and a builder id of b sets the flag
     * and then stores b. A non-empty stored source that differs from the builder's, even a null
     * one, also sets the flag. Empty builder values are left out of the map that putAll writes.
     */
    private static void handleParams(MobConfigBuilder builder) {
        // Any exception while reading or writing preferences is swallowed, so init goes on with
        // whatever was stored before.
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            String distinctId = PrefStore.getInstance(mContext).getString(Constant.DISTINCT_ID, "");
            if (!TextUtils.isEmpty(builder.getDistinctId())) {
                if (!TextUtils.isEmpty(distinctId) && !distinctId.equals(builder.getDistinctId())){
                    PrefStore.getInstance(mContext).putBoolean(Constant.USERCHANGE, true);
                }
                hashMap.put(Constant.DISTINCT_ID, builder.getDistinctId());
            }
            if (!TextUtils.isEmpty(builder.getUserid())) {
                hashMap.put(Constant.USER_ID, builder.getUserid());
            }
            String source = PrefStore.getInstance(mContext).getString(Constant.APPSOURE, "");
            if (!TextUtils.isEmpty(source)&&!source.equals(builder.getSource())){
                PrefStore.getInstance(mContext).putBoolean(Constant.USERCHANGE, true);
            }
            if (!TextUtils.isEmpty(builder.getSource())) {
                hashMap.put(Constant.APPSOURE, builder.getSource());
            }
            // Client type, manufacturer, dnum, city and province go into static fields of Constant
            // rather than PrefStore, so they are held in memory for this process only.
            if (!TextUtils.isEmpty(builder.getClienttype())) {
                Constant.ClientType = builder.getClienttype();
            }
            if (!TextUtils.isEmpty(builder.getManufacurer())) {
                Constant.MANUFACTURER = builder.getManufacurer();
            }
            if (!TextUtils.isEmpty(builder.getChannel())) {
                hashMap.put(Constant.APP_CHANNEL, builder.getChannel());
            }
            if (!TextUtils.isEmpty(builder.getDnum())) {
                Constant.DNUM = builder.getDnum();
            }
            if (!TextUtils.isEmpty(builder.getCity())) {
                Constant.CITY = builder.getCity();
            }
            if (!TextUtils.isEmpty(builder.getProvince())) {
                Constant.PROVINCE = builder.getProvince();
            }
            PrefStore.getInstance(mContext).putAll(hashMap);
        } catch (Exception e) {
        }
    }

    public static void init(Application application, MobConfigBuilder builder) {
        // builder is dereferenced here, so it must be non-null on this path. The log flag is
        // applied only after the core init has run.
        init(application, builder, builder.isUseCrashReport());
        setLogEnabled(builder.isLogEnabled());
        // Auto-tracking needs both the flag and a non-empty app key. A null application only logs
        // and skips it.
        if (builder.isAutoTrackOpen() && !TextUtils.isEmpty(builder.getAppkey())) {
            if (application != null) {
                AutoTrackAPI.init(application);
            }else{
                Logger.log("the application is null, autoTrack failed");
            }
        }
    }

    public static void init(Context context, MobConfigBuilder builder, boolean isUseCrash) {
        mContext = context.getApplicationContext();
        // A null builder or an empty key leaves the app key unset and requests no configuration,
        // though the context has already been stored.
        if (builder == null || TextUtils.isEmpty(builder.getAppkey())) {
            Logger.log("the appkey is null will exit");
        } else {
            // Crash reporting starts before handleParams and before the configuration request.
            if (isUseCrash) {
                CrashReporter.init(mContext, true);
            }
            mAppkey = builder.getAppkey();
            handleParams(builder);
            // Without a distinct id, the device id identifies the client in the configuration
            // request.
            if (TextUtils.isEmpty(builder.getDistinctId())) {
                MobManager.getInstance().getReportConfig(mAppkey, DeviceInfo.getDeviceId(context));
            } else {
                MobManager.getInstance().getReportConfig(mAppkey, builder.getDistinctId());
            }
        }
    }

    public static boolean isDebugUrl() {
        return debugUrl;
    }

    public static boolean isLogEnabled() {
        return debugLog;
    }

    public static void setDebugUrl(boolean isDebugUrl) {
        debugUrl = isDebugUrl;
    }

    public static void setLogEnabled(boolean isLogEnable) {
        debugLog = isLogEnable;
    }
}
