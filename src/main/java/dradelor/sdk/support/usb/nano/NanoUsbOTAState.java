package dradelor.sdk.support.usb.nano;

/* 枚举类 表示OTA状态  */
public enum NanoUsbOTAState {

    /* 未知  过程中出现的状态*/
    NANO_USB_OTA_STATE_UNKNOWN(-1, "NanoUsbOTAState unknown"),
    /*USB DEVICE 是否拔出*/
    NANO_USB_OTA_STATE_USB_DEVICE_DETACHED(1, "USB Device is null"),
    /* USB 是否分配权限*/
    NANO_USB_OTA_STATE_USB_PERMISSION_DENIED(2, "USB Permission is not allow"),
    /* USB INTERFACE 是否为空*/
    NANO_USB_OTA_STATE_USB_INTERFACE_NULL(3, "USB Interface is null"),
    /* USB OUTPOINT 是否为空*/
    NANO_USB_OTA_STATE_USB_OUT_ENDPOINT_NULL(4, "USB OutEndpoint is null"),
    /* USB INPOINT 是否为空*/
    NANO_USB_OTA_STATE_USB_IN_ENDPOINT_NULL(5, "USB InEndPoint is null"),
    /* 升级文件 是否为空*/
    NANO_USB_OTA_STATE_OTA_FILE_NULL(6, "OTA file is null"),

    /**********************************  ERROR START **********************************/
    /* 电池 电量是否过低*/
    NANO_USB_OTA_STATE_OTA_BATTERY_LOW(7, "Battery is low 2500"),
    /* vidpid 是否一致*/
    NANO_USB_OTA_STATE_OTA_VID_PID_NOT_MATCH(8, "VidPid is not Same"),
    /* 版本 是否一致*/
    NANO_USB_OTA_STATE_OTA_VERSION_SAME(9, "Version is Same"),
    /************************************  ERROR END **********************************/

    /************************************  OTA 信息 ***********************************/
    /* 升级成功*/
    NANO_USB_OTA_STATE_OTA_SUCCESS(10, "OTA 成功"),
    /* 数据信息验证*/
    NANO_USB_OTA_STATE_OTA_VERIFY(11, "开始校验信息"),
    /* 发送image 信息*/
    NANO_USB_OTA_STATE_OTA_TRANSFER_DATA_IMAGE(12, "发送Image/boot 信息"),
    /* 发送数据 */
    NANO_USB_OTA_STATE_OTA_TRANSFER_DATA_HEADER(13, "发送数据头信息"),
    /* 发送命令
     * 升级命令信息*/
    NANO_USB_OTA_STATE_OTA_TRANSFER_COMMAND_UPGRADE(14, "发送升级数据信息"),
    /* 发送命令
     * 结束命令信息*/
    NANO_USB_OTA_STATE_OTA_TRANSFER_COMMAND_END(15, "发送结束命令"),
    /* 发送命令
     * 闪存命令信息*/
    NANO_USB_OTA_STATE_OTA_TRANSFER_COMMAND_FLASH(16, "发送Flash命令"),
    /* 发送命令
     * 重置命令信息*/
    NANO_USB_OTA_STATE_OTA_TRANSFER_COMMAND_RESET(17, "发送重置命令"),

    /* OTA失败*/
    NANO_USB_OTA_STATE_OTA_ERROR(20, "OTA失败"),
    /* OTA进度*/
    NANO_USB_OTA_STATE_OTA_PROGRESS(100, "OTA进度"),

    /* 反馈信息 BackInfoState error*/
    NANO_USB_OTA_STATE_BACK_INFO_STATE_ERROR(21, "BackInfoState error"),
    /* 反馈信息校验失败*/
    NANO_USB_OTA_STATE_BACK_INFO_CHECK_ERROR(22, "OTA失败"),

    /******************************error 信息******************************/
    /**
     * nano usb info error
     */
    NANO_USB_OTA_STATE_INFO_ERROR(1000, "nano usb info error"),
    /**
     * nano usb no need upgrade
     */
    NANO_USB_OTA_STATE_NO_NEED_UPGRADE(1001, "nano usb no need upgrade"),
    /**
     * nano usb upgrade info error
     */
    NANO_USB_OTA_STATE_UPGRADE_INFO_ERROR(1002, "nano usb upgrade info error"),
    /**
     * nano usb upgrade file error
     */
    NANO_USB_OTA_STATE_OTA_FILE_ERROR(1003, "nano usb OTA file error"),
    /**
     * nano usb upgrade file success
     */
    NANO_USB_OTA_STATE_OTA_FILE_SUCCESS(1004, "nano usb OTA file success"),
    /**************************** info error 信息 end**************************/


    NANO_USB_OTA_STATE_EMPTY(10000, "EMPTY");

    private final int value;
    private final String message;

    /**
     * Codes are not contiguous: -1, 1–17, 20–22, 100, 1000–1004 and 10000. Declaration order is
     * not numeric order (100 comes before 21).
     */
    NanoUsbOTAState(int value, String message) {
        this.value = value;
        this.message = message;
    }

    /**
     * Maps a numeric code from the service to its constant by linear search. Any unmatched code,
     * for example 18, yields NANO_USB_OTA_STATE_UNKNOWN, and null is never returned.
     */
    public static NanoUsbOTAState getState(int code){
        for (NanoUsbOTAState state : NanoUsbOTAState.values()) {
            if (code == state.value) {
                return state;
            }
        }
        // An input of -1 also lands on UNKNOWN, because -1 is that constant's own value.
        return NANO_USB_OTA_STATE_UNKNOWN;
    }

    public int getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Prints both the numeric value and the message, so unmapped codes that became UNKNOWN
        // show as -1.
        return "NanoUsbOTAState{" +
                "value=" + value +
                ", message='" + message + '\'' +
                '}';
    }
}
