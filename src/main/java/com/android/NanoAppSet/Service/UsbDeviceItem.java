/*
 * Wraps one UsbDevice for the dongle service. checkUsbDevice checks the permission and finds the
 * interface and endpoints, open() claims the interface and prepares the IN request, sendData and
 * reciveData move frames, and close() releases everything. open and close are synchronized on the
 * item, while connection and request are volatile so that the sending and reading threads see a
 * close at once. The connected flag and the two OTA files are plain state held for the service.
 */
package com.android.NanoAppSet.Service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Build;

import com.android.NanoAppSet.ota.BleOtaFile;
import com.android.NanoAppSet.ota.UsbOtaFile;
import com.android.NanoAppSet.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.TimeoutException;

/**
 * One dongle over UsbManager: the first interface with an OUT and an IN endpoint (bulk or
 * interrupt) is claimed, frames of 32 bytes go out by bulk transfer and come in through one
 * UsbRequest on the IN endpoint. Only the service's reader thread receives, while request and
 * upgrade threads send, so sending and receiving take separate locks.
 */
public class UsbDeviceItem {
    /**
     * Every outgoing frame has exactly this length: shorter data is zero-padded and longer data is
     * cut.
     */
    private static final int FRAME_SIZE = 32;
    /**
     * Milliseconds, used as bulkTransfer's timeout.
     */
    private static final int SEND_TIMEOUT = 1000;
    /**
     * Milliseconds for requestWait on API 26 and later; older releases wait without a limit.
     */
    private static final int RECEIVE_TIMEOUT = 1000;

    private final Context context;
    private final UsbManager usbManager;
    private final UsbDevice usbDevice;
    /**
     * Filled by findInterface and then kept; the two endpoints belong to this interface and are
     * null when it lacks them.
     */
    private UsbInterface usbInterface;
    private UsbEndpoint outEndpoint;
    private UsbEndpoint inEndpoint;
    private volatile UsbDeviceConnection connection;
    private volatile UsbRequest request;
    private final Object sendLock = new Object();
    private final Object receiveLock = new Object();
    /**
     * Changed only through setConnected, since open and close leave it as it is.
     */
    private volatile boolean connected = false;
    private BleOtaFile otaBleBin;
    private UsbOtaFile otaUsbBin;

    public UsbDeviceItem(Context context, UsbDevice usbDevice) {
        this.context = context;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.usbDevice = usbDevice;
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    /**
     * Returns 0 when the device can be used, else 1 no device, 2 no permission, 3 no interface,
     * 4 no OUT endpoint, 5 no IN endpoint (NanoUsbOTAState 1-5). With requestPermission true, a
     * missing permission is asked for; the answer comes as the "com.nanosic.USB_PERMISSION"
     * broadcast.
     */
    public int checkUsbDevice(boolean requestPermission) {
        // The checks run in this order, so the first failing step decides the code: a device
        // without permission reports 2 even if it also lacks endpoints.
        if (usbDevice == null) {
            return 1;
        }
        if (!checkUsbPermission(requestPermission)) {
            return 2;
        }
        // An interface, once found, is reused; when none is found, the search runs again on the
        // next call.
        if (usbInterface == null) {
            findInterface();
        }
        if (usbInterface == null) {
            return 3;
        }
        if (outEndpoint == null) {
            return 4;
        }
        if (inEndpoint == null) {
            return 5;
        }
        return 0;
    }

    public boolean checkUsbPermission(boolean requestPermission) {
        if (usbDevice == null) {
            return false;
        }
        // Gives the current state only; a permission asked for here shows up on a later call,
        // after the user answers.
        boolean granted = usbManager.hasPermission(usbDevice);
        if (!granted && requestPermission) {
            Logger.log("Request USB permission:" + usbDevice.getDeviceName());
            // setPackage keeps the broadcast inside this app, and FLAG_MUTABLE lets the system add
            // the device and the grant result to the intent.
            Intent intent = new Intent("com.nanosic.USB_PERMISSION").setPackage(context.getPackageName());
            usbManager.requestPermission(usbDevice, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE));
        }
        return granted;
    }

    /**
     * Takes the first interface that has both endpoints, else the first interface with what it
     * has, so that the check tells which endpoint is missing.
     */
    private void findInterface() {
        for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
            UsbInterface intf = usbDevice.getInterface(i);
            UsbEndpoint out = null;
            UsbEndpoint in = null;
            for (int e = 0; e < intf.getEndpointCount(); e++) {
                UsbEndpoint endpoint = intf.getEndpoint(e);
                // Control and isochronous endpoints are skipped.
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_INT) {
                    continue;
                }
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    // Only the first endpoint in each direction counts.
                    out = out == null ? endpoint : out;
                } else {
                    in = in == null ? endpoint : in;
                }
            }
            // Example: interface 0 with only an IN endpoint is taken as a fallback, and interface
            // 1 with both endpoints then replaces it and ends the search. If no interface has
            // both, interface 0 stays and the check reports 4.
            if (usbInterface == null || (out != null && in != null)) {
                usbInterface = intf;
                outEndpoint = out;
                inEndpoint = in;
            }
            if (out != null && in != null) {
                return;
            }
        }
    }

    public boolean isOpend() {
        return connection != null;
    }

    public synchronized boolean open() {
        // Opening an item that is already open does nothing and succeeds.
        if (connection != null) {
            return true;
        }
        // Passes false, so no permission is asked for here; it must be granted before open() is
        // called.
        if (checkUsbDevice(false) != 0) {
            return false;
        }
        UsbDeviceConnection conn = usbManager.openDevice(usbDevice);
        if (conn == null) {
            Logger.logError("Open UsbDevice failed");
            return false;
        }
        // force = true detaches a kernel driver that holds the interface.
        if (!conn.claimInterface(usbInterface, true)) {
            Logger.logError("Claim UsbInterface failed");
            conn.close();
            return false;
        }
        UsbRequest req = new UsbRequest();
        // This single request is bound to the IN endpoint and reused for every read.
        if (!req.initialize(conn, inEndpoint)) {
            Logger.logError("Init UsbRequest failed");
            conn.releaseInterface(usbInterface);
            conn.close();
            return false;
        }
        // The fields are set only after every step has succeeded, and each failure path above
        // undoes what it had set up.
        request = req;
        connection = conn;
        return true;
    }

    /**
     * Closing the request first wakes a reader waiting in reciveData.
     */
    public synchronized void close() {
        // Clearing the fields first makes later sendData and reciveData calls return false without
        // touching the closed objects.
        UsbRequest req = request;
        UsbDeviceConnection conn = connection;
        request = null;
        connection = null;
        if (req != null) {
            req.close();
        }
        if (conn != null) {
            // usbInterface is kept, so a later open claims the same interface again.
            conn.releaseInterface(usbInterface);
            conn.close();
        }
    }

    /**
     * Replies are read by the service's reader thread alone, so nothing is drained here: draining
     * would take replies from it. True while the device is open.
     */
    public boolean clearData() {
        return isOpend();
    }

    /**
     * Sends one frame, padded with zeros to 32 bytes.
     */
    public boolean sendData(byte[] data) {
        synchronized (sendLock) {
            // The volatile is read once, so the whole transfer uses one connection even if close
            // runs meanwhile.
            UsbDeviceConnection conn = connection;
            if (conn == null || data == null) {
                return false;
            }
            byte[] frame = Arrays.copyOf(data, FRAME_SIZE);
            // Succeeds only when all 32 bytes went out; a negative result (error or timeout) or a
            // short transfer gives false.
            return conn.bulkTransfer(outEndpoint, frame, FRAME_SIZE, SEND_TIMEOUT) == FRAME_SIZE;
        }
    }

    /**
     * Waits up to a second for one 32-byte frame from the dongle.
     */
    public boolean reciveData(byte[] buffer) {
        synchronized (receiveLock) {
            UsbDeviceConnection conn = connection;
            UsbRequest req = request;
            if (conn == null || req == null) {
                return false;
            }
            // ByteBuffer.wrap does not copy, so the received bytes land directly in the caller's
            // array.
            if (!req.queue(ByteBuffer.wrap(buffer), buffer.length)) {
                return false;
            }
            try {
                // requestWait returns whichever request completed, or null on error, and anything
                // other than req counts as failure.
                UsbRequest done = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? conn.requestWait(RECEIVE_TIMEOUT) : conn.requestWait();
                return done == req;
            } catch (TimeoutException e) {
                // On a timeout the request is still queued; cancelling it lets the next call queue
                // it again.
                req.cancel();
                return false;
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public BleOtaFile getOtaBleBin() {
        return otaBleBin;
    }

    public void setOtaBleBin(BleOtaFile otaBleBin) {
        this.otaBleBin = otaBleBin;
    }

    public UsbOtaFile getOtaUsbBin() {
        return otaUsbBin;
    }

    public void setOtaUsbBin(UsbOtaFile otaUsbBin) {
        this.otaUsbBin = otaUsbBin;
    }
}
