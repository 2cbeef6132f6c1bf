/*
 * Holds the result of one info reply: its state, the device it came from and the reply text. The
 * fields are public and also have setters, and all three stay null until set.
 */
package dradelor.sdk.support.usb.nano;

/*版本、SN 信息*/
public class NanoUsbInfoStatus {

    public NanoUsbInfoState state;
    public NanoUsbDeviceType deviceType;
    /**
     * The reply text: a version, VID/PID, battery or SN, or the error text for a failed state.
     */
    public NanoUsbVersionInfo nanoUsbInfo;

    public void setState(NanoUsbInfoState state) {
        this.state = state;
    }

    public void setDeviceType(NanoUsbDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setNanoUsbInfo(NanoUsbVersionInfo nanoUsbInfo) {
        this.nanoUsbInfo = nanoUsbInfo;
    }

    @Override
    public String toString() {
        return "NanoUsbInfoStatus{" +
                "state=" + state +
                ", deviceType=" + deviceType +
                ", nanoUsbInfo=" + nanoUsbInfo +
                '}';
    }
}
