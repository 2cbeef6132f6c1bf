/*
 * Runs LauncherActivity against the launch server's data file and checks what it opens for each
 * dongle SN. It opens the intent the server gives, falls back to BrowserSingleTaskActivity0 when
 * the answer is missing or unusable, and ends on back. Each launch goes through plug, attach and
 * launch on LauncherHost.
 */
package com.jalrevio.runtime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.DisplayMetrics;

import com.jalrevio.runtime.LauncherHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import dradelor.sdk.core.ui.single.task.BrowserSingleTaskActivity0;
import dradelor.sdk.core.ui.single.top.BrowserSingleTopActivity1;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = LauncherHost.startServer();
        // Resetting before and after each test keeps the static dongle SDK instances of one test
        // out of the next.
        LauncherHost.reset();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        LauncherHost.reset();
    }

    /** Each run starts as the app's process would: with a dongle SDK that knows no SN yet. */
    private static Intent launchWithDongle(String sn) throws Exception {
        // This also resets between launches within one test, as the loop over SNs needs.
        LauncherHost.reset();
        return LauncherHost.launch(LauncherHost.attach(LauncherHost.plug(39919, 12248, sn)));
    }

    @Test
    public void runsTheServersIntentThroughAm() throws Exception {
        Intent opened = launchWithDongle("NANO-0001");
        assertEquals(BrowserSingleTopActivity1.class.getName(), LauncherHost.target(opened));
        assertEquals("esapp://kids", opened.getDataString());
        assertEquals("dongle", opened.getStringExtra("from"));
        // Once the launcher has opened its target and been destroyed, LaunchManager no longer
        // reports it as running.
        assertFalse(LauncherHost.launcherRunning());
    }

    @Test
    public void opensThisPackagesLaunchActivityOnAnEmptyAnswerBadParametersOrNoServer() throws Exception {
        // NANO-0009 has no line in the data file; NANO-0002 and NANO-0003 have bad parameters
        for (String sn : new String[]{"NANO-0009", "NANO-0002", "NANO-0003"}) {
            assertEquals(sn, BrowserSingleTaskActivity0.class.getName(), LauncherHost.target(launchWithDongle(sn)));
        }
        // Binding port 0 and closing the socket at once gives a port that very likely has no
        // listener, so the launcher's request cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("runtime.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        assertEquals(BrowserSingleTaskActivity0.class.getName(), LauncherHost.target(launchWithDongle("NANO-0001")));
    }

    @Test
    public void backEndsTheFlowAndClearsTheRunningFlag() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        DisplayMetrics metrics = launcher.getResources().getDisplayMetrics();
        // The display is about 1920 density-independent pixels wide, within a tolerance of 1.
        assertEquals(1920, metrics.widthPixels / metrics.density, 1);
        // The launcher is built without an attach intent, so back is the only thing that ends it.
        launcher.onBackPressed();
        assertTrue(launcher.isFinishing());
        assertFalse(LauncherHost.launcherRunning());

        // the dongle's SN now reaches no flow: its attach starts a new launcher and nothing else
        Intent started = LauncherHost.attach(LauncherHost.plug(39919, 12248, "NANO-0001"));
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        // attach has already consumed the new launcher's intent. peek leaves the queue alone, so
        // the wait ends early only if something else starts within 1.5 seconds.
        LauncherHost.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 1500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
