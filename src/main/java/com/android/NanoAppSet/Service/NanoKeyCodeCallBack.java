package com.android.NanoAppSet.Service;

/**
 * 接收上来的keycode的回调
 */
public interface  NanoKeyCodeCallBack {
    /**
     * 把keycode的结果回调回去
     * @param keyType  按键事件类型
     * @param code     0 when the dongle acknowledged the key, else an error code
     * @param message  what happened
     */
    void onUsbKeyCode(int keyType, int code, String message);
}
