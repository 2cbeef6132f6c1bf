package com.android.NanoAppSet.Service;

/**
 * Usb的连接状态的回调
 */
public interface NanoUsbActionCallBack {
    /**
     * 已有插入Usb的事件
     */
    void onUsbAttaced();
    /**
     * 已有移除Usb的事件
     */
    void onUsbDetaced();
    /**
     * 权限通过与否
     * @param isGranted true:权限已通过
     *                  false:权限被拒绝
     */
    void  onUsbPermission(boolean isGranted);

    /**
     * 是否已成功跟Usb建立连接
     * @param isConnected 是否连接成功
     */
     void onUsbConnection(boolean isConnected);
}
