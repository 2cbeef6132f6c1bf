package com.android.NanoAppSet.Service;

/**
 * 读取Sn 码的回调值
 */
public interface NanoSnCodeCallBack {
    /**
     * 把读取的SN 码回传
     * @param codeEvent 该条编号结果对应的事件
     * @param snCode  该条编号的具体内容
     **/
    void onUsbSnCode(int codeEvent, String snCode);
}
