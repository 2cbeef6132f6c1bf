/*
 * Receives native engine events, network type changes and app state, and relays most of them to
 * registered UnetListeners. Relayed events go through runOrDefer, which queues them until the
 * factory reports INITIALIZED and afterwards posts them to the init thread's handler; ready and
 * the queue are guarded by pendingLock. On INITIALIZED it starts watching connection types and
 * runs the queue. init() then registers for app state on the main thread and posts the native
 * engine start, whose completion marks the factory STARTED.
 */
package app.rentavex;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mbg.unet.internal.UNetJni;
import com.alibaba.mbg.unet.internal.UNetRequestStatJni;
import com.alibaba.mbg.unet.internal.UNetSettingsJni;

import app.log.AppLog;
import unetapi.NqeInfo;
import unetmonitor.EngineMonitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unet.org.chromium.base.ApplicationStatus;
import unet.org.chromium.net.NetworkChangeNotifier;

public class UnetManager implements UNetJni.Delegate, NetworkChangeNotifier.ConnectionTypeObserver,
        ApplicationStatus.ApplicationStateListener, RentaVexFactory.EngineStateListener {

    /**
     * Copies every value out of the native stat at construction, so deliveries that run after
     * onRequestStat has released the native object still read them; null or empty root CA strings
     * become "".
     */
    private static class RequestStatSnapshot implements UnetListener.RequestStat {
        private String url;
        private String remoteIp;
        private int remotePort;
        private int staticRoute;
        private int netError;
        private int httpResponseCode;
        private long requestId;
        private long contentLength;
        private long sendBytes;
        private long recvBytes;
        private int sslResult;
        private int sibkrResult;
        private int vsibkrResult;
        private String rootCAIssuer;
        private String rootCASubject;

        RequestStatSnapshot(UNetRequestStatJni stat) {
            url = stat.getUrl();
            remoteIp = stat.getRemoteIp();
            remotePort = stat.getRemotePort();
            staticRoute = stat.getStaticRoute();
            netError = stat.getNetError();
            httpResponseCode = stat.getHttpResponseCode();
            requestId = stat.getRequestId();
            contentLength = stat.getContentLength();
            sendBytes = stat.getSendBytes();
            recvBytes = stat.getRecvBytes();
            sslResult = stat.getSSLResult();
            sibkrResult = stat.getSibkr();
            vsibkrResult = stat.getVsibkr();
            rootCAIssuer = nonEmpty(stat.getRootCAIssuer());
            rootCASubject = nonEmpty(stat.getRootCASubject());
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getRemoteIp() {
            return remoteIp;
        }

        @Override
        public int getRemotePort() {
            return remotePort;
        }

        @Override
        public int getStaticRoute() {
            return staticRoute;
        }

        @Override
        public int getNetError() {
            return netError;
        }

        @Override
        public int getHttpResponseCode() {
            return httpResponseCode;
        }

        @Override
        public long getRequestId() {
            return requestId;
        }

        @Override
        public long getContentLength() {
            return contentLength;
        }

        @Override
        public long getSendBytes() {
            return sendBytes;
        }

        @Override
        public long getRecvBytes() {
            return recvBytes;
        }

        @Override
        public int getSSLResult() {
            return sslResult;
        }

        @Override
        public int getSibkr() {
            return sibkrResult;
        }

        @Override
        public int getVsibkr() {
            return vsibkrResult;
        }

        @Override
        public String getRootCAIssuer() {
            return rootCAIssuer;
        }

        @Override
        public String getRootCASubject() {
            return rootCASubject;
        }
    }

    /**
     * Flips to true once, under pendingLock, when INITIALIZED arrives; after that runOrDefer posts
     * instead of queueing.
     */
    private boolean ready;

    /**
     * Tasks queued before ready; swapped out and run once on INITIALIZED.
     */
    private List<Runnable> pendingTasks = new LinkedList<Runnable>();

    private Set<UnetListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<UnetListener, Boolean>());

    private NqeInfo nqeInfo;

    /**
     * Raw connection type code; the start value 0 maps to unknown in connectionTypeName.
     */
    private int connectionType = 0;

    private int applicationState = 0;
    /**
     * Taken from the factory when INITIALIZED is seen.
     */
    private RentaVex engine;

    /**
     * Holds only the latest trace passed to onJavaExceptionOccured.
     */
    private String lastJavaException;

    /**
     * Guards ready and pendingTasks, and also nqeInfo, which onNqeInfo replaces under it.
     */
    private Object pendingLock = new Object();
    /**
     * Set once in init(); non-null means the start has already been scheduled, and it is the
     * handler used for later posts.
     */
    private RentaVexFactory.RentaVexBuilder engineBuilder;

    /**
     * Created on the first getInstance(), which the factory constructor triggers when it registers
     * this manager.
     */
    static class ManagerHolder {
        static UnetManager instance = new UnetManager();
    }

    public static UnetManager getInstance() {
        return ManagerHolder.instance;
    }

    private UnetManager() {
    }

    /**
     * The listener hears every event from now on.
     */
    public void addListener(UnetListener listener) {
        listeners.add(listener);
    }

    /**
     * Maps null and "" to "" and passes other strings through.
     */
    private static String nonEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * Reads connectionType when the task runs, not when it was queued: if the type changes to 2
     * (wifi) and then 5 (4g) before ready, both queued deliveries report 4g.
     */
    private void notifyListener(UnetListener listener) {
        listener.onNetworkTypeChanged(connectionTypeName());
    }

    private static void notifyRequestStat(UnetListener listener, RequestStatSnapshot stat) {
        listener.onRequestStat(stat);
    }

    private static void notifyDnsResolved(UnetListener listener, String domain, List<String> ipList,
                                          int source) {
        listener.onDnsResolved(domain, ipList, source);
    }

    private static void notifyLogMessage(UnetListener listener, String msg, String stackTrace) {
        listener.onLogMessage(msg, stackTrace);
    }

    private static void notifyUserLog(UnetListener listener, int level, String tag, String value) {
        listener.onUserLog(level, tag, value);
    }

    @Override
    public void onApplicationStateChange(int newState) {
        applicationState = newState;
    }

    /**
     * One task per listener through runOrDefer; the listener set is copied first, so listeners
     * added after this call miss this change.
     */
    @Override
    public void onConnectionTypeChanged(int connectionType) {
        this.connectionType = connectionType;
        for (final UnetListener listener : new ArrayList<UnetListener>(listeners)) {
            runOrDefer(new Runnable() {
                @Override
                public void run() {
                    UnetManager.this.notifyListener(listener);
                }
            });
        }
    }

    /**
     * Checks ready under pendingLock but posts outside it. The factory stores the engine before it
     * announces INITIALIZED, and ready is set only then, so getEngine() is non-null on this path.
     */
    void runOrDefer(Runnable task) {
        boolean defer = false;
        synchronized (pendingLock) {
            if (!ready) {
                pendingTasks.add(task);
                defer = true;
            }
        }
        if (!defer) {
            RentaVexFactory.getInstance().getEngine().getBuilder().post(task);
        }
    }

    /**
     * Codes 1 to 8 map to names; any other value, including the initial 0, gives unknown.
     */
    public String connectionTypeName() {
        switch (this.connectionType) {
            case 1:
                return "ethernet";
            case 2:
                return "wifi";
            case 3:
                return "2g";
            case 4:
                return "3g";
            case 5:
                return "4g";
            case 6:
                return "none";
            case 7:
                return "bluetooth";
            case 8:
                return "5g";
            default:
                return "unknown";
        }
    }

    @Override
    public void onEngineStateChange(RentaVexFactory.EngineState state) {
        // Only INITIALIZED is handled; FAILED and the other states have no effect here.
        switch (state) {
            case INITIALIZED:
                engine = RentaVexFactory.getInstance().getEngine();
                // The observer is added and the current type reported before ready is set, so that
                // first report joins the queue and runs in the flush below.
                NetworkChangeNotifier.addConnectionTypeObserver(this);
                this.onConnectionTypeChanged(NetworkChangeNotifier.getInstance()
                        .getCurrentConnectionType());

                // The queue is swapped for an empty list under the lock and run outside it, on the
                // thread delivering INITIALIZED; a task submitted meanwhile either lands in the
                // swapped list before ready flips or is posted afterwards.
                List<Runnable> pending = new LinkedList<Runnable>();
                synchronized (pendingLock) {
                    ready = true;
                    List<Runnable> temp = pending;
                    pending = pendingTasks;
                    pendingTasks = temp;
                }
                for (Runnable runnable : pending) {
                    runnable.run();
                }
                break;
        }
    }

    @Override
    public void onJavaExceptionOccured(String stackTrace) {
        lastJavaException = stackTrace;
        ArrayList<UnetListener> snapshot = new ArrayList<UnetListener>(listeners);
        for (UnetListener listener : snapshot) {
            listener.onJavaExceptionOccured(stackTrace);
        }
    }

    @Override
    public void onNqeInfo(String nqe, int httpRTT, int transportRTT, int downThroughputKbps) {
        AppLog.log("new_unet", "onNqeInfo ect:" + nqe + " hrt:" + httpRTT + " trt:" + transportRTT + " dt:" + downThroughputKbps);
        synchronized (pendingLock) {
            nqeInfo = new NqeInfo(nqe, httpRTT, transportRTT, downThroughputKbps);
            pendingLock.notifyAll();
        }
    }

    @Override
    public void onRequestStat(UNetRequestStatJni stat) {
        // The snapshot is taken before the loop because stat.release() follows right after
        // queueing, while deliveries may run later.
        final RequestStatSnapshot snapshot = new RequestStatSnapshot(stat);
        for (final UnetListener listener : new ArrayList<UnetListener>(listeners)) {
            runOrDefer(new Runnable() {
                @Override
                public void run() {
                    notifyRequestStat(listener, snapshot);
                }
            });
        }
        stat.release();
    }

    @Override
    public void onUnetHttpDnsResolved(final String domain, final List<String> ips,
                                      final int from) {
        for (final UnetListener listener : new ArrayList<UnetListener>(listeners)) {
            runOrDefer(new Runnable() {
                @Override
                public void run() {
                    notifyDnsResolved(listener, domain, ips, from);
                }
            });
        }
    }

    @Override
    public void onUnetLogMessage(final String msg, final String stackTrace) {
        for (final UnetListener listener : new ArrayList<UnetListener>(listeners)) {
            runOrDefer(new Runnable() {
                @Override
                public void run() {
                    notifyLogMessage(listener, msg, stackTrace);
                }
            });
        }
    }

    @Override
    public void onUnetUserLog(final int level, final String tag, final String value) {
        for (final UnetListener listener : new ArrayList<UnetListener>(listeners)) {
            runOrDefer(new Runnable() {
                @Override
                public void run() {
                    notifyUserLog(listener, level, tag, value);
                }
            });
        }
    }

    /**
     * Pushes the current application state into onApplicationStateChange.
     */
    private void dispatchAppState() {
        onApplicationStateChange(ApplicationStatus.getStateForApplication());
    }

    /**
     * Runs on the main thread, then posts the first application-state read to the init thread
     * through engineBuilder, which init() set before posting this.
     */
    private void registerAppListener() {
        ApplicationStatus.n(this);
        engineBuilder.post(new Runnable() {
            @Override
            public void run() {
                dispatchAppState();
            }
        });
    }

    /**
     * Native start completion; markStarted is posted to the init thread so that the state change
     * happens there.
     */
    private void onStarted() {
        Log.d("UnetManager", "started");
        engineBuilder.post(new Runnable() {
            @Override
            public void run() {
                RentaVexFactory.getInstance().markStarted();
            }
        });
    }

    /**
     * Runs on the init thread; EngineMonitor is told before the native start call, whose Runnable
     * fires onStarted when the start completes.
     */
    private void startUnet() {
        Log.d("UnetManager", "start:" + UNetSettingManager.getInstance());

        EngineMonitor.getInstance().onStart();

        UNetJni.nativeStartUNet(RentaVexFactory.getInstance().getEngine().getNativeEngine(),
                new Runnable() {
                    @Override
                    public void run() {
                        UnetManager.this.onStarted();
                    }
                });
    }

    /**
     * Throws until the factory holds an engine, and the engineBuilder check turns later calls into
     * no-ops; it is called from finishInit or from PendingEngineHandle.start on whichever thread
     * calls it.
     */
    void init() {
        if (!RentaVexFactory.getInstance().isReady()) {
            throw new IllegalArgumentException("unet has not been initialized");
        }
        if (engineBuilder != null) {
            return;
        }

        UNetSettingManager.getInstance().refreshSettings();

        engineBuilder = RentaVexFactory.getInstance().getEngine().getBuilder();
        // engineBuilder is assigned before this post, so registerAppListener on the main thread
        // can use it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                registerAppListener();
            }
        });

        // non-main processes turn off upaas and missile
        if (!UNetSettingManager.getInstance().isMainProcess()) {
            UNetSettingsJni.native_set_upaas_enable(false);
            UNetSettingsJni.native_set_missile_enable(false);
        }

        // The start runs on the init thread after any tasks already posted there.
        engineBuilder.post(new Runnable() {
            @Override
            public void run() {
                startUnet();
            }
        });
    }
}
