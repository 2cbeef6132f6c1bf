package com.android.NanoAppSet.Service;

/**
 * 读取 Usb 的版本号的回调值
 */
public interface NanoUsbVersionCallBack {
    /**
     * 把读取的版本号的回调结果回传
     * @param majorVersion  该软件的主要版本号
     * @param minorVersion  该软件时候的子版本号
     * @param commitHash    提交的Hash值
     */
    void onUsbVersion(int majorVersion,int minorVersion,  String commitHash);
}
