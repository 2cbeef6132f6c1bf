/*
 * Checks that a dongle registered before the info manager starts still has its serial read and
 * reported. The OTA manager is initialised before the info manager, the listener is set, and only
 * then is the main looper drained, so the serial query's queued work runs after both exist.
 */
package com.jalrevio.runtime.usb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrevio.runtime.LauncherHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dradelor.sdk.support.usb.nano.NanoUsbOTAManager;

@RunWith(RobolectricTestRunner.class)
public class NanoUsbInfoManagerTest {

    @After
    public void release() throws Exception {
        LauncherHost.reset();
    }

    @Test
    public void aDongleAttachedBeforeInitIsAskedForItsSn() throws Exception {
        LauncherHost.reset();
        LauncherHost.plug(39919, 12248, "NANO-0042");
        // A one-slot array lets the lambda store the serial it receives, since a lambda cannot
        // assign a local variable.
        String[] notified = new String[1];
        NanoUsbOTAManager.getInstance().init(RuntimeEnvironment.getApplication());
        NanoUsbInfoManager.getInstance().init(RuntimeEnvironment.getApplication());
        NanoUsbInfoManager.getInstance().setNanoUsbSNCodeChangedListener(sn -> notified[0] = sn);
        // The listener is set after init but before this drain, and it is still expected to hear
        // the serial, so the answer must come from work queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("NANO-0042", NanoUsbInfoManager.getInstance().getNanoUsbSnCode());
        assertEquals("NANO-0042", notified[0]);
    }
}
