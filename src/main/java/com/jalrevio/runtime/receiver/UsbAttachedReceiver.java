/*
 * Starts LauncherActivity in a new task when a USB device whose product and vendor IDs both match
 * the NanoUsbDevice constants is attached, unless LaunchManager reports the launcher as already
 * running. Other actions, other devices and broadcasts without a device extra do nothing beyond
 * the debug log.
 */
package com.jalrevio.runtime.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.jalrevio.runtime.activity.LauncherActivity;
import com.jalrevio.runtime.launch.LaunchManager;
import com.jalrevio.runtime.usb.NanoUsbDevice;
import com.talterio.toolkit.utils.log.L;

public class UsbAttachedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Read before the action is checked, so the debug log below runs for every broadcast; it
        // is null when the intent carries no device extra.
        final UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (L.DEBUG) {
            L.logD("-----LauncherActivity------UsbAttachedReceiver-------->>>>>" + usbDevice);
        }
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            if (usbDevice != null) {
                if (usbDevice.getProductId() == NanoUsbDevice.NANO_USB_DEVICE_PRODUCT_ID && usbDevice.getVendorId() == NanoUsbDevice.NANO_USB_DEVICE_VENDOR_ID) {
                    if (L.DEBUG) {
                        L.logD("-----LauncherActivity------ACTION_USB_DEVICE_ATTACHED----->>>>>" + usbDevice);
                    }
                    if (LaunchManager.getInstance().isLauncherRunning()) { // 防止重启，如果已经启动，则无需再次重启
                        if (L.DEBUG) {
                            L.logD("-----LauncherActivity------已经启动，无需重启----->>>>>" + usbDevice);
                        }
                        return;
                    }
                    final Intent launcherIntent = new Intent(context, LauncherActivity.class);
                    // A BroadcastReceiver's context is not an Activity, and Android requires this
                    // flag to start an activity from such a context.
                    launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launcherIntent);
                }
            }
        }
    }
}
