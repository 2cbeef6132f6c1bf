package com.android.NanoAppSet.Service;

/**
 * 读取 Usb 的版本号的回调值
 */
public interface NanoUsbVersionCallBack {
    /**
     * 把读取的版本号的回调结果回传
     * @param type     the device asked: 1 the remote, 2 the dongle
     * @param code     what the reply holds (11 version, 12 VID/PID, 13 flag, 14 battery) or an
     *                 error code
     * @param version  the value, or the error text
     */
    void onUsbVersion(int type, int code, String version);
}
