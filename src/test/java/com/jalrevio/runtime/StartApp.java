/*
 * Runs the whole launcher flow through LauncherHost and prints each stage to standard output. The
 * steps are: the server URL, the plugged dongle, the intent from the attach broadcast, the intent
 * the launcher opened with its resolved activity, and the text of that activity's first view.
 */
package com.jalrevio.runtime;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The app's start under Robolectric, run by hand (README, "Start"): the stand-in launch server
 * answers from src/test/resources/launcher/launch.tsv, a dongle with the SN of -Dsn (default
 * NANO-0001) is plugged in, its attach broadcast starts the launcher, and what the launcher
 * opens is started and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = LauncherHost.startServer();
        try {
            System.out.println("stand-in launch server: " + server.getBaseUrl() + " (src/test/resources/launcher/launch.tsv)");
            // The SN goes in as the USB product name, so -Dsn chooses which line of launch.tsv
            // answers.
            UsbDevice dongle = LauncherHost.plug(39919, 12248, System.getProperty("sn", "NANO-0001"));
            System.out.println("dongle plugged: " + dongle.getVendorId() + "/" + dongle.getProductId() + ", SN " + dongle.getProductName());
            Intent launcher = LauncherHost.attach(dongle);
            System.out.println("attach broadcast started: " + launcher);
            Intent opened = LauncherHost.launch(launcher);
            assertNotNull("the launcher opened nothing", opened);
            String target = LauncherHost.target(opened);
            System.out.println("launcher opened: " + opened + " -> " + target);
            // The resolved class is started with the opened intent. asSubclass throws
            // ClassCastException if the target is not an Activity.
            Activity screen = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), opened).setup().get();
            // The page is taken to be the first child of the content frame and to be a TextView;
            // any other view ends in ClassCastException.
            TextView page = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            // Newlines are turned into spaces so the page prints on one line.
            System.out.println("shown: " + page.getText().toString().replace('\n', ' '));
        } finally {
            // The server is stopped and the SDK reset even when the flow fails, so that later
            // tests in the same JVM start clean.
            server.stop();
            LauncherHost.reset();
        }
    }
}
