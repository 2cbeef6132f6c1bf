/*
 * Builds the fastjson object of device and app properties sent with analytics events.
 * getBaseProperty is the public entry point: it adds install-level fields only for the USER_SET
 * event, then adds the common fields. It calls getDnum to read a device number from system content
 * providers and getUa to get a cached browser user agent. PrefStore supplies the source, the
 * channel and the UA flag, and it also receives the cached UA and the current app version. The
 * helpers swallow their own failures, and getBaseProperty catches the rest, so callers always get
 * an object back, possibly with only some fields filled.
 */
package com.data.analysis.collectData;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.data.analysis.CrashReporter;
import com.data.analysis.MobAnalysisClient;
import com.data.analysis.bean.Constant;
import com.data.analysis.utils.AppInfo;
import com.data.analysis.utils.DeviceInfo;
import com.data.analysis.utils.Logger;
import com.data.analysis.utils.PrefStore;

import java.util.HashMap;

/**
  * @Description: 基础属性管理
*/
public class BasePropertyManage {

    /**
      * @Description: 获取设备序列号
     */
    private String getDnum(Context context){
        // A null context yields null, not an empty string; getBaseProperty puts the builder's dnum
        // in place of both null and empty.
        if (context == null) {
            return null;
        }
        // Stays null unless a provider returns a row. The second provider is queried only when the
        // first leaves this null or empty.
        String dnum = null;
        try {
            Uri url = Uri.parse("content://com.changhong.dmt.itv.userloginmanager.userinfo/userinfo");
            ContentResolver cr = context.getContentResolver();
            String sortOrder = "devid desc";
            // Sorting by devid descending means the single row read below is the one with the
            // highest devid.
            Cursor c = cr.query(url, null, null, null, sortOrder);
            if(c !=null){
                try {
                    if (c.moveToNext()) {
                        // Only the first row's devNum is used. Any exception here is swallowed by
                        // the outer catch.
                        dnum = c.getString(c.getColumnIndex("devNum"));
                    }
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(dnum)) {
            try {
                String[] projections = {"dum"};
                final Uri uri=
                        Uri.parse("content://com.tcl.xian.StartandroidService.MyContentProvider/devicetoken" );
                Cursor cursor = context.getContentResolver().query(uri,projections , null, null,null);
                try {
                    if (cursor.moveToFirst()) {
                        // Every row is visited and each one overwrites dnum, so the value kept is
                        // the one from the last row.
                        do {
                            dnum = cursor.getString(cursor.getColumnIndex("dum"));
                        } while (cursor.moveToNext());
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
            }
        }
        return dnum;
    }

    /**
        * @Description:获取 user agent
        * @Param: [context]
        * @return: java.lang.String
        */
    private String getUa(Context context) {
        String userAgent ="";
        try {
             // A non-empty cached value returns at once, so a WebView is created only when nothing
             // is stored yet.
             userAgent = PrefStore.getInstance(context).get(Constant.UA, "");
            if (!TextUtils.isEmpty(userAgent)) {
                return  userAgent;
            }
             WebView webview = new WebView(context);
             userAgent = webview.getSettings().getUserAgentString();
            webview.destroy();
            Logger.info("the ua=="+userAgent);
            // The result is cached for later calls. If any step throws, whatever userAgent held at
            // that point is returned: the empty default, or an empty value read from PrefStore.
            PrefStore.getInstance(context).put(Constant.UA, userAgent);
        } catch (Exception e) {
        }
        return userAgent;
    }

    /**
      * @Description: 获取基础属性json
      * @Param: [context, event]
      * @return: com.alibaba.fastjson.JSONObject
     */
    public JSONObject getBaseProperty(Context context,String event){
        JSONObject baseProperty = new JSONObject();
        // A null context gives an empty object rather than null.
        if (context==null){
            return baseProperty;
        }
        try {
            if (Constant.USER_SET.equals(event)){
                baseProperty.put("source",PrefStore.getInstance(context).get(Constant.APPSOURE,""));
                baseProperty.put("clienttype",DeviceInfo.getClientType());
                baseProperty.put("ver",Constant.IVERSION);
                String version = AppInfo.getAppVersion(context);
                // As a side effect, the current app version is saved under APPVERSION each time a
                // USER_SET event is built.
                PrefStore.getInstance(context).put(Constant.APPVERSION,version);
                baseProperty.put("sversion",version);
                baseProperty.put("os","android");
                baseProperty.put("os_version",DeviceInfo.getOsVersion());
            }
            // The fields from here on are added for every event.
            baseProperty.put("sdk_version","1.0");
            baseProperty.put("resolution",DeviceInfo.getResolution(context));
            baseProperty.put("flash",AppInfo.hasFlash(context)? "1":"0");
            baseProperty.put("netstats",(DeviceInfo.isWirelessNetwork(context))?"无线":"有线");
            baseProperty.put("channel",PrefStore.getInstance(context).get(Constant.APP_CHANNEL,""));
            baseProperty.put("manufacturer",DeviceInfo.getManufacturer());
            String dnum = getDnum(context);
            // Falls back to the constant DNUM when neither content provider yields a number.
            if (TextUtils.isEmpty(dnum)){
                baseProperty.put("dnum",Constant.DNUM);
            }else {
                baseProperty.put("dnum",dnum);
            }
            // ip and area are always sent as empty strings.
            baseProperty.put("ip","");
            baseProperty.put("area","");
            baseProperty.put("province",Constant.PROVINCE);
            baseProperty.put("city",Constant.CITY);
            baseProperty.put("country",DeviceInfo.getCountry(context));
            // user_agent is included only when the stored is_ua_need flag is true. The flag is
            // treated as false when unset.
            if (PrefStore.getInstance(context).get("is_ua_need",false)){
                baseProperty.put("user_agent",getUa(context));
            }
        }catch (Exception e){
            Logger.info("get Base Property the exception is="+e.toString());
            if (MobAnalysisClient.getContext() != null) {
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("code","E0");
                CrashReporter.getInstance().report(MobAnalysisClient.getContext(),e,hashMap);
            }
        }
        return baseProperty;
    }
}
