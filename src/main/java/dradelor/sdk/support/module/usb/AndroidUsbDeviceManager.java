/*
 * Lazily created, process-wide single instance with no state of its own; the private constructor
 * leaves getInstance as the only way to get one.
 */
package dradelor.sdk.support.module.usb;

/**
 * Single instance of the SDK's USB device module. NanoUsbInfoManager only takes the instance.
 */
public class AndroidUsbDeviceManager {
    private static AndroidUsbDeviceManager instance;

    private AndroidUsbDeviceManager() {
    }

    public static AndroidUsbDeviceManager getInstance() {
        // Locking on the class for every call means two threads racing on the first call still
        // receive the same object.
        synchronized (AndroidUsbDeviceManager.class) {
            if (instance == null) {
                instance = new AndroidUsbDeviceManager();
            }
        }
        return instance;
    }
}
