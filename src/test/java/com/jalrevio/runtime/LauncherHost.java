/*
 * Helpers that act out the launcher flow under Robolectric. A test calls startServer, then reset,
 * then plug to add a device to the shadow UsbManager, then attach to broadcast it and collect the
 * launcher intent, then launch to run LauncherActivity until it finishes, and finally target to
 * resolve what it opened. Network answers arrive on other threads, so runUntil alternates real
 * sleeps with idling the paused main looper.
 */
package com.jalrevio.runtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.jalrevio.runtime.activity.LauncherActivity;
import com.jalrevio.runtime.launch.LaunchManager;
import com.jalrevio.runtime.model.RuntimeAPI;
import com.jalrevio.runtime.usb.NanoUsbInfoManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import dradelor.sdk.support.usb.nano.NanoUsbOTAManager;
import standin.StandInServer;

/**
 * The launcher's host under Robolectric: the stand-in launch server with the data file in
 * src/test/resources/launcher, a dongle on Robolectric's USB host, and the start as the app runs it.
 */
public final class LauncherHost {

    private LauncherHost() {
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in launch server and points RuntimeAPI at it. */
    public static StandInServer startServer() throws IOException {
        // Port 0 picks a free port, and the relative path is resolved from the working directory
        // the tests run in.
        StandInServer server = new StandInServer(new File("src/test/resources/launcher"), 0).start();
        // The base URL is set only after start, because the port is unknown before then.
        System.setProperty(RuntimeAPI.BASE_URL_PROPERTY, server.getBaseUrl());
        return server;
    }

    /**
     * Closes the dongle SDK and forgets it, so that the next start gets it fresh: its singletons
     * would keep an earlier application.
     */
    public static void reset() throws ReflectiveOperationException {
        // release runs before the fields are cleared, while the old instance can still be reached.
        NanoUsbOTAManager.getInstance().release();
        for (Class<?> singleton : new Class<?>[]{NanoUsbOTAManager.class, NanoUsbInfoManager.class}) {
            // Both classes must declare a static field named instance. Otherwise getDeclaredField
            // throws NoSuchFieldException, and set with a null target fails on an instance field.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Plugs a USB device; the SDK reads a dongle's SN from its product name. */
    public static UsbDevice plug(int vendorId, int productId, String productName) {
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0, "Nano",
                productName, "1.0", new UsbConfiguration[0], "0001", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
        // The true argument gives the app permission for the device, so no permission request
        // comes in between.
        shadowOf(app().getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
        return device;
    }

    /** Sends the attach broadcast; returns the activity intent that it started, or null. */
    public static Intent attach(UsbDevice device) {
        app().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        // The receiver runs on the paused main looper, so nothing happens until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
        // only activities started after it.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Runs the launcher until it finishes and leaves; returns what it opened, or null. */
    public static Intent launch(Intent intent) throws InterruptedException {
        // setup runs create, start and resume with the attach intent.
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        // The launcher may wait for the network, so it gets up to 20 seconds. If it never
        // finishes, the method goes on and returns whatever was started.
        runUntil(controller.get()::isFinishing, 20000);
        Intent opened = shadowOf(app()).getNextStartedActivity();
        // The rest of the lifecycle runs, so the next launch starts with the previous launcher
        // destroyed.
        controller.pause().stop().destroy();
        return opened;
    }

    /** Runs the main looper and lets the network answer until the condition holds or time is up. */
    public static void runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // The condition is checked before every round, and a timeout returns silently, so the
        // caller has to check the outcome.
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            // Each round gives other threads 20 ms of real time, then moves main-looper time on by
            // 100 ms so that posted and delayed work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The activity that an intent opens in this app. */
    public static String target(Intent intent) {
        // resolveActivity returns null when nothing in the app matches, which ends in a
        // NullPointerException here.
        return app().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    public static boolean launcherRunning() {
        return LaunchManager.getInstance().isLauncherRunning();
    }
}
