/*
 * Builds the JSON object of base properties for an analytics event from helper-class results,
 * stored values and fixed strings. getBaseProperty is the only public method: it calls getDnum to
 * read a device number from two content providers in turn, and calls getUa only when the stored
 * flag is_ua_need is true. Any exception stops the filling, is logged and, when MobAnalysisClient
 * has a context, is passed with code E0 to com.data.extanalysis.dsflkf; the partly filled object
 * is still returned.
 */
package com.data.extanalysis.collectData;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.data.extanalysis.MobAnalysisClient;
import com.data.extanalysis.bean.Constant;
import com.data.extanalysis.slkdfj.dsflkf;
import com.data.extanalysis.slkdfj.sdlkf;
import com.data.extanalysis.slkdfj.sdlkfjl;
import com.data.extanalysis.slkdfj.sklfj;

import g.a_2;

import java.util.HashMap;

/**
 * 说明：获取基础属性类
 */
@a_2
public class BasePropertyManage {


    /**
     * 说明：获取dnum
     */
    private String getDnum(Context context) {
        if (context == null)
            return null;
        // Stays null when neither provider yields a value, so callers must treat null as well as
        // empty.
        String dnum = null;
        Uri uri = Uri.parse("content://com.changhong.dmt.itv.userloginmanager.userinfo/userinfo");
        try {
            // Sorting by devid descending means the single row read is the one with the highest
            // devid.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null,
                    "devid desc");
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        dnum = cursor.getString(cursor.getColumnIndex("devNum"));
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }

        // The second provider is tried when the first gave null or empty, including when its query
        // threw and the exception was swallowed.
        if (TextUtils.isEmpty(dnum)) {
            try {
                String[] selectString = {"dum"};
                String clollumstring = "content://com.tcl.xian.StartandroidService.MyContentProvider/devicetoken";
                Uri clollum = Uri.parse(clollumstring);
                Cursor cursor = context.getContentResolver().query(clollum, selectString, null, null, null);
                try {
                    // 遍历所有行，取最后一行的值
                    if (cursor.moveToFirst()) {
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
     * 说明：获取UA，优先读取缓存
     */
    private String getUa(Context context) {
        // Starts as an empty string so a failure before any read returns "" rather than null.
        String ua = "";
        try {
            ua = sdlkf.dsflkf(context).dsflkf("ua", "");
            // When nothing is stored under ua, a temporary WebView supplies the system user agent,
            // and the result is stored under ua so later calls skip creating a WebView.
            if (TextUtils.isEmpty(ua)) {
                WebView webView = new WebView(context);
                ua = webView.getSettings().getUserAgentString();
                webView.destroy();
                sklfj.sdlkfjl("the ua==" + ua);
                sdlkf.dsflkf(context).sklfj("ua", ua);
            }
        } catch (Exception e) {
        }
        return ua;
    }


    /**
     * 说明：获取基础属性
     */
    public JSONObject getBaseProperty(Context context, String eventName) {
        // Created before the null check so that a null context still yields an empty, non-null
        // object.
        JSONObject json = new JSONObject();
        if (context == null)
            return json;
        try {
            // The source, client type, version and OS fields are added only for the user_set
            // event, and the app version is also stored under app_version as a side effect.
            if ("user_set".equals(eventName)) {
                json.put("source", sdlkf.dsflkf(context).dsflkf("app_soure", ""));//app来源
                json.put("clienttype", sdlkfjl.dsflkf());
                json.put("ver", "1.2");
                String version = dsflkf.sklfj(context);
                sdlkf.dsflkf(context).sklfj("app_version", version);
                json.put("sversion", version);//app版本号
                json.put("os", "android");//操作系统
                json.put("os_version", sdlkfjl.sdlkfjl());//系统版本号
            }

            json.put("sdk_version", "1.1.7.2");//SDK版本号
            json.put("resolution", sdlkfjl.sklfj(context));//分辨率
            boolean isFlash = dsflkf.dsflkf(context);
            json.put("flash", isFlash ? "1" : "0");//是否支持闪光灯
            // A true result from sdlkfjl.sdlkf gives 无线 (wireless), false gives 有线 (wired).
            json.put("netstats", sdlkfjl.sdlkf(context) ? "无线" : "有线");//网络状态
            json.put("channel", sdlkf.dsflkf(context).dsflkf("app_channel", ""));//渠道号
            json.put("manufacturer", sdlkfjl.sklfj());//设备制造商
            String dnum = getDnum(context);
            // Null and empty both become "", so the dnum key is present whenever this point is
            // reached.
            if (TextUtils.isEmpty(dnum))
                json.put("dnum", "");
            else
                json.put("dnum", dnum);//设备唯一码
            // ip and area are always sent empty from here.
            json.put("ip", "");
            json.put("area", "");
            json.put("province", Constant.PROVINCE);//省
            json.put("city", Constant.CITY);//市
            json.put("country", sdlkfjl.dsflkf(context));

            boolean isNeedUa = sdlkf.dsflkf(context).dsflkf("is_ua_need", false);
            if (isNeedUa) {
                json.put("user_agent", getUa(context));//用户的UserAgent
            }
        } catch (Exception e) {
            sklfj.sdlkfjl("get Base Property the exception is=" + e.toString());
            // Without a client context the exception is only logged.
            if (MobAnalysisClient.getContext() != null) {
                final HashMap<String, String> pro2 = new HashMap<>();
                pro2.put("code", "E0");
                com.data.extanalysis.dsflkf.dsflkf().dsflkf(MobAnalysisClient.getContext(), e, pro2);
            }
        }
        return json;
    }

}
