/*
 * Checks which attached USB devices make UsbAttachedReceiver start LauncherActivity. Only the
 * vendor and product id pair 39919/12248 starts it, and only while no launcher is running, which
 * LaunchManager reports.
 */
package com.jalrevio.runtime.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalrevio.runtime.LauncherHost;
import com.jalrevio.runtime.activity.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UsbAttachedReceiverTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // the launcher started here asks the stand-in launch server
        server = LauncherHost.startServer();
        LauncherHost.reset();
    }

    @After
    public void release() throws Exception {
        server.stop();
        LauncherHost.reset();
    }

    @Test
    public void theDongleStartsTheLauncherOnceAndOtherDevicesNothing() throws Exception {
        // A device from another vendor starts nothing.
        assertNull(LauncherHost.attach(LauncherHost.plug(0x046D, 0xC52B, "Receiver")));
        // The right vendor with a different product id also starts nothing, so both ids are
        // checked.
        assertNull(LauncherHost.attach(LauncherHost.plug(39919, 1, "NANO-0001")));

        Intent started = LauncherHost.attach(LauncherHost.plug(39919, 12248, "NANO-0001"));
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        // The receiver starts the activity from a context that is not an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Bringing the launcher up marks it as running, as the next line checks.
        Robolectric.buildActivity(LauncherActivity.class, started).setup();
        assertTrue(LauncherHost.launcherRunning());
        // A second attach of the same dongle while the launcher runs starts nothing.
        assertNull(LauncherHost.attach(LauncherHost.plug(39919, 12248, "NANO-0001")));
    }
}
