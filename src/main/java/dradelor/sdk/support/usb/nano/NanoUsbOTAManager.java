/*
 * A process-wide singleton that sits between NanoVoiceService and app code for a USB dongle and
 * its remote. It sends version, SN, pairing and firmware-upgrade requests to the service. It also
 * takes the service's USB, OTA, version and SN callbacks, turns their raw ints into enum-based
 * status objects, and posts them to the main thread. From there each event is fanned out to one of
 * three listener lists. Callers must call getInstance then init(context) before any request, since
 * requests made before init or after release are silently dropped. release stops the service but
 * leaves listeners registered until clearNanoUsbOtaListeners.
 */
package dradelor.sdk.support.usb.nano;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.NanoAppSet.Service.NanoSnCodeCallBack;
import com.android.NanoAppSet.Service.NanoUsbActionCallBack;
import com.android.NanoAppSet.Service.NanoUsbOtaCallBack;
import com.android.NanoAppSet.Service.NanoUsbVersionCallBack;
import com.android.NanoAppSet.Service.NanoVoiceService;
import com.talterio.toolkit.utils.log.L;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NanoUsbOTAManager implements NanoUsbOtaCallBack, NanoUsbActionCallBack, NanoUsbVersionCallBack, NanoSnCodeCallBack {
    private static final String TAG = "AndroidFirmwareManager";
    /**
     * Null before init and after release; every request method checks it first and returns without
     * any listener event when it is null.
     */
    private NanoVoiceService nanoVoiceService;
    private Context context;
    /**
     * Created lazily in getInstance and never reset, so after release the same object can be
     * initialized again.
     */
    private static NanoUsbOTAManager instance;
    /**
     * Bound to the main looper, so every listener callback and every upgrade start runs on the
     * main thread. It is null outside the init-to-release window, and callbacks that arrive then
     * are dropped.
     */
    private Handler mHandler;
    /**
     * Copy-on-write lists, so a listener may register or unregister, itself included, while an
     * event is delivered. The register methods skip null and duplicate listeners, so each listener
     * gets one call per event.
     */
    protected List<NanoUsbOTAListener> listenerList = new CopyOnWriteArrayList<NanoUsbOTAManager.NanoUsbOTAListener>();
    protected List<NanoUsbInfoListener> versionListenerList = new CopyOnWriteArrayList<NanoUsbInfoListener>();
    protected List<NanoUsbDeviceListener> usbDeviceListenerList = new CopyOnWriteArrayList<NanoUsbDeviceListener>();
    /**
     * Makes a second init a no-op until release sets it back to false.
     */
    private boolean isInitialized = false;

    private NanoUsbOTAManager() {
    }

    /**
     * Takes the class lock on every call and always returns the same instance once it has been
     * created.
     */
    public static NanoUsbOTAManager getInstance() {
        synchronized (NanoUsbOTAManager.class) {
            if (instance == null) {
                instance = new NanoUsbOTAManager();
            }
        }
        return instance;
    }

    /*初始化*/
    public void init(Context context) {
        // A repeated init keeps the first service, handler and context; it does not rebind to the
        // new context.
        if (isInitialized) {
            return;
        }
        // The handler is created before the service is wired so that the callback methods below
        // have a thread to post to.
        mHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        nanoVoiceService = new NanoVoiceService();
        nanoVoiceService.init(context);
        // Only the OTA and USB attach callbacks are registered here; version and SN replies come
        // back because each query method passes this object as the callback.
        nanoVoiceService.setUsbOtaCallBack(this);
        /*usb 插拔回调*/
        nanoVoiceService.setUsbActionCallBack(this);
        if (L.DEBUG) {
            L.logD("#----------init------->>>");
        }
        isInitialized = true;
    }

    /*获取版本信息  1. 获取DongleVersion*/
    public void getNanoUsbDeviceDongleVersion() {
        if (L.DEBUG) {
            L.logD("#------getNanoUsbDeviceDongleVersion----------->>>");
        }
        // Without an initialized service the request is dropped, and no listener hears about it.
        if (nanoVoiceService == null) return;
        // The reply comes back through onUsbVersion carrying the dongle's type code.
        nanoVoiceService.getDeviceVersion(this, NanoUsbDeviceType.NANO_USB_DEVICE_TYPE_DONGLE.getType());
    }

    /*获取版本信息  1.1获取Sn Code*/
    public void getNanoUsbDeviceSNCode() {
        if (L.DEBUG) {
            L.logD("#------getNanoUsbDeviceSNCode----------->>>");
        }
        if (nanoVoiceService == null) return;
        // The reply comes back through onUsbSnCode, which has no type parameter; it is forwarded
        // with the SN device type.
        nanoVoiceService.getSnCodeInfo(this);
    }

    /*获取版本信息  1.2获取配对状态*/
    public void getNanoUsbDeviceConnectionStatus() {
        if (L.DEBUG) {
            L.logD("#------getNanoUsbDeviceConnectionStatus----------->>>");
        }
        if (nanoVoiceService == null) return;
        nanoVoiceService.getDongleWithBle(this);
    }

    /*获取版本信息  2. 获取遥控器版本*/
    public void getNanoUsbDeviceRemoteVersion() {
        if (L.DEBUG) {
            L.logD("#------getNanoUsbDeviceRemoteVersion----------->>>");
        }
        if (nanoVoiceService == null) return;
        // The reply also arrives in onUsbVersion; only the type argument tells it apart from the
        // dongle version.
        nanoVoiceService.getDeviceVersion(this, NanoUsbDeviceType.NANO_USB_DEVICE_TYPE_REMOTE.getType());
    }

    /*2.升级遥控器*/
    public void upgradeNanoUsbDeviceRemote(final String filePath) {
        if (L.DEBUG) {
            L.logD("#----升级遥控器--upgradeNanoUsbDeviceRemote---------->>>" + filePath);
        }
        // Both the service and the handler are needed, because the start is posted rather than run
        // inline. This method returns at once, and state, progress and errors arrive later through
        // the onUsbOta callbacks.
        if (nanoVoiceService == null || mHandler == null) return;
        // If release runs before this runnable executes, removeCallbacksAndMessages discards it
        // and the upgrade never starts.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nanoVoiceService.startUpgrade(NanoUsbDeviceType.NANO_USB_DEVICE_TYPE_REMOTE.getType(), filePath);
            }
        });
    }

    /*3.升级dongle*/
    public void upgradeNanoUsbDeviceDongle(final String filePath) {
        if (L.DEBUG) {
            L.logD("#----升级dongle--upgradeNanoUsbDeviceDongle---------->>>" + filePath);
        }
        if (nanoVoiceService == null || mHandler == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same flow as the remote upgrade; only the device type code differs.
                nanoVoiceService.startUpgrade(NanoUsbDeviceType.NANO_USB_DEVICE_TYPE_DONGLE.getType(), filePath);
            }
        });
    }

    /*1. 插入*/
    @Override
    public void onUsbAttaced() {
        if (L.DEBUG) {
            L.logD("#----###############--onUsbDeviceAttached----------->>>");
        }
        // A null handler means the manager is not initialized or has been released, and the attach
        // event is then lost.
        if (null != mHandler) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != usbDeviceListenerList && usbDeviceListenerList.size() > 0) {
                        for (NanoUsbDeviceListener listener : usbDeviceListenerList) {
                            try {
                                // A listener that throws is logged and skipped, so the listeners
                                // after it still get the event.
                                listener.onNanoUsbDeviceAttached();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /*2. 拔出*/
    @Override
    public void onUsbDetaced() {
        if (L.DEBUG) {
            L.logD("#----###############--onUsbDeviceDetached----------->>>");
        }
        if (null != mHandler) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != usbDeviceListenerList && usbDeviceListenerList.size() > 0) {
                        for (NanoUsbDeviceListener listener : usbDeviceListenerList) {
                            try {
                                listener.onNanoUsbDeviceDetached();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /*3. 连接获取*/
    @Override
    public void onUsbConnection(final boolean isConnection) {
        if (L.DEBUG) {
            L.logD("#------------------连接状态---onUsbConnection------------->>>" + isConnection);
        }
        if (L.DEBUG) {
            L.logD("#-----连接状态---onUsbConnection----------->>>" + isConnection);
        }
        if (null != mHandler) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != usbDeviceListenerList && usbDeviceListenerList.size() > 0) {
                        for (NanoUsbDeviceListener listener : usbDeviceListenerList) {
                            try {
                                listener.onNanoUsbDeviceConnectionChanged(isConnection);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /*4. 是否有权限*/
    @Override
    public void onUsbPermission(final boolean isPermission) {
        if (L.DEBUG) {
            L.logD("#-------------------USB权限---onUsbPermission------------->>>" + isPermission);
        }
        if (null != mHandler) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != usbDeviceListenerList && usbDeviceListenerList.size() > 0) {
                        for (NanoUsbDeviceListener listener : usbDeviceListenerList) {
                            try {
                                listener.onNanoUsbDevicePermissionChanged(isPermission);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /*NanoVoiceService 升级回调*/
    @Override
    public void onUsbOtaStateChange(final int type, final int state) {
        if (L.DEBUG) {
            L.logD("#------onUsbOtaStateChange----------->>>type:" + type + "---->>>state:" + state);
        }
        if (null != mHandler) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The state int goes through NanoUsbOTAState.getState, which scans all
                    // constants. For example 10 gives NANO_USB_OTA_STATE_OTA_SUCCESS, while 42
                    // matches nothing and gives NANO_USB_OTA_STATE_UNKNOWN. No info object is
                    // attached on this path.
                    NanoUsbOTAStatus otaState = new NanoUsbOTAStatus();
                    otaState.setState(NanoUsbOTAState.getState(state));
                    otaState.setDeviceType(NanoUsbDeviceType.getNanoUsbDeviceType(type));
                    notifyNanoUsbOTAStatusChanged(otaState);
                }
            });
        }
    }

    /*NanoVoiceService 升级回调*/
    @Override
    public void onUsbOtaErrorInfo(final int type, final int state, final int code, final String info) {
        if (L.DEBUG) {
            L.logD("#------onUsbOtaErrorInfo----------->>>type:" + type + "---->>>state:" + state + "---->>>code:" + code + "---->>>info:" + info);
        }
        if (null != mHandler) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The service's code and text are wrapped into an info object, which only
                    // error events carry; the state int is mapped the same way as in
                    // onUsbOtaStateChange.
                    NanoUsbOTAInfo otaInfo = new NanoUsbOTAInfo();
                    otaInfo.setCode(code);
                    otaInfo.setMessage(info);
                    NanoUsbOTAStatus otaState = new NanoUsbOTAStatus();
                    otaState.setState(NanoUsbOTAState.getState(state));
                    otaState.setInfo(otaInfo);
                    otaState.setDeviceType(NanoUsbDeviceType.getNanoUsbDeviceType(type));
                    notifyNanoUsbOTAError(otaState);
                }
            });
        }
    }

    /*NanoVoiceService*/
    @Override
    public void onUsbOtaProgress(final int type, final float progress) {
        /*升级时回调*/
        if (L.DEBUG) {
            L.logD("#------onUsbOtaProgress----------->>>type:" + type + "---->>>progress:" + progress);
        }
        if (null != mHandler) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The float progress is passed on unchanged; this method does no scaling or
                    // clamping, so listeners see the service's own range.
                    NanoUsbOTAProgressStatus otaState = new NanoUsbOTAProgressStatus();
                    otaState.setProgress(progress);
                    otaState.setDeviceType(NanoUsbDeviceType.getNanoUsbDeviceType(type));
                    notifyNanoUsbOTAProgressChanged(otaState);
                }
            });
        }
    }

    /*NanoVoiceService*/
    @Override
    public void onUsbVersion(final int type, final int code, final String version) {
        /*代表版本信息*/
        if (L.DEBUG) {
            // The type check only affects the log text: the remote's type is logged as remote and
            // any other value as dongle.
            if (type == NanoUsbDeviceType.NANO_USB_DEVICE_TYPE_REMOTE.getType()) {
                L.logD("#------onUsbVersion-----遥控器版本------>>>type:" + type + "---->>>code:" + code + "---->>>version:" + version);
            } else {
                L.logD("#------onUsbVersion-----Dongle版本------>>>type:" + type + "---->>>code:" + code + "---->>>version:" + version);
            }
        }
        if (null != mHandler) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Version replies for both device types share this object shape; the version
                    // string is stored as data and the reply code becomes the info state.
                    NanoUsbVersionInfo nanoUsbInfo = new NanoUsbVersionInfo();
                    nanoUsbInfo.setData(version);
                    NanoUsbInfoStatus infoStatus = new NanoUsbInfoStatus();
                    // The numeric reply code is mapped to a NanoUsbInfoState; listeners should
                    // check this state before trusting the data string.
                    infoStatus.setState(NanoUsbInfoState.getState(code));
                    infoStatus.setDeviceType(NanoUsbDeviceType.getNanoUsbDeviceType(type));
                    infoStatus.setNanoUsbInfo(nanoUsbInfo);
                    notifyNanoUsbInfoStatusChanged(infoStatus);
                }
            });
        }
    }

    /*NanoVoiceService*/
    @Override
    public void onUsbSnCode(final int code, final String snCode) {
        /*代表SN信息*/
        if (L.DEBUG) {
            L.logD("#-----------------onUsbSnCode--Dongle_SN_CODE版本------------------>>>  code:" + code + "  version:" + snCode);
        }
        if (null != mHandler) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    NanoUsbVersionInfo nanoUsbInfo = new NanoUsbVersionInfo();
                    nanoUsbInfo.setData(snCode);
                    NanoUsbInfoStatus infoStatus = new NanoUsbInfoStatus();
                    infoStatus.setState(NanoUsbInfoState.getState(code));
                    // The SN callback has no device type argument, so it is tagged with the fixed
                    // SN type. That type is the only way an info listener can tell an SN reply
                    // from a version reply.
                    infoStatus.setDeviceType(NanoUsbDeviceType.NANO_USB_DEVICE_TYPE_SN);
                    infoStatus.setNanoUsbInfo(nanoUsbInfo);
                    notifyNanoUsbInfoStatusChanged(infoStatus);
                }
            });
        }
    }

    /**
     * The service is released first, then queued deliveries and pending upgrade starts are
     * discarded, then the flag is reset so the next init rebuilds both objects. Callbacks that
     * arrive afterwards find mHandler null and are ignored.
     */
    public void release() {
        if (nanoVoiceService != null) {
            nanoVoiceService.onRelease();
            nanoVoiceService = null;
        }
        if (mHandler != null) {
            // Passing null removes every queued runnable for this handler: pending listener events
            // as well as upgrade starts not yet run.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        isInitialized = false;
    }

    /*升级各种回调监听器*/
    public interface NanoUsbOTAListener {

        /*OTA 各种状态 */
        void onNanoUsbOTAStatusChanged(NanoUsbOTAStatus otaState);

        /*OTA 出错及状态*/
        void onNanoUsbOTAError(NanoUsbOTAStatus otaState);

        /*OTA进度*/
        void onNanoUsbOTAProgressChanged(NanoUsbOTAProgressStatus otaState);
    }

    /*获取版本，sn的监听器*/
    public interface NanoUsbInfoListener {

        /*版本、sn 信息 */
        void onNanoUsbInfoStatusChanged(NanoUsbInfoStatus infoStatus);
    }


    /*usb 插拔 */
    public interface NanoUsbDeviceListener {

        /*Dongle 插入 */
        void onNanoUsbDeviceAttached();

        /*Dongle 拔出 */
        void onNanoUsbDeviceDetached();

        /*连接 */
        void onNanoUsbDeviceConnectionChanged(boolean isConnection);

        /*权限 */
        void onNanoUsbDevicePermissionChanged(boolean isPermission);
    }

    /*注册升级回调监听器*/
    public void registerNanoUsbOTAListener(NanoUsbOTAListener listener) {
        // The contains check relies on the listener's equals, so two listeners that compare equal
        // count as one.
        if (null != listener) {
            if (!listenerList.contains(listener)) {
                listenerList.add(listener);
            }
        }
    }

    /*注销升级回调监听器*/
    public void unregisterNanoUsbOTAListener(NanoUsbOTAListener listener) {
        if (null != listener) {
            // Removing a listener that was never registered is a no-op.
            listenerList.remove(listener);
        }
    }

    /*OTA 各种状态 回调*/
    public void notifyNanoUsbOTAStatusChanged(NanoUsbOTAStatus otaStatus) {
        // The public notify methods run listeners on the caller's thread. This class's own
        // callbacks call them only from main-thread runnables, but a direct call from another
        // thread does not switch threads.
        if (null != listenerList && listenerList.size() > 0) {
            for (NanoUsbOTAListener listener : listenerList) {
                try {
                    listener.onNanoUsbOTAStatusChanged(otaStatus);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /*OTA 出错及状态 回调*/
    public void notifyNanoUsbOTAError(NanoUsbOTAStatus error) {
        if (null != listenerList && listenerList.size() > 0) {
            for (NanoUsbOTAListener listener : listenerList) {
                try {
                    listener.onNanoUsbOTAError(error);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /*OTA进度 回调*/
    public void notifyNanoUsbOTAProgressChanged(NanoUsbOTAProgressStatus progressStatus) {
        if (null != listenerList && listenerList.size() > 0) {
            for (NanoUsbOTAListener listener : listenerList) {
                try {
                    listener.onNanoUsbOTAProgressChanged(progressStatus);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /*获取版本，sn 注册回调监听器*/
    public void registerNanoUsbInfoListener(NanoUsbInfoListener listener) {
        if (null != listener) {
            if (!versionListenerList.contains(listener)) {
                versionListenerList.add(listener);
            }
        }
    }

    /*获取版本，sn  注销回调监听器*/
    public void unregisterNanoUsbInfoListener(NanoUsbInfoListener listener) {
        if (null != listener) {
            versionListenerList.remove(listener);
        }
    }

    /*获取版本，sn回调*/
    public void notifyNanoUsbInfoStatusChanged(NanoUsbInfoStatus infoStatus) {
        // Both version and SN replies go through this one list, so every info listener receives
        // both kinds.
        if (null != versionListenerList && versionListenerList.size() > 0) {
            for (NanoUsbInfoListener listener : versionListenerList) {
                try {
                    listener.onNanoUsbInfoStatusChanged(infoStatus);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /*usb 插拔注册回调监听器*/
    public void registerNanoUsbDeviceListener(NanoUsbDeviceListener listener) {
        if (null != listener) {
            if (!usbDeviceListenerList.contains(listener)) {
                usbDeviceListenerList.add(listener);
            }
        }
    }

    /*usb 插拔注销回调监听器*/
    public void unregisterNanoUsbDeviceListener(NanoUsbDeviceListener listener) {
        if (null != listener) {
            usbDeviceListenerList.remove(listener);
        }
    }

    /*清除所有监听器*/
    public void clearNanoUsbOtaListeners() {
        // Only the listener lists are emptied; the service and handler stay active, so events keep
        // flowing to any listener registered later.
        if (null != listenerList) {
            listenerList.clear();
        }
        if (null != versionListenerList) {
            versionListenerList.clear();
        }
        if (null != usbDeviceListenerList) {
            usbDeviceListenerList.clear();
        }
    }

}
