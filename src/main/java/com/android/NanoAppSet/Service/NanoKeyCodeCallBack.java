package com.android.NanoAppSet.Service;

/**
 * 接收上来的keycode的回调
 */
public interface  NanoKeyCodeCallBack {
    /**
     * 把keycode的结果回调回去
     * @param keyEventType  按键事件类型
     * @param keyEventValue 按键消息的代码
     * @param keyEventName  按键消息的名称
     */
    void onUsbKeyCode(int keyEventType,int keyEventValue,String keyEventName);
}
