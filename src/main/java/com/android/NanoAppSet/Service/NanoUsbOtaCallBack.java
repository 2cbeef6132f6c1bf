package com.android.NanoAppSet.Service;

/**
 * Usb  Ota 回调
 */
public interface NanoUsbOtaCallBack {

    /**
     * Reports OTA progress of the device being upgraded (1 the remote, 2 the dongle), in percent.
     */
    void onUsbOtaProgress(int type, float progress);

    /**键盘OTA错误事件
     * @param type   the device being upgraded: 1 the remote, 2 the dongle
     * @param state  the OTA step that failed
     * @param code   错误的信息代码
     * @param info   详细错误信息
     */
    void onUsbOtaErrorInfo(int type, int state, int code, String info);

    /**键盘OTA状态
     * @param type   the device being upgraded: 1 the remote, 2 the dongle
     * @param state  the OTA step reached
     */
    void onUsbOtaStateChange(int type, int state);
}
