/*
 * Each constant carries an int code: getNanoUsbDeviceType turns a code back into its constant, and
 * getType returns the code.
 */
package dradelor.sdk.support.usb.nano;

/* 枚举类 表示设备类型：遥控器、Dongle、SN */
public enum NanoUsbDeviceType {

    /* 未知 */
    NANO_USB_DEVICE_TYPE_UNKNOWN(-1),
    /* 遥控器 (the service's flag 1) */
    NANO_USB_DEVICE_TYPE_REMOTE(1),
    /* Dongle (the service's flag 2) */
    NANO_USB_DEVICE_TYPE_DONGLE(2),
    /* SN 码, set by the manager only; never sent to the service */
    NANO_USB_DEVICE_TYPE_SN(3);

    private final int type;

    NanoUsbDeviceType(int type) {
        this.type = type;
    }

    /**
     * Maps a service flag to its constant. Any unmatched flag yields NANO_USB_DEVICE_TYPE_UNKNOWN,
     * and null is never returned.
     */
    public static NanoUsbDeviceType getNanoUsbDeviceType(int type) {
        // Scans values() in declared order. A flag of -1 matches UNKNOWN itself and 2 gives
        // DONGLE, while 0 or 4 fall through to UNKNOWN.
        for (NanoUsbDeviceType deviceType : NanoUsbDeviceType.values()) {
            if (type == deviceType.type) {
                return deviceType;
            }
        }
        return NANO_USB_DEVICE_TYPE_UNKNOWN;
    }

    public int getType() {
        return type;
    }
}
