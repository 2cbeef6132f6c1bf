/*
 * Manages a USB dongle and a remote linked to it: it finds the dongle by vendor and product ID,
 * listens for attach, detach and permission broadcasts, sends request frames for the SN code,
 * versions, link state and key codes, and runs firmware upgrades for the remote (flag 1) or the
 * dongle (flag 2). Each request runs on its own short thread that sends one command, sleeps about
 * a second, and reports a timeout unless a reply has cleared the shared sendingData flag. One
 * DefaultThread loop reads every 32-byte reply frame, sets the stage ack flags and calls the
 * listeners, and the upgrade thread polls those flags to move from stage to stage. Retries go
 * through UsbHandler on the main looper, keyed by message codes 0 to 6. init must run before the
 * device, request or upgrade methods, and onRelease undoes what init set up.
 */
package com.android.NanoAppSet.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.NanoAppSet.UsbCommands;
import com.android.NanoAppSet.ota.BleOtaFile;
import com.android.NanoAppSet.ota.UsbOtaFile;
import com.android.NanoAppSet.util.HexFormatter;
import com.android.NanoAppSet.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NanoVoiceService {

    /**
     * Each request thread sets this before sending, and the reader clears it when a matching reply
     * frame arrives. After its one-second wait, the request thread checks it to decide whether to
     * report a timeout. The reader also keeps running through empty reads only while this or
     * upgrading is true.
     */
    private boolean sendingData = false;

    /**
     * True from startUpgrade until the upgrade succeeds, fails or is stopped. The remote send
     * loops skip sending and end their waits once it turns false, and it keeps the reader alive
     * through empty reads.
     */
    private boolean upgrading = false;

    /**
     * Set by DefaultThread.run when it begins, and cleared by stopLoop, by stopDefaultThread, or
     * by the loop itself on a device error. Request threads start a reader only while it is false.
     */
    private boolean defaultThreadRunning = false;

    /**
     * Counts failed SN attempts, and retries run while it is below 3. The value 3 also marks a
     * request given up because no reader or device was available, and the permission and attach
     * broadcasts resend the request when they see it.
     */
    private int snCodeRetryCount = 0;

    /**
     * Holds 1 or 2 when a version request could not reach the device, so that a permission grant
     * can resend it as handler message 1 or 2. The value 0 means nothing is pending.
     */
    private int pendingVersionFlag = 0;

    /**
     * One retry counter shared by both version requests. It is reset to 0 once a send gets past
     * the retry test.
     */
    private int versionRetryCount = 0;

    /**
     * Same rules as snCodeRetryCount: retries run below 3, and a 3 left by a failed reader start
     * is resent by the attach broadcast as message 4.
     */
    private int bleRetryCount = 0;

    /**
     * Retry counter for key-code sends. A key retry carries its payload in the handler message, so
     * only the count lives here.
     */
    private int keyRetryCount = 0;

    /**
     * Shared by the reader and the key request threads. It is decremented by each key ack frame
     * and by each key request whose one-second wait ends, and the key listener is called only when
     * it is zero or below.
     */
    private volatile int keyPendingCount = 0;

    /**
     * Packet length used for remote OTA data. It starts at 20, is overwritten by the length in a
     * -128 remote reply, and is raised by one when packet 0 of a transfer is sent, so the default
     * run uses 21.
     */
    private int otaPacketCount = 20;

    /**
     * Bytes 0-1 hold the remote's VID/PID bytes and bytes 2-3 its version low byte first, both
     * copied from the version reply. Bytes 4-5 hold the battery reading low byte first. The remote
     * upgrade checks all three, and a battery never reported reads as 0.
     */
    private byte[] remoteInfo = new byte[6];

    /**
     * Outgoing OTA frame. Each send gets a fresh 32-byte array, except the remote data path, which
     * points this at its own 22-byte frame.
     */
    private byte[] otaSendBuffer = new byte[32];

    /**
     * Points at the frame the reader loop read most recently. Each loop iteration replaces it with
     * a new 32-byte array before the read.
     */
    private byte[] receiveBuffer = new byte[32];

    /**
     * The eleven flags from here to resetAck are the upgrade stage gates. The reader sets most of
     * them when an ack frame arrives, and the packet senders set binEndAck and remoteBinEnd. The
     * upgrade thread polls them, and resetOtaFlags clears them all before each new upgrade.
     */
    private boolean upModeAck = false;

    private boolean binHeaderAck = false;

    private boolean binEndAck = false;

    private boolean upEndAck = false;

    private boolean flashAck = false;

    /**
     * Set by a dongle reply of type 6 whose status is zero and whose checksum matches. It ends the
     * last dongle stage, although a flash ack alone already counts as success.
     */
    private boolean reset150Ack = false;

    /**
     * The first -8 remote reply of a run sets this. Any later -8 reply is read as a file-head ack
     * instead.
     */
    private boolean imageInfoAck = false;

    /**
     * Set by sendBleOtaPacket when the requested index reaches the packet total, which happens
     * when the remote acknowledges the last packet. The upgrade thread waits on it for up to 180
     * s.
     */
    private boolean remoteBinEnd = false;

    /**
     * Set only by a -8 remote reply that arrives after imageInfoAck is set and carries 3 in byte
     * 3.
     */
    private boolean fileHeadAck = false;

    private boolean entryAck = false;

    private boolean resetAck = false;

    /**
     * Four hex digits, high byte first, taken from the remote version reply. It is cleared before
     * each remote version request, so a non-null value after the wait shows that a reply came.
     */
    private String remoteVersion;

    /**
     * Hex text of the nine bytes after the header in the dongle version reply. The upgrade
     * compares substring(0, 4) of it with the file's VID/PID and substring(5, 9) with its version.
     */
    private String dongleVersion;

    /**
     * Battery value built little-endian from bytes 3-4 of the -9 remote reply and passed to the
     * version listener as code 14.
     */
    private int remoteBattery;

    private Context appContext;

    /**
     * Current device wrapper. Attach and permission broadcasts replace it, request and upgrade
     * threads build it from findDongleDevice when it is null, and detach and onRelease close it
     * and set it to null. It also holds the loaded OTA files that the reader hands to the packet
     * senders.
     */
    private UsbDeviceItem usbDeviceItem;

    private UsbEventReceiver usbReceiver;

    private NanoUsbOtaCallBack otaCallBack;

    private NanoUsbActionCallBack actionCallBack;

    private NanoUsbVersionCallBack versionCallBack;

    /**
     * A request made with a null callback keeps this listener. Handler retries pass the field back
     * in, so the listener survives them.
     */
    private NanoSnCodeCallBack snCodeCallBack;

    private NanoKeyCodeCallBack keyCodeCallBack;

    private UpgradeThread upgradeThread;

    /**
     * The reader thread object. stopLoop sets this field to null from whichever thread calls it,
     * but a reader that ends on a device error leaves it set.
     */
    private DefaultThread defaultThread;

    /**
     * Runs on the main looper and carries all delayed retries. After onRelease it is null, and
     * every post in this class checks for null first, so any later retry is dropped.
     */
    private UsbHandler handler;

    /**
     * Makes findDongleDevice log the size of the device map only on its first call in the
     * service's life.
     */
    private boolean firstDeviceLog = true;

    /**
     * Does no setup. init(Context) must be called before the device, request or upgrade methods,
     * because they read appContext and handler.
     */
    public NanoVoiceService() {

    }

    /**
     * 初始化
     */
    public void init(Context context) {
        Logger.log("---Android API:" + Build.VERSION.SDK_INT + " ---");
        Logger.log("---NanoVoiceService onCreate:1.3.8 ---");
        this.appContext = context;
        // Handler messages run on the main thread, and the request methods they call each start a
        // worker thread, so no USB I/O runs on the main thread through this path.
        handler = new UsbHandler(Looper.getMainLooper(), context);
        // Broadcasts are received only after this point, and onRelease unregisters with the same
        // stored context.
        registerUsbReceiver(appContext);
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * 注册USB广播接收器
     */
    private void registerUsbReceiver(Context context) {
        Logger.log("--- NanoVoiceServiceReceiver register ---");
        usbReceiver = new UsbEventReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // The custom permission action is matched again in UsbEventReceiver. A grant there
        // rebuilds the device item and resends requests that were parked.
        filter.addAction("com.nanosic.USB_PERMISSION");
        context.registerReceiver(usbReceiver, filter);
    }

    private void unregisterUsbReceiver(Context context) {
        Logger.log("--- NanoVoiceServiceReceiver unRegister ---");
        // Does nothing when init never registered a receiver or the context is null.
        if (usbReceiver != null && context != null) {
            context.unregisterReceiver(usbReceiver);
        }
    }

    public void setUsbActionCallBack(NanoUsbActionCallBack actionCallBack) {
        this.actionCallBack = actionCallBack;
    }

    /**
     * All OTA stage, progress and error reports for both upgrade flags go to this single listener.
     * Set it before startUpgrade to see the first stage report.
     */
    public void setUsbOtaCallBack(NanoUsbOtaCallBack otaCallBack) {
        this.otaCallBack = otaCallBack;
    }

    public void setKeyCodeCallBack(NanoKeyCodeCallBack keyCodeCallBack) {
        this.keyCodeCallBack = keyCodeCallBack;
    }

    /**
     * 获得连接手机的Dongle集合
     */
    public List<UsbDevice> getDongleDevice() {
        // Filters the system's current device map through isDongleDevice. The result is empty when
        // nothing matches, and its order follows the map's iteration order.
        UsbManager usbManager = (UsbManager) appContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        List<UsbDevice> deviceItems = new ArrayList<UsbDevice>();
        UsbDevice usbDevice;
        while (deviceIterator.hasNext()) {
            usbDevice = deviceIterator.next();
            if (isDongleDevice(usbDevice)) {
                deviceItems.add(usbDevice);
            }
        }
        return deviceItems;
    }

    /**
     * 是否是Nano的VID/PID
     */
    public boolean isDongleDevice(UsbDevice device) {
        // && binds tighter than ||, so each vendor/product pair is tested as a unit and either
        // pair is accepted. Every call logs the IDs in hex, so callers that scan all devices log
        // one line per device.
        if (device.getVendorId() == 39919 && device.getProductId() == 12248 || device.getVendorId() == 29234 && device.getProductId() == 9736) {
            Logger.log("UsbDevice VIDPID:" + String.format("%02x", device.getVendorId()) + "/" + String.format("%02x", device.getProductId()));
            return true;
        } else {
            Logger.log("UsbDevice2 false VIDPID:" + String.format("%02x", device.getVendorId()) + "/" + String.format("%02x", device.getProductId()));
            return false;
        }
    }

    /**
     * 查找Nano连接的设备
     */
    private UsbDevice findDongleDevice() {
        UsbDevice device;
        UsbManager usbManager = (UsbManager) appContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        // Later lookups, including every retry, skip this log line.
        if (firstDeviceLog) {
            Logger.log("mUsbDevice Size: " + deviceList.size());
            firstDeviceLog = false;
        }
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        // Returns the first match in map order, or null when no dongle is attached. Callers wrap
        // even a null result in a UsbDeviceItem and let the device check reject it.
        while (deviceIterator.hasNext()) {
            device = deviceIterator.next();
            if (isDongleDevice(device)) {
                return device;
            }
        }
        return null;
    }

    /**
     * 启动Default线程
     */
    private boolean startDefaultThread() {
        Logger.log("--- Start Default Thread ---");
        // Returns true only when a new reader was started. It returns false when the device check
        // fails and also when a reader is already marked running, so callers test
        // defaultThreadRunning first.
        boolean isOK = false;
        if (!defaultThreadRunning) {
            // The wrapper is built even when findDongleDevice returns null, and the device check
            // below decides whether to go on.
            if (usbDeviceItem == null) {
                UsbDevice mUsbDevice = findDongleDevice();
                usbDeviceItem = new UsbDeviceItem(appContext, mUsbDevice);
            }
            if (usbDeviceItem != null) {
                // 0 means the device is usable. Any other result is a status code that callers
                // pass on to their listeners.
                if (usbDeviceItem.checkUsbDevice(true) == 0) {
                    // A reader that ended on a device error clears the running flag but leaves
                    // this field set. It is told to stop before a new reader replaces it.
                    if (defaultThread != null) {
                        Logger.log("Default is not null");
                        defaultThread.stopLoop();
                    }
                    // defaultThreadRunning turns true only once run begins on the new thread, not
                    // here.
                    defaultThread = new DefaultThread();
                    defaultThread.start();
                    isOK = true;
                } else {
                    Logger.log("StartDefThread Error: UsbDevice is" + usbDeviceItem.checkUsbDevice(false));
                }
            } else {
                Logger.log("StartDefThread Error: UsbDeviceItem  is null");
            }
        } else {
            Logger.log("Def GetInfoThread is Run");
        }
        return isOK;
    }

    /**
     * 停止Default线程
     */
    private void stopDefaultThread() {
        // stopLoop already clears the flag and nulls the field. The loop exits only after its
        // current read returns.
        if (defaultThread != null) {
            defaultThread.stopLoop();
            defaultThreadRunning = false;
        }
    }

    /**
     * 获得SN码并返回
     */
    public void getSnCodeInfo(NanoSnCodeCallBack callBack) {
        // A null callback keeps the stored listener, which lets handler message 3 call back in
        // with that field.
        if (callBack != null) {
            this.snCodeCallBack = callBack;
        }
        Logger.log("--- Start GetSnCodeInfo: " + snCodeRetryCount + " ---");
        if (usbDeviceItem == null) {
            UsbDevice mUsbDevice = findDongleDevice();
            usbDeviceItem = new UsbDeviceItem(appContext, mUsbDevice);
        }
        if (usbDeviceItem != null && usbDeviceItem.getUsbDevice() != null) {
            boolean requestSn = false;
            // From API 21 (LOLLIPOP) the USB product name serves as the SN code, with no device
            // I/O. The command is sent only on older releases or when the name is null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String sncode = usbDeviceItem.getUsbDevice().getProductName();
                Logger.log("GetSnCodeInfo:" + sncode);
                if (sncode != null) {
                    // Reports status 0 with the product name as the code and clears the retry
                    // count.
                    snCodeCallBack.onUsbSnCode(0, sncode);
                    requestSn = true;
                    snCodeRetryCount = 0;
                }
            }
            if (!requestSn) {
                requestSnCode();
            }
        } else {
            // No device found. The request is retried through message 3 after one second: counts 0
            // to 1 and 1 to 2 retry, and 2 to 3 reports the device status to the listener.
            snCodeRetryCount++;
            Logger.log("Get SnCode 1 Device is Expection:" + usbDeviceItem.checkUsbDevice(false));
            if (snCodeRetryCount < 3) {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(3, 1000);
                }
            } else {
                if (snCodeCallBack != null) {
                    snCodeCallBack.onUsbSnCode(usbDeviceItem.checkUsbDevice(false), "GetSnCode1 Device is Expection");
                }
            }
        }
    }

    /**
     * Sends the SN command on a worker thread. The reply does not come back here: the reader
     * reports any frame whose first byte is -124 as the SN code and clears sendingData, which
     * suppresses the timeout this thread reports.
     */
    private void requestSnCode() {
        new Thread() {
            @Override
            public void run() {
                boolean defStarted = false;
                // Set before the request, whether or not the reader thread runs already, so that
                // an empty read does not stop it, and so that the wait below can tell whether a
                // reply arrived.
                sendingData = true;
                // If no reader can be started, the count is pinned at 3 so that the next attach or
                // permission broadcast resends the request.
                if (!defaultThreadRunning) {
                    defStarted = startDefaultThread();
                    if (!defStarted) {
                        snCodeRetryCount = 3;
                        return;
                    }
                }
                // Covers the case where a reader was already running but the device item has since
                // been dropped.
                if (usbDeviceItem == null) {
                    UsbDevice mUsbDevice = findDongleDevice();
                    usbDeviceItem = new UsbDeviceItem(appContext, mUsbDevice);
                }
                boolean closeDebug = false;
                if (snCodeRetryCount == 0) {
                    closeDebug = true;
                }
                if (usbDeviceItem != null && usbDeviceItem.checkUsbDevice(closeDebug) == 0) {
                    // The device is opened here only if the reader has not already opened it.
                    if (!usbDeviceItem.isOpend()) {
                        usbDeviceItem.open();
                    }
                    Logger.log("Send SN Code Info:" + HexFormatter.toHex(UsbCommands.snCodeCommand, UsbCommands.snCodeCommand.length));
                    // Short-circuit order matters. The send runs only if clearData succeeds, and a
                    // retry (message 3 after 500 ms) is scheduled only if that send fails with
                    // fewer than 3 retries used. A failed clearData, a successful send, or a
                    // failure past the limit all fall to the wait branch.
                    if (usbDeviceItem.clearData() && !usbDeviceItem.sendData(UsbCommands.snCodeCommand) && snCodeRetryCount < 3) {
                        snCodeRetryCount++;
                        Logger.log("Send SN Code Faild");
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(3, 500);
                        }
                    } else {
                        // After one second, sendingData is false if the reader already reported
                        // the SN. Otherwise the listener gets status 6.
                        waitMillis(1000);
                        snCodeRetryCount = 0;
                        if (sendingData) {
                            sendingData = false;
                            if (snCodeCallBack != null) {
                                snCodeCallBack.onUsbSnCode(6, "Get SnCode time out 1s");
                            }
                        }
                    }
                } else {
                    // Device unusable: the request is retried through message 3 after one second.
                    // On the third failure sendingData is cleared, so the reader may stop at its
                    // next empty read, and the device status is reported.
                    snCodeRetryCount++;
                    Logger.log("Get SnCode2 Device is Expection:" + usbDeviceItem.checkUsbDevice(false));
                    if (snCodeRetryCount < 3) {
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(3, 1000);
                        }
                    } else {
                        sendingData = false;
                        if (snCodeCallBack != null) {
                            snCodeCallBack.onUsbSnCode(usbDeviceItem.checkUsbDevice(false), "GetSnCode2 Device is Expection");
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 获得版本号并返回
     */
    public void getDeviceVersion(NanoUsbVersionCallBack callBack, int flag) {
        Logger.log("--- Start GetDeviceVersion:" + flag);
        if (callBack != null) {
            this.versionCallBack = callBack;
        }
        // Flag 1 asks the remote for version and battery, and flag 2 asks the dongle for its
        // version. The reader delivers replies as onUsbVersion(flag, code, text) with codes 11-14
        // for data and 21-22 for dongle errors, and this thread uses 23 for a timeout.
        new Thread() {
            @Override
            public void run() {
                boolean defStarted = false;
                sendingData = true;
                if (!defaultThreadRunning) {
                    defStarted = startDefaultThread();
                    // When no reader can start, the flag is parked so that a later permission
                    // grant resends it.
                    if (!defStarted) {
                        pendingVersionFlag = flag;
                        return;
                    }
                }
                if (usbDeviceItem == null) {
                    UsbDevice mUsbDevice = findDongleDevice();
                    usbDeviceItem = new UsbDeviceItem(appContext, mUsbDevice);
                }
                // Cleared once a reader is running. The device-error branch below parks the flag
                // again.
                pendingVersionFlag = 0;
                if (usbDeviceItem != null && usbDeviceItem.checkUsbDevice(true) == 0) {
                    if (!usbDeviceItem.isOpend()) {
                        usbDeviceItem.open();
                    }
                    switch (flag) {
                        case 1:
                            // Nulled before sending, so the null check after the wait shows
                            // whether the reader stored a reply.
                            remoteVersion = null;
                            if (usbDeviceItem != null) {
                                Logger.log("Send Remote Version:" + versionRetryCount + "/" + HexFormatter.toHex(UsbCommands.remoteVersionCommand, UsbCommands.remoteVersionCommand.length));
                                // A retry (message 1 after 300 ms) is scheduled only when
                                // clearData succeeded, the send failed, and fewer than 3 retries
                                // were used. Otherwise the battery command follows.
                                if (usbDeviceItem.clearData() && !usbDeviceItem.sendData(UsbCommands.remoteVersionCommand) && versionRetryCount < 3) {
                                    versionRetryCount++;
                                    Logger.log("Send Remote Version Faild");
                                    if (handler != null) {
                                        handler.sendEmptyMessageDelayed(flag, 300);
                                    }
                                    // the retry sends the battery command and waits for both
                                    break;
                                }
                            }
                            Logger.log("Send Remote Battery:" + HexFormatter.toHex(UsbCommands.remoteBatteryCommand, UsbCommands.remoteBatteryCommand.length));
                            // The battery command is sent without calling clearData. If it fails
                            // while retries remain, only a log line is written and no timeout is
                            // reported. A successful send, or a failure past the limit, leads to
                            // the one-second wait.
                            if (usbDeviceItem != null && !usbDeviceItem.sendData(UsbCommands.remoteBatteryCommand) && versionRetryCount < 3) {
                                Logger.log("Send Remote Battery Faild");
                            } else {
                                // sendingData is cleared whether or not the battery reply came.
                                // Only a missing version reply produces timeout code 23.
                                waitMillis(1000);
                                versionRetryCount = 0;
                                sendingData = false;
                                if (remoteVersion == null && versionCallBack != null) {
                                    versionCallBack.onUsbVersion(1, 23, "Get Remote Version time out 1s");
                                }
                            }
                            break;
                        case 2:
                            // Nulled before sending so that the wait can tell whether the dongle's
                            // type-1 reply arrived.
                            dongleVersion = null;
                            if (usbDeviceItem != null) {
                                Logger.log("Send Dongle Version:" + versionRetryCount + "/" + HexFormatter.toHex(UsbCommands.dongleVersionCommand, UsbCommands.dongleVersionCommand.length));
                                // Same retry rule as flag 1, resent as message 2 after 300 ms.
                                if (usbDeviceItem.clearData() && !usbDeviceItem.sendData(UsbCommands.dongleVersionCommand) && versionRetryCount < 3) {
                                    Logger.log("Send Dongle Version Faild");
                                    versionRetryCount++;
                                    if (handler != null) {
                                        handler.sendEmptyMessageDelayed(flag, 300);
                                    }
                                } else {
                                    waitMillis(1000);
                                    versionRetryCount = 0;
                                    sendingData = false;
                                    if (dongleVersion == null && versionCallBack != null) {
                                        versionCallBack.onUsbVersion(2, 23, "Get Dongle Version time out 1s");
                                    }
                                }
                            }
                            break;
                    }
                } else {
                    // Device unusable: the flag is parked for the permission broadcast. The
                    // listener gets the device status both as the code and inside the text, and no
                    // handler retry is scheduled.
                    pendingVersionFlag = flag;
                    sendingData = false;
                    Logger.log("Get Version Device is Expection:" + usbDeviceItem.checkUsbDevice(false));
                    if (versionCallBack != null) {
                        versionCallBack.onUsbVersion(flag, usbDeviceItem.checkUsbDevice(false), "UsbDevice is Expection:" + usbDeviceItem.checkUsbDevice(false));
                    }
                }
            }
        }.start();
    }

    /**
     * 获得连接着的蓝牙状态
     */
    public void getDongleWithBle(NanoUsbActionCallBack callBack) {
        Logger.log("--- Start get state of dongle with Ble");
        if (callBack != null) {
            this.actionCallBack = callBack;
        }
        // The reply is not matched here. Any reader frame starting with 93 clears sendingData, and
        // connect or disconnect frames also call onUsbConnection. If nothing clears the flag
        // within one second, the link is reported as disconnected.
        new Thread() {
            @Override
            public void run() {
                boolean defStarted = false;
                sendingData = true;
                if (!defaultThreadRunning) {
                    defStarted = startDefaultThread();
                    if (!defStarted) {
                        // Pinned at 3 so that the attach broadcast resends the request as message
                        // 4.
                        bleRetryCount = 3;
                        return;
                    }
                }
                if (usbDeviceItem == null) {
                    UsbDevice mUsbDevice = findDongleDevice();
                    usbDeviceItem = new UsbDeviceItem(appContext, mUsbDevice);
                }
                boolean closeDebug = false;
                if (bleRetryCount == 0) {
                    closeDebug = true;
                }
                if (usbDeviceItem != null && usbDeviceItem.checkUsbDevice(closeDebug) == 0) {
                    if (!usbDeviceItem.isOpend()) {
                        usbDeviceItem.open();
                    }
                    Logger.log("Send DongleWithBle Code Info:" + HexFormatter.toHex(UsbCommands.dongleWithBleCommand, UsbCommands.dongleWithBleCommand.length));
                    // Same short-circuit retry rule as the SN request, resent as message 4 after
                    // 300 ms.
                    if (usbDeviceItem.clearData() && !usbDeviceItem.sendData(UsbCommands.dongleWithBleCommand) && bleRetryCount < 3) {
                        bleRetryCount++;
                        Logger.log("Send DongleWithBle Code Faild");
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(4, 300);
                        }
                    } else {
                        waitMillis(1000);
                        bleRetryCount = 0;
                        if (sendingData) {
                            sendingData = false;
                            if (actionCallBack != null) {
                                actionCallBack.onUsbConnection(false);
                            }
                        }
                    }
                } else {
                    // Device unusable: the request is retried through message 4 after one second.
                    // On the third failure sendingData is cleared and onUsbConnection(false) is
                    // reported.
                    bleRetryCount++;
                    Logger.log("Get DongleWithBle Device is Expection:" + usbDeviceItem.checkUsbDevice(false));
                    if (bleRetryCount < 3) {
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(4, 1000);
                        }
                    } else {
                        sendingData = false;
                        if (actionCallBack != null) {
                            actionCallBack.onUsbConnection(false);
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 发送键码至蓝牙
     */
    private void sendKeyCode(int keyType, byte[] keyCode) {
        // Sends one key-code frame. Retries carry the key type and bytes in a Bundle on message 6,
        // which comes back into this method. The ack is a reader frame starting 93, -120, and its
        // byte 2 is passed to the listener as the key type with status 0.
        new Thread() {
            @Override
            public void run() {
                boolean defStarted = false;
                sendingData = true;
                if (!defaultThreadRunning) {
                    defStarted = startDefaultThread();
                    if (!defStarted) {
                        keyRetryCount = 3;
                        return;
                    }
                }
                if (usbDeviceItem == null) {
                    UsbDevice mUsbDevice = findDongleDevice();
                    usbDeviceItem = new UsbDeviceItem(appContext, mUsbDevice);
                }
                boolean closeDebug = false;
                if (keyRetryCount == 0) {
                    closeDebug = true;
                }
                if (usbDeviceItem != null && usbDeviceItem.checkUsbDevice(closeDebug) == 0) {
                    if (!usbDeviceItem.isOpend()) {
                        usbDeviceItem.open();
                    }
                    Logger.log("Send KeyCode Info:" + HexFormatter.toHex(keyCode, keyCode.length));
                    // Same short-circuit retry rule, with a 300 ms delay.
                    if (usbDeviceItem.clearData() && !usbDeviceItem.sendData(keyCode) && keyRetryCount < 3) {
                        keyRetryCount++;
                        Logger.log("Send KeyCode Faild");
                        if (handler != null) {
                            Message msg = Message.obtain();
                            msg.what = 6;
                            Bundle bundle = new Bundle();
                            bundle.putInt("KeyType", keyType);
                            bundle.putByteArray("KeyCode", keyCode);
                            msg.setData(bundle);
                            handler.sendMessageDelayed(msg, 300);
                        }
                    } else {
                        // After the wait the pending count drops by one, and a timeout (status 6)
                        // is reported only if the count is zero or below and no ack cleared
                        // sendingData. Example: when the ack arrives, the reader clears the flag,
                        // moves the count from 0 to -1 and reports success; this thread then takes
                        // it to -2 and stays silent.
                        waitMillis(1000);
                        keyRetryCount = 0;
                        keyPendingCount--;
                        if (keyPendingCount <= 0 && sendingData) {
                            sendingData = false;
                            if (keyCodeCallBack != null) {
                                keyCodeCallBack.onUsbKeyCode(keyType, 6, "Send KeyCode Timeout");
                            }
                        }
                    }
                } else {
                    // Device unusable: the request is retried through message 6 after 300 ms. On
                    // the third failure the device status is reported with the key type.
                    keyRetryCount++;
                    Logger.log("Send KeyCode Device is Expection:" + usbDeviceItem.checkUsbDevice(false));
                    if (keyRetryCount < 3) {
                        if (handler != null) {
                            Message msg = Message.obtain();
                            msg.what = 6;
                            Bundle bundle = new Bundle();
                            bundle.putInt("KeyType", keyType);
                            bundle.putByteArray("KeyCode", keyCode);
                            msg.setData(bundle);
                            handler.sendMessageDelayed(msg, 300);
                        }
                    } else {
                        sendingData = false;
                        if (keyCodeCallBack != null) {
                            keyCodeCallBack.onUsbKeyCode(keyType, usbDeviceItem.checkUsbDevice(false), "Send KeyCode Device is Expection");
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 开始升级
     */
    public void startUpgrade(int type, String binPath) {
        Logger.log("--- Device is startUpgrade：" + type);
        // A call made while an upgrade thread exists and upgrading is true is ignored with a log
        // line only, and the caller gets no callback.
        if (upgradeThread != null && upgrading) {
            Logger.log("UpgradeThread has running");
        } else {
            // Clears acks left over from an earlier run, which would otherwise let stages pass at
            // once.
            resetOtaFlags();
            // Set before the thread starts so that the reader keeps running through empty reads
            // from the start.
            upgrading = true;
            upgradeThread = new UpgradeThread(type, binPath);
            upgradeThread.start();
        }
    }

    /**
     * 停止升级
     */
    private void stopUpgrade() {
        Logger.log("--- Device is stopUpgrade ---");
        // Only clears upgrading and the thread field, without interrupting the thread. The remote
        // path checks upgrading in every wait, but the dongle path checks it only while waiting
        // for the data end, so its other stage waits run out their timeouts.
        if (upgradeThread != null) {
            upgradeThread.stopUpgradeThread();
            upgrading = false;
        }
    }

    /**
     * 发送BLE的File
     */
    private void sendBleOtaFile(BleOtaFile upgradeFile) {
        // Remote upgrade as a chain of stages, each gated by an ack the reader sets: image info,
        // data, file head, entry, reset. A stage runs only if the previous ack arrived, so one
        // missed ack skips the rest and ends in state 20.
        int retryCount;
        if (otaCallBack != null) {
            otaCallBack.onUsbOtaStateChange(1, 12);
        }
        // Up to 2 sends of the image-info frame, each followed by up to 50 polls 200 ms apart (10
        // s) for the ack or a stop.
        for (retryCount = 0; retryCount < 2; retryCount++) {
            otaSendBuffer = new byte[32];
            // Only the first 21 bytes of the built packet are copied, and the rest of the 32-byte
            // frame stays zero.
            System.arraycopy(upgradeFile.buildPacket((byte) 92), 0, otaSendBuffer, 0, 21);
            // upgrading is tested before sending, so after a stop the frame is not sent and only
            // the failure is logged.
            if (upgrading && usbDeviceItem.sendData(otaSendBuffer)) {
                Logger.log("Send ImagePacket Info:" + HexFormatter.toHex(otaSendBuffer, otaSendBuffer.length));
            } else {
                Logger.logError("Send ImagePacket Failed");
            }
            for (int i = 0; i < 50; i++) {
                waitMillis(200);
                if (imageInfoAck || !upgrading) {
                    break;
                }
            }
            if (imageInfoAck) {
                break;
            }
        }
        if (imageInfoAck) {
            if (otaCallBack != null) {
                otaCallBack.onUsbOtaStateChange(1, 14);
            }
            // Only packet 0 is sent from this thread. Each -16 reply makes the reader send the
            // next packet, so the transfer moves one packet per reply while this loop waits up to
            // 300 × 600 ms (180 s) for remoteBinEnd.
            sendBleOtaPacket(upgradeFile, 0);
            for (int i = 0; i < 300; i++) {
                waitMillis(600);
                if (remoteBinEnd || !upgrading) {
                    break;
                }
            }
        }
        if (remoteBinEnd) {
            if (otaCallBack != null) {
                otaCallBack.onUsbOtaStateChange(1, 13);
            }
            // The file-head frame is sent 4 times back to back, with the attempt number passed to
            // the builder. A single wait of up to 300 × 100 ms (30 s) then follows.
            for (retryCount = 0; retryCount < 4; retryCount++) {
                otaSendBuffer = new byte[32];
                System.arraycopy(upgradeFile.buildFileHeadPacket((byte) 92, retryCount), 0, otaSendBuffer, 0, 21);
                if (upgrading && usbDeviceItem.sendData(otaSendBuffer)) {
                    Logger.log("Send FileHead Package Info:" + HexFormatter.toHex(otaSendBuffer, otaSendBuffer.length));
                } else {
                    Logger.log("send FileHead Package Faild:" + retryCount);
                }
            }
            for (int i = 0; i < 300; i++) {
                waitMillis(100);
                // fileHeadAck comes only from a later -8 reply with 3 in byte 3.
                if (fileHeadAck || !upgrading) {
                    break;
                }
            }
        }
        if (fileHeadAck) {
            if (otaCallBack != null) {
                otaCallBack.onUsbOtaStateChange(1, 15);
            }
            // Entry stage: up to 2 sends, each followed by up to 10 s of polling.
            for (retryCount = 0; retryCount < 2; retryCount++) {
                otaSendBuffer = new byte[32];
                System.arraycopy(upgradeFile.buildEntryPacket((byte) 92), 0, otaSendBuffer, 0, 21);
                if (upgrading && usbDeviceItem.sendData(otaSendBuffer)) {
                    Logger.log("Send EntryCmd Package Info:" + HexFormatter.toHex(otaSendBuffer, otaSendBuffer.length));
                } else {
                    Logger.log("Send EntryCmd Package Faild");
                }
                for (int i = 0; i < 50; i++) {
                    waitMillis(200);
                    if (entryAck || !upgrading) {
                        break;
                    }
                }
                if (entryAck) {
                    break;
                }
            }
        }
        if (entryAck) {
            if (otaCallBack != null) {
                otaCallBack.onUsbOtaStateChange(1, 17);
            }
            // Reset stage: the frame is built without the 92 argument the other remote frames get,
            // and it has the same 2 × 10 s retry pattern.
            for (retryCount = 0; retryCount < 2; retryCount++) {
                otaSendBuffer = new byte[32];
                System.arraycopy(upgradeFile.buildResetPacket(), 0, otaSendBuffer, 0, 21);
                if (upgrading && usbDeviceItem.sendData(otaSendBuffer)) {
                    Logger.log("Send Reset Package Info:" + HexFormatter.toHex(otaSendBuffer, otaSendBuffer.length));
                } else {
                    Logger.log("Send Reset Package Faild");
                }
                for (int i = 0; i < 50; i++) {
                    waitMillis(200);
                    if (resetAck || !upgrading) {
                        break;
                    }
                }
                if (resetAck) {
                    break;
                }
            }
        }
        // Because the reset stage runs only after an entry ack, this test passes as soon as the
        // entry ack arrived, whether or not the reset was acknowledged.
        if (entryAck || resetAck) {
            upgrading = false;
            Logger.log("USB BLE Device OTA Success");
            if (otaCallBack != null) {
                otaCallBack.onUsbOtaStateChange(1, 10);
            }
            return;
        }
        upgrading = false;
        Logger.log("USB BLE Device OTA Faild");
        if (otaCallBack != null) {
            otaCallBack.onUsbOtaStateChange(1, 20);
        }
    }

    /**
     * 发送BLE包
     */
    private void sendBleOtaPacket(BleOtaFile upgradeFile, int binPackageCount) {
        byte[] binDataSendBuffer;
        // Packet 0 starts a transfer: the packet length is raised by one here and the data stage
        // is reported again. With the default of 20, the run uses 21.
        if (binPackageCount == 0) {
            otaPacketCount++;
            if (otaCallBack != null) {
                otaCallBack.onUsbOtaStateChange(1, 14);
            }
        }
        // The packet total comes from the file for the current length. When the reader asks for
        // index == total (last acknowledged index plus one), remoteBinEnd is set instead of
        // sending anything.
        int musbBinpackcount = upgradeFile.getPacketCount(otaPacketCount);
        if (binPackageCount == musbBinpackcount) {
            Logger.log("Remote Bin Package End");
            remoteBinEnd = true;
            return;
        }
        // Percentage rounded to a whole number. For packet 37 of 200: 37/200 × 10000 = 1850,
        // 1850/100 = 18.5, and Math.round gives 19.0.
        float progress = (float) Math.round((((float) binPackageCount / (float) musbBinpackcount) * 10000.0f) / 100.0f);
        if (otaCallBack != null) {
            otaCallBack.onUsbOtaProgress(1, progress);
        }
        byte[] pakageBuffer = upgradeFile.buildDataPacket((byte) 92, binPackageCount, otaPacketCount);
        // Builds a 22-byte frame whose bytes 0-4 copy the header of the built packet, with bytes
        // 6-21 filled per chunk.
        binDataSendBuffer = new byte[22];
        System.arraycopy(pakageBuffer, 0, binDataSendBuffer, 0, 5);
        otaSendBuffer = binDataSendBuffer;
        // 每个USB包携带16字节数据,第6字节为包序号
        int bleForceCount = (otaPacketCount - 5) / 16;
        for (int i = 0; i < bleForceCount; i++) {
            otaSendBuffer[5] = (byte) i;
            // Chunk i starts at offset 5 + 16 × i of the built packet.
            System.arraycopy(pakageBuffer, (i * 16) + 5, binDataSendBuffer, 6, 16);
            // A failed send clears upgrading and reports a data error. The loop keeps counting but
            // sends nothing more, and the upgrade thread's wait ends on the cleared flag.
            if (upgrading && !usbDeviceItem.sendData(otaSendBuffer)) {
                upgrading = false;
                if (otaCallBack != null) {
                    otaCallBack.onUsbOtaErrorInfo(1, 13, 11, "Data Packet Failed");
                }
            }
        }
    }

    /**
     * 发送USBFile
     */
    private void sendUsbOtaFile(UsbOtaFile upgradeFile) {
        // Dongle upgrade as a chain of acked stages: upgrade mode, bin header, data, up-end,
        // flash, reset. Every frame here is a full 32 bytes, and each stage runs only if the
        // previous ack arrived.
        int retryCount;
        if (otaCallBack != null) {
            otaCallBack.onUsbOtaStateChange(2, 12);
        }
        for (retryCount = 0; retryCount < 2; retryCount++) {
            otaSendBuffer = new byte[32];
            // These stage waits poll only their own ack, not upgrading, so each one runs its full
            // 10 s per attempt unless the ack arrives.
            System.arraycopy(upgradeFile.buildUpgradePacket(), 0, otaSendBuffer, 0, 32);
            if (usbDeviceItem != null && usbDeviceItem.sendData(otaSendBuffer)) {
                Logger.log("Send Upgrade Package Info:" + HexFormatter.toHex(otaSendBuffer, otaSendBuffer.length));
            } else {
                Logger.logError("Send Upgrade Expection");
            }
            for (int i = 0; i < 50; i++) {
                waitMillis(200);
                if (upModeAck) {
                    break;
                }
            }
            if (upModeAck) {
                break;
            }
        }
        if (upModeAck) {
            if (otaCallBack != null) {
                otaCallBack.onUsbOtaStateChange(2, 13);
            }
            for (retryCount = 0; retryCount < 2; retryCount++) {
                otaSendBuffer = new byte[32];
                System.arraycopy(upgradeFile.buildHeaderPacket(), 0, otaSendBuffer, 0, 32);
                if (usbDeviceItem != null && usbDeviceItem.sendData(otaSendBuffer)) {
                    Logger.log("Send 150 Bin Hender Info:" + HexFormatter.toHex(otaSendBuffer, otaSendBuffer.length));
                } else {
                    Logger.logError("Send 150 Bin Hender Expection");
                }
                for (int i = 0; i < 50; i++) {
                    waitMillis(200);
                    if (binHeaderAck) {
                        break;
                    }
                }
                if (binHeaderAck) {
                    break;
                }
            }
        }
        if (binHeaderAck) {
            if (otaCallBack != null) {
                otaCallBack.onUsbOtaStateChange(2, 14);
            }
            // Sends data packet 0. Each type-4 dongle reply carries the offset received, and the
            // reader sends the packet after it, so this thread waits up to 180 s for binEndAck.
            sendUsbOtaPacket(upgradeFile, 0);
            for (int i = 0; i < 300; i++) {
                waitMillis(600);
                if (binEndAck || !upgrading) {
                    break;
                }
            }
        }
        if (binEndAck) {
            if (otaCallBack != null) {
                otaCallBack.onUsbOtaStateChange(2, 15);
            }
            for (retryCount = 0; retryCount < 2; retryCount++) {
                otaSendBuffer = new byte[32];
                System.arraycopy(upgradeFile.buildUpEndPacket(), 0, otaSendBuffer, 0, 32);
                if (usbDeviceItem.sendData(otaSendBuffer)) {
                    Logger.log("Send UpEndInfo Info:" + HexFormatter.toHex(otaSendBuffer, otaSendBuffer.length));
                } else {
                    Logger.logError("Send UpEndInfor Expection");
                }
                for (int i = 0; i < 50; i++) {
                    waitMillis(200);
                    if (upEndAck) {
                        break;
                    }
                }
                if (upEndAck) {
                    break;
                }
            }
        }
        if (upEndAck) {
            if (otaCallBack != null) {
                otaCallBack.onUsbOtaStateChange(2, 16);
            }
            for (retryCount = 0; retryCount < 2; retryCount++) {
                otaSendBuffer = new byte[32];
                System.arraycopy(upgradeFile.buildFlashPacket(), 0, otaSendBuffer, 0, 32);
                if (usbDeviceItem.sendData(otaSendBuffer)) {
                    Logger.log("Send UpFlash Package Info:" + HexFormatter.toHex(otaSendBuffer, otaSendBuffer.length));
                } else {
                    Logger.log("Send 150U UpFlash Failed");
                }
                for (int i = 0; i < 50; i++) {
                    waitMillis(200);
                    if (flashAck) {
                        break;
                    }
                }
                if (flashAck) {
                    break;
                }
            }
        }
        if (flashAck) {
            if (otaCallBack != null) {
                otaCallBack.onUsbOtaStateChange(2, 17);
            }
            // A failed reset send is not logged, but the wait for the ack still runs.
            for (retryCount = 0; retryCount < 2; retryCount++) {
                otaSendBuffer = new byte[32];
                System.arraycopy(upgradeFile.buildResetPacket(), 0, otaSendBuffer, 0, 32);
                if (usbDeviceItem.sendData(otaSendBuffer)) {
                    Logger.log("Send Reset Package Info:" + HexFormatter.toHex(otaSendBuffer, otaSendBuffer.length));
                }
                for (int i = 0; i < 50; i++) {
                    waitMillis(200);
                    if (reset150Ack) {
                        break;
                    }
                }
                if (reset150Ack) {
                    break;
                }
            }
        }
        // A flash ack alone counts as success, and the reset ack is not required.
        if (flashAck || reset150Ack) {
            upgrading = false;
            Logger.log("USB 150U Device OTA Success");
            if (otaCallBack != null) {
                otaCallBack.onUsbOtaStateChange(2, 10);
            }
            return;
        }
        Logger.log("USB 150U Device OTA Faild");
        if (otaCallBack != null) {
            otaCallBack.onUsbOtaStateChange(2, 20);
        }
        upgrading = false;
    }

    /**
     * 发送USB包
     */
    private void sendUsbOtaPacket(UsbOtaFile mUpgradeFile, int binPackageCount) {
        if (mUpgradeFile == null) {
            Logger.log("Send 150U Bin failed: mUpgradeFile is null");
            return;
        }
        // Total packet count for 32-byte frames. An index equal to it means all data has gone out,
        // so binEndAck is set instead of sending.
        int packageCount = mUpgradeFile.getPacketCount(32);
        if (binPackageCount == mUpgradeFile.getPacketCount(32)) {
            Logger.log("150U Bin Package End");
            binEndAck = true;
            return;
        }
        float progress;
        otaSendBuffer = new byte[32];
        // The builder takes a byte offset of 16 per packet, so packet 3 starts at offset 48.
        System.arraycopy(mUpgradeFile.buildBinDataPacket(binPackageCount * 16), 0, otaSendBuffer, 0, 32);
        if (usbDeviceItem.sendData(otaSendBuffer)) {
            // Example: packet 50 of 400 gives 12.5, which Math.round turns into 13.0. A failed
            // send is not repeated; it is only logged and followed by a 100 ms pause.
            progress = (float) Math.round((((float) binPackageCount / (float) packageCount) * 10000.0f) / 100.0f);
            if (otaCallBack != null) {
                otaCallBack.onUsbOtaProgress(2, progress);
            }
            return;
        }
        Logger.log("Send 150U Bin failed:" + HexFormatter.toHex(otaSendBuffer, otaSendBuffer.length));
        waitMillis(100);
    }

    /**
     * Clears all eleven stage flags for both upgrade paths. Only startUpgrade calls it, just
     * before a new upgrade thread starts.
     */
    private void resetOtaFlags() {
        upModeAck = false;
        binHeaderAck = false;
        binEndAck = false;
        upEndAck = false;
        flashAck = false;
        reset150Ack = false;
        imageInfoAck = false;
        remoteBinEnd = false;
        fileHeadAck = false;
        entryAck = false;
        resetAck = false;
    }

    /**
     * Adds len bytes from offset with byte overflow, so the result is the sum modulo 256 as a
     * signed byte. Example: 0x7F + 0x02 gives 0x81, read as -127.
     */
    private byte checksum(byte[] data, int offset, int len) {
        byte sum = 0;
        for (int i = offset; i < offset + len; i++) {
            sum += data[i];
        }
        return sum;
    }

    /**
     * Every dongle reply checks bytes 0-30 against byte 31 with this.
     */
    private boolean verifyChecksum(byte[] data, int offset, int len, byte cs) {
        if (checksum(data, offset, len) == cs) {
            return true;
        }
        return false;
    }

    /**
     * An interrupt ends the sleep early and is only printed. Callers cannot tell, because the
     * result is always true.
     */
    private boolean waitMillis(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Teardown order: close and drop the device, unregister broadcasts, stop the reader and any
     * upgrade, then drop queued retries so none restarts work. init must run again before the
     * object is reused.
     */
    public void onRelease() {
        Logger.log("---NanoUsbService onRelease---");
        if (usbDeviceItem != null) {
            usbDeviceItem.close();
            usbDeviceItem = null;
        }
        unregisterUsbReceiver(getContext());
        stopDefaultThread();
        stopUpgrade();
        if (handler != null) {
            // Passing null removes every queued retry message, whatever its code.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        appContext = null;
    }

    /**
     * Acts only on devices that pass isDongleDevice. A permission grant or an attach with
     * permission rebuilds usbDeviceItem and resends requests parked for lack of a device, and a
     * detach clears that state and stops the threads.
     */
    class UsbEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.nanosic.USB_PERMISSION".equals(action)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device != null && isDongleDevice(device)) {
                    // On a grant the item is rebuilt for the granted device. An SN request pinned
                    // at 3 and any parked version flag are resent after 500 ms.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        Logger.log(" USB device 有权限:" + device.getDeviceName());
                        if (actionCallBack != null) {
                            actionCallBack.onUsbPermission(true);
                        }
                        usbDeviceItem = new UsbDeviceItem(appContext, device);
                        if (snCodeRetryCount == 3 && handler != null) {
                            handler.sendEmptyMessageDelayed(3, 500);
                        }
                        if (pendingVersionFlag != 0 && handler != null) {
                            handler.sendEmptyMessageDelayed(pendingVersionFlag, 500);
                        }
                    } else {
                        Logger.log(" USB device 无权限:" + device.getDeviceName());
                        if (actionCallBack != null) {
                            actionCallBack.onUsbPermission(false);
                        }
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                Logger.log(" USB device attached");
                if (device != null && isDongleDevice(device)) {
                    if (actionCallBack != null) {
                        actionCallBack.onUsbAttaced();
                    }
                    usbDeviceItem = new UsbDeviceItem(appContext, device);
                    // Only when the new device already has permission is the listener told and the
                    // pinned SN and link-state requests resent. Version requests are resent only
                    // by a permission grant.
                    if (usbDeviceItem != null && usbDeviceItem.checkUsbPermission(false)) {
                        if (actionCallBack != null) {
                            actionCallBack.onUsbPermission(true);
                        }
                        if (snCodeRetryCount == 3 && handler != null) {
                            handler.sendEmptyMessageDelayed(3, 500);
                        }
                        if (bleRetryCount == 3 && handler != null) {
                            handler.sendEmptyMessageDelayed(4, 500);
                        }
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // Resets the parked version flag and the SN count so that nothing is resent on the
                // next attach, closes and drops the device, and stops the reader and any upgrade.
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                Logger.log(" USB device detached");
                if (device != null && isDongleDevice(device)) {
                    if (actionCallBack != null) {
                        actionCallBack.onUsbDetaced();
                    }
                    pendingVersionFlag = 0;
                    snCodeRetryCount = 0;
                    if (usbDeviceItem != null) {
                        usbDeviceItem.close();
                        usbDeviceItem = null;
                    }
                    stopDefaultThread();
                    stopUpgrade();
                }
            }
        }
    }

    /**
     * Dispatches retries by message code: 0 starts a reader, 1 and 2 are version requests, 3 the
     * SN request, 4 link state, 5 an upgrade read from the Bundle keys flag and binPath, and 6 a
     * key code read from KeyType and KeyCode. Messages are ignored once the weakly held context
     * has been collected.
     */
    private class UsbHandler extends Handler {
        private final WeakReference<Context> contextRef;

        public UsbHandler(Looper looper, Context context) {
            super(looper);
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Context context = contextRef.get();
            if (context != null) {
                switch (msg.what) {
                    case 5:
                        int upgradeFlag = msg.getData().getInt("flag");
                        String binpath = msg.getData().getString("binPath");
                        startUpgrade(upgradeFlag, binpath);
                        return;
                    case 6:
                        int keyCodeType = msg.getData().getInt("KeyType");
                        byte[] keys = msg.getData().getByteArray("KeyCode");
                        sendKeyCode(keyCodeType, keys);
                        return;
                    case 4:
                        getDongleWithBle(actionCallBack);
                        return;
                    case 3:
                        // Passing the stored listener back keeps it, because the request methods
                        // ignore null.
                        getSnCodeInfo(snCodeCallBack);
                        return;
                    case 1:
                        getDeviceVersion(versionCallBack, 1);
                        return;
                    case 2:
                        getDeviceVersion(versionCallBack, 2);
                        return;
                    case 0:
                        startDefaultThread();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * The only reader of device frames. It reads 32-byte frames in a loop and dispatches on byte
     * 0: 93 for link and key acks, -127 followed by 92 for remote replies, 36 for dongle replies,
     * and -124 for the SN code. It also calls the OTA packet senders, so both data transfers
     * advance on this thread.
     */
    class DefaultThread extends Thread {
        /**
         * Checked once per loop pass, so a read already in progress finishes before the loop sees
         * a stop.
         */
        private boolean stopRequested = false;

        DefaultThread() {
        }

        /**
         * Called from other threads and from inside run. Clearing the shared fields here lets
         * startDefaultThread launch a new reader right away.
         */
        private void stopLoop() {
            stopRequested = true;
            Logger.log("DefaultThread Stop");
            defaultThread = null;
            defaultThreadRunning = false;
        }

        @Override
        public void run() {
            boolean isUsbOK = false;
            Logger.log("DefaultThread is runing");
            defaultThreadRunning = true;
            if (usbDeviceItem != null && usbDeviceItem.checkUsbDevice(false) == 0) {
                if (usbDeviceItem == null || !usbDeviceItem.isOpend()) {
                    isUsbOK = usbDeviceItem.open();
                } else {
                    isUsbOK = true;
                }
            } else {
                Logger.log("DefaultThread UsbDevice Expection:" + usbDeviceItem.checkUsbDevice(false));
                isUsbOK = false;
            }
            if (isUsbOK) {
                Logger.log("--- Start get USB Data ---");
                while (!stopRequested) {
                    // The device is rechecked on every pass. A null item or a failed check ends
                    // the thread and clears the running flag but leaves defaultThread set.
                    if (usbDeviceItem == null || usbDeviceItem.checkUsbDevice(false) != 0) {
                        Logger.log("DefaultThread Usb Device Expection ,So Stop");
                        defaultThreadRunning = false;
                        return;
                    } else {
                        byte[] frame = new byte[32];
                        // receiveBuffer points at the same array that the read fills, and the
                        // parsing below uses receiveBuffer.
                        receiveBuffer = frame;
                        // A failed read keeps the loop alive only while an upgrade runs or a
                        // request awaits its reply. Otherwise the thread stops itself. This is why
                        // request threads set sendingData before each request.
                        if (usbDeviceItem == null || !usbDeviceItem.reciveData(frame)) {
                            if (upgrading || sendingData) {
                                Logger.log("UpgrageThread is runing or Send data:" + upgrading + "/" + sendingData);
                            } else {
                                Logger.log("ReciveData -1,Upgrage and Send data is stop,So Stop DefaultThread");
                                stopLoop();
                            }
                        } else {
                            byte[] cmdBuffer;
                            // Any frame starting with 93 clears sendingData, which ends a waiting
                            // link-state or key request without a timeout.
                            if (receiveBuffer[0] == 93) {
                                // A second byte of -120 marks a key ack. Byte 2 goes to the
                                // listener as the key type with status 0, once the pending count
                                // is zero or below.
                                if (receiveBuffer[1] == -120) {
                                    sendingData = false;
                                    keyPendingCount--;
                                    Logger.log("Recive KeyCode BackPackage:" + keyPendingCount + "/" + HexFormatter.toHex(receiveBuffer, 4));
                                    if (keyPendingCount <= 0 && keyCodeCallBack != null) {
                                        keyCodeCallBack.onUsbKeyCode(receiveBuffer[2], 0, "Recive KeyCode BackPackage");
                                    }
                                }
                                sendingData = false;
                                // The frame prefix is compared with the disconnect and connect
                                // command arrays, each over that array's own length.
                                cmdBuffer = new byte[UsbCommands.disconnectCommand.length];
                                System.arraycopy(receiveBuffer, 0, cmdBuffer, 0, cmdBuffer.length);
                                if (Arrays.equals(cmdBuffer, UsbCommands.disconnectCommand)) {
                                    Logger.log("USB with Ble disconnected");
                                    usbDeviceItem.setConnected(false);
                                    if (actionCallBack != null) {
                                        actionCallBack.onUsbConnection(false);
                                    }
                                }
                                cmdBuffer = new byte[UsbCommands.connectCommand.length];
                                System.arraycopy(receiveBuffer, 0, cmdBuffer, 0, cmdBuffer.length);
                                if (Arrays.equals(cmdBuffer, UsbCommands.connectCommand)) {
                                    Logger.log("USB with Remote connected");
                                    usbDeviceItem.setConnected(true);
                                    if (actionCallBack != null) {
                                        actionCallBack.onUsbConnection(true);
                                    }
                                }
                            }
                            // 遥控器OTA应答
                            if (receiveBuffer[0] == -127 && receiveBuffer[1] == 92) {
                                // Any remote reply marks the link as connected, and the remote
                                // upgrade checks this before it starts.
                                usbDeviceItem.setConnected(true);
                                switch (receiveBuffer[2]) {
                                    case -7:
                                        // Bytes 3-4 are shown as VID/PID, and bytes 6 then 5 as
                                        // the version. Example: 0x34 in byte 5 and 0x12 in byte 6
                                        // give "1234".
                                        String vidpid = String.format("%02x%02x", receiveBuffer[3], receiveBuffer[4]);
                                        String version = String.format("%02x%02x", receiveBuffer[6], receiveBuffer[5]);
                                        Logger.log("Remote VID PID:" + vidpid);
                                        Logger.log("Remote version:" + version);
                                        System.arraycopy(receiveBuffer, 3, remoteInfo, 0, 4);
                                        remoteVersion = version;
                                        if (versionCallBack != null) {
                                            versionCallBack.onUsbVersion(1, 11, version);
                                            versionCallBack.onUsbVersion(1, 12, vidpid);
                                            versionCallBack.onUsbVersion(1, 13, "false");
                                        }
                                        break;
                                    case -16:
                                        // Little-endian packet index: bytes 3 and 4 of 0x0A and
                                        // 0x01 give 0x010A = 266, so packet 267 is sent next.
                                        int remoteBinPacketCount = ((receiveBuffer[4] << 8) & 0xff00) + (receiveBuffer[3] & 0xff);
                                        Logger.log("Recive Remote Bin Package Info:" + remoteBinPacketCount);
                                        if (usbDeviceItem != null) {
                                            // Sending here, on the reader thread, is what advances
                                            // the remote transfer. The upgrade thread only waits
                                            // for remoteBinEnd.
                                            sendBleOtaPacket(usbDeviceItem.getOtaBleBin(), remoteBinPacketCount + 1);
                                        }
                                        break;
                                    case -128:
                                        // The remote's packet length replaces the current value.
                                        // sendBleOtaPacket adds one to whatever is current when
                                        // packet 0 goes out.
                                        otaPacketCount = ((receiveBuffer[4] << 8) & 0xff00) + (receiveBuffer[3] & 0xff);
                                        Logger.log("Recive Package Length:" + otaPacketCount);
                                        break;
                                    case -5:
                                        Logger.log("Recive Bin Reset Info");
                                        resetAck = true;
                                        break;
                                    case -6:
                                        Logger.log("Recive Bin Entry Info");
                                        entryAck = true;
                                        break;
                                    case -8:
                                        // The first -8 reply of a run counts as the image-info
                                        // ack. Later ones count as the file-head ack only when
                                        // byte 3 is 3.
                                        if (!imageInfoAck) {
                                            imageInfoAck = true;
                                            Logger.log("Recive Bin Image Info");
                                        } else if (receiveBuffer[3] == 3) {
                                            fileHeadAck = true;
                                            Logger.log("Recive Bin Header Info");
                                        }
                                        break;
                                    case -9:
                                        sendingData = false;
                                        // Little-endian battery value in bytes 3-4, also copied to
                                        // remoteInfo bytes 4-5 for the upgrade's battery check.
                                        // This reply also clears sendingData.
                                        remoteBattery = ((receiveBuffer[4] << 8) & 0xff00) + (receiveBuffer[3] & 0xff);
                                        Logger.log("Remote battery:" + String.format("%d", remoteBattery));
                                        System.arraycopy(receiveBuffer, 3, remoteInfo, 4, 2);
                                        if (versionCallBack != null) {
                                            versionCallBack.onUsbVersion(1, 14, "" + remoteBattery);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Dongle OTA及版本应答
                            if (receiveBuffer[0] == 36) {
                                int binDataOffset;
                                // Every dongle reply uses byte 1 for the reply type, byte 2 as a
                                // status where non-zero is an error, and byte 31 as the checksum
                                // of bytes 0-30. Error reports use 21 for a bad status and 22 for
                                // a bad checksum.
                                switch (receiveBuffer[1]) {
                                    case 2:
                                        if (receiveBuffer[2] != 0) {
                                            Logger.log("Recive 150 UpMode/Image State Error:" + receiveBuffer[2]);
                                            if (otaCallBack != null) {
                                                otaCallBack.onUsbOtaErrorInfo(2, 12, 21, "150UpMode/Image State Error:" + receiveBuffer[2]);
                                            }
                                        } else if (verifyChecksum(receiveBuffer, 0, 31, receiveBuffer[31])) {
                                            Logger.log("Recive 150 UpMode/Image Success");
                                            upModeAck = true;
                                        } else {
                                            Logger.log("Recive 150 UpMode/Image CheckSum Error");
                                            if (otaCallBack != null) {
                                                otaCallBack.onUsbOtaErrorInfo(2, 12, 22, "150UpMode/Image CheckSum Error");
                                            }
                                        }
                                        break;
                                    case 4:
                                        if (receiveBuffer[2] != 0) {
                                            Logger.log("Recive 150 BinData State Error");
                                            if (otaCallBack != null) {
                                                otaCallBack.onUsbOtaErrorInfo(2, 14, 21, "150BinData State ERROR");
                                            }
                                        } else if (verifyChecksum(receiveBuffer, 0, 31, receiveBuffer[31])) {
                                            // Little-endian 32-bit byte offset in bytes 3-6,
                                            // divided by 16 to get a packet index. An offset of
                                            // 800 gives packet 50, so packet 51 (offset 816) is
                                            // sent next.
                                            binDataOffset = ((((receiveBuffer[6] << 24) & 0xff000000) + ((receiveBuffer[5] << 16) & 0xff0000)) + ((receiveBuffer[4] << 8) & 0xff00)) + (receiveBuffer[3] & 0xff);
                                            int nextBinPacketCount = binDataOffset / 16;
                                            Logger.log("Recive 150 BinData Info:" + nextBinPacketCount);
                                            if (usbDeviceItem != null) {
                                                sendUsbOtaPacket(usbDeviceItem.getOtaUsbBin(), nextBinPacketCount + 1);
                                            }
                                        } else {
                                            Logger.log("Recive 150 BinData check ERROR");
                                            if (otaCallBack != null) {
                                                otaCallBack.onUsbOtaErrorInfo(2, 14, 22, "150BinData check ERROR");
                                            }
                                        }
                                        break;
                                    case 3:
                                        if (receiveBuffer[2] != 0) {
                                            Logger.log("Recive 150 Header State Error");
                                            if (otaCallBack != null) {
                                                otaCallBack.onUsbOtaErrorInfo(2, 13, 21, "150Header State ERROR:" + receiveBuffer[2]);
                                            }
                                        } else if (verifyChecksum(receiveBuffer, 0, 31, receiveBuffer[31])) {
                                            Logger.log("Recive 150 Header Success");
                                            binHeaderAck = true;
                                        } else {
                                            Logger.log("Recive 150 Header check ERROR");
                                            if (otaCallBack != null) {
                                                otaCallBack.onUsbOtaErrorInfo(2, 13, 22, "150Header check ERROR");
                                            }
                                        }
                                        break;
                                    case 5:
                                        if (receiveBuffer[2] != 0) {
                                            Logger.log("Recive 150UpEnd State Error");
                                            if (otaCallBack != null) {
                                                otaCallBack.onUsbOtaErrorInfo(2, 15, 21, "150UpEnd State ERROR");
                                            }
                                        } else if (verifyChecksum(receiveBuffer, 0, 31, receiveBuffer[31])) {
                                            Logger.log("Recive 150UpEnd Success");
                                            upEndAck = true;
                                        } else {
                                            Logger.log("Recive 150UpEnd check ERROR");
                                            if (otaCallBack != null) {
                                                otaCallBack.onUsbOtaErrorInfo(2, 15, 22, "150UpEnd check ERROR");
                                            }
                                        }
                                        break;
                                    case 6:
                                        if (receiveBuffer[2] != 0) {
                                            Logger.log("Recive 150Resetd State Error");
                                            if (otaCallBack != null) {
                                                otaCallBack.onUsbOtaErrorInfo(2, 17, 21, "150Reset State ERROR");
                                            }
                                        } else if (verifyChecksum(receiveBuffer, 0, 31, receiveBuffer[31])) {
                                            Logger.log("Recive 150Reset Success");
                                            reset150Ack = true;
                                        } else {
                                            Logger.log("Recive 150Reset check ERROR");
                                            if (otaCallBack != null) {
                                                otaCallBack.onUsbOtaErrorInfo(2, 17, 22, "150Reset check ERROR");
                                            }
                                        }
                                        break;
                                    case 1:
                                        // A version reply clears sendingData even when it carries
                                        // an error, so the waiting request reports no timeout code
                                        // then.
                                        sendingData = false;
                                        if (receiveBuffer[2] != 0) {
                                            Logger.log("Recive 150Version State Error");
                                            if (versionCallBack != null) {
                                                versionCallBack.onUsbVersion(2, 21, "150 Version State Error");
                                            }
                                        } else if (verifyChecksum(receiveBuffer, 0, 31, receiveBuffer[31])) {
                                            // Bytes 3-11 hold the version data that the dongle
                                            // upgrade later slices for VID/PID and version.
                                            byte[] verBuffer = new byte[9];
                                            System.arraycopy(receiveBuffer, 3, verBuffer, 0, verBuffer.length);
                                            String verString = HexFormatter.toHex(verBuffer);
                                            Logger.log("Recive 150 Version:" + verString);
                                            dongleVersion = verString;
                                            if (versionCallBack != null) {
                                                versionCallBack.onUsbVersion(2, 11, verString);
                                            }
                                        } else {
                                            Logger.log("Recive 150 Version check ERROR");
                                            if (versionCallBack != null) {
                                                versionCallBack.onUsbVersion(2, 22, "150U Vsersion check ERROR");
                                            }
                                        }
                                        break;
                                    case 7:
                                        if (receiveBuffer[2] != 0) {
                                            Logger.log("Recive 150Flash State Error");
                                            if (otaCallBack != null) {
                                                otaCallBack.onUsbOtaErrorInfo(2, 16, 21, "150Flash State Error");
                                            }
                                        } else if (verifyChecksum(receiveBuffer, 0, 31, receiveBuffer[31])) {
                                            Logger.log("Recive 150Flash Success");
                                            flashAck = true;
                                        } else {
                                            Logger.log("Recive 150Flash check ERROR");
                                            if (otaCallBack != null) {
                                                otaCallBack.onUsbOtaErrorInfo(2, 16, 22, "150Flash check ERROR");
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (receiveBuffer[0] == -124) {
                                sendingData = false;
                                // The SN reply is matched by its first byte only. The first three
                                // characters of its hex text are dropped before it is reported
                                // with status 0.
                                String snString = HexFormatter.toHex(receiveBuffer).substring(3);
                                Logger.log("Recive SN Code:" + snString);
                                if (snCodeCallBack != null) {
                                    snCodeCallBack.onUsbSnCode(0, snString);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the device, loads the file and compares it with the device, then runs sendBleOtaFile
     * for flag 1 or sendUsbOtaFile for flag 2 on this same thread. Each error return clears
     * upgrading before it reports, so a new startUpgrade is accepted afterwards.
     */
    class UpgradeThread extends Thread {
        private String binPath;
        private int upgradeFlag;

        public UpgradeThread(int upgradeFlag, String binPath) {
            this.binPath = binPath;
            this.upgradeFlag = upgradeFlag;
        }

        /**
         * Clears upgrading and the field. The thread keeps running until a wait that checks
         * upgrading sees the change.
         */
        private void stopUpgradeThread() {
            upgrading = false;
            Logger.log("UpgradeThread Stop");
            upgradeThread = null;
        }

        @Override
        public void run() {
            // A freshly started reader gets one second before any frame is sent. A failed start is
            // only logged, and the device check below decides whether to go on.
            if (!defaultThreadRunning) {
                boolean defStarted = startDefaultThread();
                if (defStarted) {
                    waitMillis(1000);
                } else {
                    Logger.log("StartUpgrade Start DefThread Faild");
                }
            }
            if (otaCallBack != null) {
                otaCallBack.onUsbOtaStateChange(upgradeFlag, 11);
            }
            if (usbDeviceItem == null) {
                UsbDevice mUsbDevice = findDongleDevice();
                usbDeviceItem = new UsbDeviceItem(appContext, mUsbDevice);
            }
            // Device unusable: the error code passed to the listener is the device status itself.
            if (usbDeviceItem == null || usbDeviceItem.checkUsbDevice(true) != 0) {
                upgrading = false;
                Logger.log("UpgradeThread Device Expection:" + usbDeviceItem.checkUsbDevice(false));
                if (otaCallBack != null) {
                    otaCallBack.onUsbOtaErrorInfo(upgradeFlag, 11, usbDeviceItem.checkUsbDevice(false), "OTA USB Expection");
                }
                return;
            }
            if (!usbDeviceItem.isOpend()) {
                usbDeviceItem.open();
            }
            if (binPath == null) {
                upgrading = false;
                if (otaCallBack != null) {
                    otaCallBack.onUsbOtaErrorInfo(upgradeFlag, 11, 6, "OTA Binpath is null");
                }
                return;
            }
            BleOtaFile mNanoOtaBleBin = null;
            UsbOtaFile mNanoOtaUsbBin = null;
            switch (upgradeFlag) {
                case 1:
                    mNanoOtaBleBin = new BleOtaFile(appContext, binPath);
                    if (!mNanoOtaBleBin.load()) {
                        upgrading = false;
                        Logger.log("StartUpgrade Remote OTA File is null");
                        if (otaCallBack != null) {
                            otaCallBack.onUsbOtaErrorInfo(upgradeFlag, 11, 6, "OTA File is null");
                        }
                        return;
                    }
                    // With no cached remote version, a request is issued and polled up to 100 × 30
                    // ms (3 s). If no reply comes, the VID/PID and version checks are skipped,
                    // because both need a non-null version.
                    if (remoteVersion == null || remoteVersion.length() == 0) {
                        getDeviceVersion(versionCallBack, 1);
                        int i = 0;
                        while (i < 100) {
                            waitMillis(30);
                            if (remoteVersion != null) {
                                break;
                            }
                            i++;
                        }
                    }
                    // Checks run in order: VID/PID mismatch (error 8), same version (error 9),
                    // then battery below 2500 (error 7). The battery test always runs, so an
                    // unreported battery reads 0 and fails. Bytes 0xC4 and 0x09 give 0x09C4 =
                    // 2500, which passes.
                    if (remoteVersion != null && !mNanoOtaBleBin.matchVidPid(remoteInfo[0], remoteInfo[1])) {
                        upgrading = false;
                        Logger.log("StartUpgrade Remote VidPid is not Same");
                        if (otaCallBack != null) {
                            otaCallBack.onUsbOtaErrorInfo(upgradeFlag, 11, 8, "Remote VidPid is not Same");
                        }
                        return;
                    } else if (remoteVersion != null && mNanoOtaBleBin.matchVersion(remoteInfo[3], remoteInfo[2])) {
                        upgrading = false;
                        Logger.log("StartUpgrade Remote Version is Same");
                        if (otaCallBack != null) {
                            otaCallBack.onUsbOtaErrorInfo(upgradeFlag, 11, 9, "Remote Version is Same");
                        }
                        return;
                    } else if ((((remoteInfo[5] << 8) & 0xff00) + (remoteInfo[4] & 0xff)) < 2500) {
                        upgrading = false;
                        Logger.log("StartUpgrade Remote Battery is low 2500,Can't Upgrade");
                        if (otaCallBack != null) {
                            otaCallBack.onUsbOtaErrorInfo(1, 11, 7, "Remote Battery is low 2500,Can't Upgrade");
                        }
                        return;
                    }
                    break;
                case 2:
                    mNanoOtaUsbBin = new UsbOtaFile(appContext, binPath);
                    if (!mNanoOtaUsbBin.load()) {
                        upgrading = false;
                        if (otaCallBack != null) {
                            otaCallBack.onUsbOtaErrorInfo(upgradeFlag, 11, 6, "Dongle OTA File is null");
                        }
                        return;
                    }
                    // Same cached-version wait as the remote path. The dongle has no battery
                    // check.
                    if (dongleVersion == null || dongleVersion.length() == 0) {
                        getDeviceVersion(versionCallBack, 2);
                        int i = 0;
                        while (i < 100) {
                            waitMillis(30);
                            if (dongleVersion != null) {
                                break;
                            }
                            i++;
                        }
                    }
                    // VID/PID is compared using the first four characters of the version text and
                    // the version using characters 5-8. A mismatch returns error 8, and a matching
                    // version returns error 9.
                    if (dongleVersion != null && !mNanoOtaUsbBin.matchVidPid(dongleVersion.substring(0, 4))) {
                        upgrading = false;
                        Logger.log("StartUpgrade Dongle VidPid is not Same");
                        if (otaCallBack != null) {
                            otaCallBack.onUsbOtaErrorInfo(upgradeFlag, 11, 8, "Dongle VidPid is not Same");
                        }
                        return;
                    } else if (dongleVersion != null && mNanoOtaUsbBin.matchVersion(dongleVersion.substring(5, 9))) {
                        upgrading = false;
                        Logger.log("StartUpgrade Dongle Version is Same");
                        if (otaCallBack != null) {
                            otaCallBack.onUsbOtaErrorInfo(upgradeFlag, 11, 9, "Dongle Version is Same");
                        }
                        return;
                    }
                    break;
            }
            // Both files are stored on the device item so that the reader thread can fetch them
            // when replies arrive. The one this flag does not use is stored as null.
            usbDeviceItem.setOtaBleBin(mNanoOtaBleBin);
            usbDeviceItem.setOtaUsbBin(mNanoOtaUsbBin);
            switch (upgradeFlag) {
                case 1:
                    // A remote upgrade needs the connected state, which is set by a connect frame
                    // or by any remote reply, and it fails with error 10 without it.
                    if (usbDeviceItem != null && !usbDeviceItem.isConnected()) {
                        upgrading = false;
                        Logger.log("Remote with Dongle is Disconnect,Can't Upgrade");
                        if (otaCallBack != null) {
                            otaCallBack.onUsbOtaErrorInfo(1, 11, 10, "Remoe with Dongle is Disconnect,Can't Upgrade");
                        }
                        return;
                    } else if (usbDeviceItem == null || usbDeviceItem.getOtaBleBin() == null) {
                        upgrading = false;
                        if (otaCallBack != null) {
                            otaCallBack.onUsbOtaErrorInfo(upgradeFlag, 11, 6, "OTA File is null");
                        }
                        return;
                    } else {
                        sendBleOtaFile(usbDeviceItem.getOtaBleBin());
                        return;
                    }
                case 2:
                    if (usbDeviceItem == null || usbDeviceItem.getOtaUsbBin() == null) {
                        upgrading = false;
                        if (otaCallBack != null) {
                            otaCallBack.onUsbOtaErrorInfo(upgradeFlag, 11, 6, "OTA File is null");
                        }
                        return;
                    }
                    sendUsbOtaFile(usbDeviceItem.getOtaUsbBin());
                    return;
                default:
                    return;
            }
        }
    }
}
