package com.android.NanoAppSet.Service;

/**
 * Usb  Ota 回调
 */
public interface NanoUsbOtaCallBack {

    /**
     * Reports OTA progress: stateMsg is the current state code and stateProgress the progress
     * value for it.
     */
    void onUsbOtaProgress(int stateMsg,float stateProgress);

    /**键盘OTA错误事件
     * @param errorType  OTA错误的类型
     * @param errorCode  错误的信息代码
     * @param otaErrorValue OTA错误事件数值
     * @param errorInfo     详细错误信息
     */
    void onUsbOtaErrorInfo(int errorType, int errorCode, int otaErrorValue, String errorInfo);

    /**键盘OTA状态
     * @param otaWorkState    OTA状态变化
     * @param lastWorkState   OTA上次状态值
     */
    void onUsbOtaStateChange(int otaWorkState, int lastWorkState);
}
