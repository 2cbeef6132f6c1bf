/*
 * Each constant pairs a numeric code with a fixed text, and getState turns a code back into its
 * constant. The codes fall into groups: 0 is success, 1 to 6 are device and SN failures, 11 to 14
 * are kinds of info reply, and 21 to 23 are reply and version errors.
 */
package dradelor.sdk.support.usb.nano;

/* 枚举类 表示版本、SN 信息的状态 */
public enum NanoUsbInfoState {

    /* 未知 */
    NANO_USB_INFO_STATE_UNKNOWN(-1, "NanoUsbInfoState unknown"),
    /* 成功 (SN) */
    NANO_USB_INFO_STATE_SUCCESS(0, "Success"),
    /* Codes 1-5 are the device check codes, as in NanoUsbOTAState */
    NANO_USB_INFO_STATE_USB_DEVICE_DETACHED(1, "USB Device is null"),
    NANO_USB_INFO_STATE_USB_PERMISSION_DENIED(2, "USB Permission is not allow"),
    NANO_USB_INFO_STATE_USB_INTERFACE_NULL(3, "USB Interface is null"),
    NANO_USB_INFO_STATE_USB_OUT_ENDPOINT_NULL(4, "USB OutEndpoint is null"),
    NANO_USB_INFO_STATE_USB_IN_ENDPOINT_NULL(5, "USB InEndPoint is null"),
    /* SN 超时 */
    NANO_USB_INFO_STATE_SN_TIMEOUT(6, "SN time out"),
    /* 版本 */
    NANO_USB_INFO_STATE_VERSION(11, "Version"),
    /* 遥控器 VID/PID */
    NANO_USB_INFO_STATE_VID_PID(12, "VidPid"),
    /* 遥控器标志 */
    NANO_USB_INFO_STATE_FLAG(13, "Flag"),
    /* 遥控器电量 */
    NANO_USB_INFO_STATE_BATTERY(14, "Battery"),
    /* 反馈信息 BackInfoState error*/
    NANO_USB_INFO_STATE_BACK_INFO_STATE_ERROR(21, "BackInfoState error"),
    /* 反馈信息校验失败*/
    NANO_USB_INFO_STATE_BACK_INFO_CHECK_ERROR(22, "BackInfo check error"),
    /* 版本超时 */
    NANO_USB_INFO_STATE_VERSION_TIMEOUT(23, "Version time out");

    private final int value;
    /**
     * The text that toString prints next to value.
     */
    private final String message;

    NanoUsbInfoState(int value, String message) {
        this.value = value;
        this.message = message;
    }

    /**
     * Maps a numeric code from the service to its constant. Any unmatched code yields
     * NANO_USB_INFO_STATE_UNKNOWN, and null is never returned.
     */
    public static NanoUsbInfoState getState(int code) {
        // Scans values() in order. getState(12) gives VID_PID, while 7 or 15, which lie in the
        // gaps between the groups, fall through to UNKNOWN, as does any code that no constant
        // holds.
        for (NanoUsbInfoState state : NanoUsbInfoState.values()) {
            if (code == state.value) {
                return state;
            }
        }
        return NANO_USB_INFO_STATE_UNKNOWN;
    }

    @Override
    public String toString() {
        return "NanoUsbInfoState{" +
                "value=" + value +
                ", message='" + message + '\'' +
                '}';
    }
}
