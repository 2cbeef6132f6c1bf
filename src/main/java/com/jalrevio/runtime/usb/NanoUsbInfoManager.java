/*
 * Keeps the latest serial number the USB SDK reports, in a process-wide singleton that works
 * without any Activity. init registers this object for the SDK's info and device events and asks
 * for the SN once, and every attach event asks again. The SN arrives in
 * onNanoUsbInfoStatusChanged, which stores it in a NanoUsbDevice and passes it to the single
 * optional listener.
 */
package com.jalrevio.runtime.usb;

import android.content.Context;

import com.talterio.toolkit.utils.log.L;

import dradelor.sdk.support.module.usb.AndroidUsbDeviceManager;
import dradelor.sdk.support.usb.nano.NanoUsbDeviceType;
import dradelor.sdk.support.usb.nano.NanoUsbInfoStatus;
import dradelor.sdk.support.usb.nano.NanoUsbOTAManager;
import dradelor.sdk.support.usb.nano.NanoUsbVersionInfo;

/**
 * 非Activity的，使用全局监听的方式也监听SDK USB获取SN号，更新到本地
 */
public class NanoUsbInfoManager implements NanoUsbOTAManager.NanoUsbInfoListener, NanoUsbOTAManager.NanoUsbDeviceListener {

    private static NanoUsbInfoManager instance;
    private AndroidUsbDeviceManager androidUsbDeviceManager;
    private NanoUsbOTAManager nanoUsbOTAManager;
    private NanoUsbDevice nanoUsbDevice;
    /**
     * Lets init run once, so the listeners are never registered twice.
     */
    private boolean isInitialized = false;

    private NanoUsbInfoManager() {
    }

    // 通过该方法获取NanoUsbInfoManager的唯一实例
    public static NanoUsbInfoManager getInstance() {
        // Locking on the class stops concurrent first calls from creating two instances.
        synchronized (NanoUsbInfoManager.class) {
            if (instance == null) {
                instance = new NanoUsbInfoManager();
            }
        }
        return instance;
    }

    /**
     * Until this runs, the SDK fields and nanoUsbDevice are null, so no SN can be requested or
     * stored.
     */
    public void init(Context appContext) {
        if (isInitialized) {
            return;
        }
        nanoUsbDevice = new NanoUsbDevice();
        nanoUsbOTAManager = NanoUsbOTAManager.getInstance();
        nanoUsbOTAManager.registerNanoUsbInfoListener(this);
        nanoUsbOTAManager.registerNanoUsbDeviceListener(this);
        androidUsbDeviceManager = AndroidUsbDeviceManager.getInstance();
        isInitialized = true;
        // A dongle attached before the SDK registered its receiver brings no attach event: ask now.
        initNanoUsbSnCode();
    }

    public void initNanoUsbSnCode() {
        // Any failure, including a null nanoUsbOTAManager before init, is printed and swallowed.
        // The SN is not returned here; the stored value changes only in
        // onNanoUsbInfoStatusChanged.
        try {
            nanoUsbOTAManager.getNanoUsbDeviceSNCode();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public String getNanoUsbSnCode() {
        // Null before init and until an SN status has arrived.
        if (nanoUsbDevice != null) {
            return nanoUsbDevice.getSnCode();
        }
        return null;
    }

    /**
     * Only logs, so the last SN stays stored after the device is removed.
     */
    @Override
    public void onNanoUsbDeviceDetached() {
        if (L.DEBUG) {
            L.logD("#----USBLauncherActivity---onNanoUsbDeviceDetached--------->>>");
        }
    }

    @Override
    public void onNanoUsbDeviceAttached() {
        if (L.DEBUG) {
            L.logD("#----USBLauncherActivity---onNanoUsbDeviceAttached--------->>>");
        }
        initNanoUsbSnCode();
    }

    @Override
    public void onNanoUsbDeviceConnectionChanged(boolean isConnection) {
        if (L.DEBUG) {
            L.logD("#----USBLauncherActivity---onNanoUsbDeviceConnectionChanged--------->>>" + isConnection);
        }
    }

    @Override
    public void onNanoUsbDevicePermissionChanged(boolean isPermission) {
        if (L.DEBUG) {
            L.logD("#---USBLauncherActivity----onNanoUsbDevicePermissionChanged--------->>>" + isPermission);
        }
    }

    /**
     * Only SN-type statuses change state. With an info object, the SN becomes its getData() value;
     * with a null info, the stored SN is reset to null and the listener gets null. Exceptions are
     * printed, and the log still runs.
     */
    @Override
    public void onNanoUsbInfoStatusChanged(NanoUsbInfoStatus nanoUsbInfoStatus) {
        String snCode = null;
        try {
            if (nanoUsbInfoStatus != null && nanoUsbInfoStatus.deviceType == NanoUsbDeviceType.NANO_USB_DEVICE_TYPE_SN) {
                NanoUsbVersionInfo info = nanoUsbInfoStatus.nanoUsbInfo;
                if (info != null) {
                    snCode = info.getData();
                    if (nanoUsbDevice != null) {
                        nanoUsbDevice.setSnCode(snCode);
                    }
                    if (listener != null) {
                        listener.onNanoUsbSNCodeChanged(snCode);
                    }
                } else {
                    if (nanoUsbDevice != null) {
                        nanoUsbDevice.setSnCode(snCode);
                    }
                    if (listener != null) {
                        listener.onNanoUsbSNCodeChanged(snCode);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (L.DEBUG) {
            L.logD("---获取到SN号--USBLauncherActivity----onNanoUsbInfoStatusChanged--------->>>>" + nanoUsbInfoStatus);
        }
    }

    /**
     * Holds one listener, so a later call replaces the earlier one and null stops notifications.
     */
    public void setNanoUsbSNCodeChangedListener(NanoUsbSNCodeChangedListener listener) {
        this.listener = listener;
    }

    private NanoUsbSNCodeChangedListener listener;

    public interface NanoUsbSNCodeChangedListener {

        void onNanoUsbSNCodeChanged(String snCode);
    }

}
