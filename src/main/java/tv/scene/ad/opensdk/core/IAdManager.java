/*
 * Declares chained configuration: each setter returns an IAdManager so calls can be strung
 * together, and createAdNative yields the INormAdCreate used to load ads.
 */
package tv.scene.ad.opensdk.core;

import android.content.Context;

public interface IAdManager {
    INormAdCreate createAdNative(Context context);

    IAdManager debugUrl(boolean debug);//测试环境

    IAdManager openLog(boolean open);//日志打印

    IAdManager setData(String data);

    IAdManager setAppName(String appName);//app项目名称

    IAdManager setAppKey(String onlyKey);//应用id

    IAdManager setKeywords(String keywords);

    IAdManager setManufacture(String manufacture);

    IAdManager setDeviceModel(String model);
}
