/*
 * Builds a fake USB HID device for Robolectric and answers the SDK's traffic with a StandInDongle.
 * The constructor stores itself in the static current, and the OpenedRequest shadow reads that
 * field whenever the SDK initializes a UsbRequest, so the link built last serves every later
 * request. Tests call plug and broadcast to drive the host side and sendUnasked to push frames the
 * dongle starts itself. They read closedRequests to see how many pump threads have ended.
 */
package dradelor.sdk.support.usb.nano;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Parcelable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbRequest;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import standin.usb.StandInDongle;

/**
 * Joins the stand-in dongle to Robolectric's USB host. The dongle is listed in the shadow
 * UsbManager. Each UsbRequest that the SDK opens starts a thread that hands the frames the host
 * sends (the connection's outgoing pipe) to the stand-in and writes its answers into the
 * request's pipe, flushed so that the SDK's waiting reader wakes at once.
 */
class DongleLink {
    /**
     * Volatile because the test thread sets it while the shadow's initialize may run on an SDK
     * thread.
     */
    static volatile DongleLink current;
    final StandInDongle dongle = new StandInDongle();
    final UsbDevice device;
    /**
     * Counts pumps that have stopped, whether through close or a pipe error; tests wait on it to
     * see the SDK close its request.
     */
    final AtomicInteger closedRequests = new AtomicInteger();
    /**
     * Shared by every pump of this link, so a queued frame goes out through whichever open request
     * polls it first.
     */
    private final Queue<byte[]> unasked = new ConcurrentLinkedQueue<>();
    private final Context context;

    DongleLink(Context context, String productName) {
        this.context = context;
        // One interface with an OUT endpoint 0x01 and an IN endpoint 0x81 (bit 7 set). Both are
        // interrupt endpoints with 32-byte packets, matching the 32-byte frames the pump reads.
        UsbInterface usbInterface = new UsbInterface(0, 0, "nano", UsbConstants.USB_CLASS_HID, 0, 0);
        usbInterface.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_INT, 32, 1),
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, 32, 1)});
        UsbConfiguration configuration = new UsbConfiguration(1, "nano", 0, 50);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", 39919, 12248, 0, 0, 0, "Nano", productName, "1.0",
                new UsbConfiguration[]{configuration}, "0001", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
        // Set only after the device is built, so the shadow never sees a half-made link.
        current = this;
    }

    /** Lists the dongle in the USB host, with or without the app's permission. */
    void plug(boolean permission) {
        // The flag is the permission the shadow UsbManager reports for this device; plug(false)
        // lets tests see the SDK ask for it.
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, permission);
    }

    /** Sends one of the system's USB broadcasts for this dongle. */
    void broadcast(String action, boolean permission) {
        // The extras use the same keys as UsbManager.EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED, so
        // receivers read them as they would a system broadcast.
        context.sendBroadcast(new Intent(action).putExtra("device", device).putExtra("permission", permission));
    }

    /** Sends a frame from the dongle unasked. */
    void sendUnasked(byte[] frame) {
        unasked.add(frame);
    }

    private void serve(UsbDeviceConnection connection, OpenedRequest request) {
        DataInputStream fromHost = new DataInputStream(shadowOf(connection).getOutgoingDataStream());
        PipedOutputStream toHost = ReflectionHelpers.getField(request, "incomingDataPipedOutputStream");
        Thread pump = new Thread(() -> {
            byte[] frame = new byte[32];
            try {
                while (!request.closed) {
                    // Unasked frames are checked first, so a queued notice is not held behind a
                    // run of answers.
                    byte[] note = unasked.poll();
                    if (note != null) {
                        toHost.write(note);
                        toHost.flush();
                    } else if (fromHost.available() >= frame.length) {
                        fromHost.readFully(frame);
                        // The dongle gets a copy because frame is reused for the next read.
                        for (byte[] answer : dongle.receive(frame.clone())) {
                            toHost.write(answer);
                            toHost.flush();
                        }
                    } else {
                        // A short sleep keeps idle polling cheap while answers still arrive within
                        // a few milliseconds.
                        Thread.sleep(5);
                    }
                }
            } catch (IOException | InterruptedException e) {
                // the request was closed while an answer was on its way
            }
            closedRequests.incrementAndGet();
        });
        // Daemon, so a pump whose request is never closed cannot keep the test JVM running.
        pump.setDaemon(true);
        pump.start();
    }

    /** The shadow UsbRequest, which starts the stand-in's link when the SDK opens the dongle. */
    @Implements(UsbRequest.class)
    public static class OpenedRequest extends ShadowUsbRequest {
        /**
         * Volatile because close runs on an SDK thread while the pump reads the flag on its own
         * thread.
         */
        volatile boolean closed;

        @Implementation
        @Override
        protected boolean initialize(UsbDeviceConnection connection, UsbEndpoint endpoint) {
            // serve reads the request's pipe field by reflection, so the shadow's own initialize
            // runs first.
            boolean initialized = super.initialize(connection, endpoint);
            current.serve(connection, this);
            return initialized;
        }

        @Implementation
        @Override
        protected void close() {
            // Set before super.close so the pump stops looping; a write caught mid-way by the
            // close ends in the catch instead.
            closed = true;
            super.close();
        }
    }
}
