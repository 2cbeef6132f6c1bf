/*
 * Mutable progress report holding a float percentage and the type of the device being updated;
 * progress is 0 and deviceType null until set.
 */
package dradelor.sdk.support.usb.nano;

/*OTA 进度, in percent (0..99)*/
public class NanoUsbOTAProgressStatus {

    public float progress;
    public NanoUsbDeviceType deviceType;

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setDeviceType(NanoUsbDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        return "NanoUsbOTAProgressStatus{" +
                "progress=" + progress +
                ", deviceType=" + deviceType +
                '}';
    }
}
