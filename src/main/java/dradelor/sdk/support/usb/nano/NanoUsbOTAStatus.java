/*
 * Holds one OTA event for listeners: the mapped state, the device type, and an info object with
 * code and message that only error reports fill in.
 */
package dradelor.sdk.support.usb.nano;

/*OTA 各种状态*/
public class NanoUsbOTAStatus {

    /*OTA 各种状态  */
    public NanoUsbOTAState state;
    public NanoUsbDeviceType deviceType;
    public NanoUsbOTAInfo info;

    public NanoUsbOTAState getState() {
        return state;
    }

    public void setState(NanoUsbOTAState state) {
        this.state = state;
    }

    public NanoUsbDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(NanoUsbDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public NanoUsbOTAInfo getInfo() {
        return info;
    }

    public void setInfo(NanoUsbOTAInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // The info object is left out, so an error's code and message do not show in this text.
        return "NanoUsbOTAStatus{" +
                "state=" + state +
                ", deviceType=" + deviceType +
                '}';
    }
}
