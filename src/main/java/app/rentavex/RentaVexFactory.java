/*
 * Builds and owns one process-wide network engine. builder(Application) may succeed once, and
 * build() on the returned RentaVexBuilder runs the whole init on a dedicated HandlerThread whose
 * Handler later also queues engine work. Init marks INITIALIZING, loads the native library, writes
 * per-process paths and settings into the native layer and starts native init; its completion,
 * posted back to that thread, publishes the engine as INITIALIZED, while any throw yields FAILED.
 * Unless init is deferred, UnetManager.init then starts the engine and markStarted sets STARTED.
 * State and engine are guarded by lock, changes reach EngineStateListeners after the lock is
 * released, and awaitInit blocks on it.
 */
package app.rentavex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.system.Os;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mbg.unet.internal.UNetCryptJni;
import com.alibaba.mbg.unet.internal.UNetJni;
import com.alibaba.mbg.unet.internal.UNetLibraryLoader;
import com.alibaba.mbg.unet.internal.UNetNativeLibrary;
import com.alibaba.mbg.unet.internal.UNetProxyResolverJni;
import com.alibaba.mbg.unet.internal.UNetSettingsJni;

import unetapi.EngineSettings;
import unetapi.ProxyResolver;
import unetconfig.DefaultEngineSettings;
import unetmonitor.EngineMonitor;
import unettask.PostInitTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unet.org.chromium.base.ApplicationStatus;
import unet.org.chromium.base.ContextUtils;
import unet.org.chromium.net.NetworkChangeNotifier;

public class RentaVexFactory {

    /**
     * Factory-level settings, created with defaults when the singleton is built.
     */
    private EngineSettings settings = new DefaultEngineSettings();
    /**
     * Stays null unless passed to builder(Application, ProxyResolver).
     */
    private ProxyResolver proxyResolver;

    public EngineSettings getSettings() {
        return settings;
    }

    public ProxyResolver getProxyResolver() {
        return proxyResolver;
    }

    public static RentaVexFactory getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class defers creating the singleton until the first getInstance() call, and class
     * initialisation makes that creation happen exactly once.
     */
    private static final class SingletonHolder {
        private static final RentaVexFactory instance = new RentaVexFactory();
    }

    /**
     * markInitializing moves UNINITIALIZED to INITIALIZING, onEngineReady moves it to INITIALIZED
     * or FAILED, and markStarted sets STARTED once the native start completes.
     */
    public enum EngineState {
        UNINITIALIZED,
        INITIALIZING,
        INITIALIZED,
        STARTED,
        FAILED
    }

    /**
     * Set by builder(); getContext() returns null until then, and the RentaVexBuilder constructor
     * requires it.
     */
    private Application application;

    /**
     * Guarded by lock; read through getState() and waited on by awaitInit.
     */
    private EngineState state = EngineState.UNINITIALIZED;

    /**
     * Published by onEngineReady under lock; volatile so that runCallback and markStarted, which
     * read it without the lock, see the assignment.
     */
    private volatile RentaVex engine;

    /**
     * runWhenReady reaches this only after UnetManager has seen INITIALIZED, and the engine is
     * stored before that state is announced, so the callback gets the built engine.
     */
    private void runCallback(EngineCallback callback) {
        callback.run(engine);
    }

    public interface EngineCallback {

        /**
         * The app should check whether the engine is valid before use it
         *
         * @param engine unet engine
         */
        void run(final RentaVex engine);
    }

    public interface RentaVexHandle {
    }

    /**
     * Backed by a ConcurrentHashMap so listeners can be added from any thread; a listener added
     * twice is kept once.
     */
    private Set<EngineStateListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<EngineStateListener, Boolean>());

    public interface EngineStateListener {
        void onEngineStateChange(EngineState state);
    }

    /**
     * Iterates over a copy, so the set of listeners for one round is fixed when the round starts;
     * it runs on the thread that changed the state, after that thread has left the lock.
     */
    private void notifyListeners(EngineState state) {
        ArrayList<EngineStateListener> snapshot = new ArrayList<EngineStateListener>(listeners);
        for (EngineStateListener listener : snapshot) {
            listener.onEngineStateChange(state);
        }
    }

    /**
     * Called with null from the failure path in doInit, or with the built engine from finishInit;
     * a null engine leaves this.engine as it was.
     */
    private void onEngineReady(RentaVex engine) {
        EngineState stateSnapshot;
        synchronized (lock) {
            if (engine == null) {
                state = EngineState.FAILED;
            } else {
                state = EngineState.INITIALIZED;
                this.engine = engine;
            }
            stateSnapshot = state;
            // Wakes every awaitInit caller; each rechecks the state in its loop.
            lock.notifyAll();
        }
        // Notified outside the lock so that listeners doing real work, such as UnetManager
        // flushing its queued tasks, do not hold up threads that need lock.
        notifyListeners(stateSnapshot);
    }

    private void markInitializing() {
        EngineState stateSnapshot;
        synchronized (lock) {
            // Only the first init may pass; a second doInit finds INITIALIZING or a later state
            // and throws AssertionError here.
            if (state != EngineState.UNINITIALIZED) {
                throw new AssertionError("RentaVex has been built already");
            } else {
                state = EngineState.INITIALIZING;
            }
            stateSnapshot = state;
        }
        // Same snapshot-then-notify pattern as notifyListeners, run after leaving the lock.
        ArrayList<EngineStateListener> snapshot = new ArrayList<EngineStateListener>(listeners);
        for (EngineStateListener listener : snapshot) {
            listener.onEngineStateChange(stateSnapshot);
        }
    }

    public void addListener(EngineStateListener listener) {
        listeners.add(listener);
    }

    /**
     * Registers the UnetManager and EngineMonitor singletons; the concurrent set does not keep
     * insertion order, so neither is guaranteed to be notified first.
     */
    private RentaVexFactory() {
        addListener(UnetManager.getInstance());
        addListener(EngineMonitor.getInstance());
    }

    /**
     * Before INITIALIZED, runOrDefer queues the callback and it runs on the init thread when that
     * state arrives; afterwards it is posted to the init thread's handler. Queued callbacks run
     * only once INITIALIZED is reached.
     */
    public void runWhenReady(final EngineCallback callback) {
        UnetManager.getInstance().runOrDefer(new Runnable() {
            @Override
            public void run() {
                runCallback(callback);
            }
        });
    }

    /**
     * Guards state and engine; its monitor is also what awaitInit waits on and onEngineReady
     * notifies.
     */
    private Object lock = new Object();

    /**
     * One instance per factory, created by builder(); it holds the init configuration, the init
     * thread and the native engine handle, and afterwards serves as the task queue for engine work
     * through post().
     */
    public class RentaVexBuilder {
        /**
         * Records the absolute paths of the hc, ck/db and hp stores set in initNativePaths.
         */
        private List<String> persistentPaths = new ArrayList<String>();
        /**
         * Rules added through addExtra; getExtraList exposes this list itself, not a copy.
         */
        private List<String> extraList = new ArrayList<String>();

        private boolean dnsCachePersistence;

        private UNetCryptJni.UNetCryptDelegate cryptDelegate;

        private EngineSettings settings;

        private List<Interceptor> interceptors;

        private String processTag;

        private NativeLibraryLoader libraryLoader;

        /**
         * Passed unchanged to nativeCreateUNet; can be replaced through setCreateFlags.
         */
        private int createFlags = 3;

        private String appId;

        private String sveEnv;

        private String versionEnv;

        /**
         * When true, build() returns a PendingEngineHandle and the engine is started only through
         * its start().
         */
        private boolean deferInit;

        private long bootOptimizeDuration;

        private String wsgNumber;

        private boolean missileEnable;

        private String platform;

        private String processName;

        private String appDir;

        private boolean clearOnInit;

        private boolean cookiePersistence;

        private boolean serverPropsPersistence;

        private boolean transportSecurityPersistence;

        private boolean predictorPersistence;

        private HandlerThread initThread;

        private Handler initHandler;

        private long nativeEngine;

        private NativeLibraryInitializer initializer;

        private UNetProxyResolverJni proxyResolverJni;

        private RentaVex engine;

        private boolean networkQualityEstimator;

        private String packageName;

        private boolean httpCachePersistence;

        private boolean statEnable;

        private String vlog;

        /**
         * The resolver handed to nativeInitUNet together with the completion callback.
         */
        UNetProxyResolverJni getProxyResolverJni() {
            return proxyResolverJni;
        }

        /**
         * Reads the outer factory's application, so it works only after builder() has stored it;
         * builder(null) stores null and this throws, which leaves the factory free for another
         * builder() call.
         */
        private RentaVexBuilder() {
            this.interceptors = new ArrayList<Interceptor>();
            this.proxyResolverJni = new UNetProxyResolverJni();
            if (application == null) {
                throw new IllegalArgumentException("application is null");
            }
            packageName = application.getPackageName();
            processTag = UnetUtils.getProcessTag(getContext());
            libraryLoader = NativeLibraryLoader.create(processTag, UNetNativeLibrary.class);
        }

        /**
         * Needs a crypt delegate and an already created native engine; nativeInit calls it only
         * after nativeCreateUNet, and only when cryptDelegate is set.
         */
        private void applyCryptDelegate() {
            if (cryptDelegate == null) {
                throw new IllegalArgumentException("init wsg first");
            }
            UNetCryptJni.setDelegate(cryptDelegate);
            UNetJni.nativeSetEnableCryptDelegate(nativeEngine, true);
        }

        /**
         * Lays out per-process storage under the app's private unet_ng directory, migrates or
         * clears old data, then points each native store at its file. It must run after nativeInit
         * has filled processName, because processDir names the folder after it.
         */
        private void initNativePaths() {
            Context context = getContext();
            // Context.getDir creates the folder if needed and prefixes its name with app_, so its
            // parent is the app data directory that appDirFile also builds on.
            File base = context.getDir("unet_ng", Context.MODE_PRIVATE);
            File rootData = base.getParentFile();
            // A plain file sitting in the folder's place is removed so that the directory can be
            // created.
            if (base.exists() && !base.isDirectory()) {
                deleteRecursively(base);
            }
            if (!base.exists()) {
                base.mkdirs();
            }
            // android.system.Os exists from API 21 on; mode 0700 gives the owning user sole
            // access, and a failure is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Os.chmod(base.getPath(), 0700);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            File processDir = processDir(base);
            Log.d("RentaVexFactory", "nativeInitPath basePath:" + base + " processPath:" + processDir);
            if (!TextUtils.isEmpty(appDir)) {
                // Example: appDir "legacy" maps to <data>/app_legacy; its matching process folder
                // replaces ours, then app_legacy is removed as a whole.
                File appMiuiDir = appDirFile(rootData, appDir);
                File miuiProcessDir = processDir(appMiuiDir);
                // move the process data out of the alternate app dir, then drop that dir
                if (miuiProcessDir.exists()) {
                    if (processDir.exists()) {
                        deleteRecursively(processDir);
                    }
                    miuiProcessDir.renameTo(processDir);
                }
                if (appMiuiDir.exists()) {
                    deleteRecursively(appMiuiDir);
                }
            }

            if (UNetSettingManager.getInstance().isMainProcess()) {
                // keep only entries prefixed with (but not equal to) the package name
                File[] children = base.listFiles();
                // Every processDir name starts with packageName plus an underscore, so process
                // folders of any version survive. For com.example.app,
                // com.example.app_main_<version> stays, while folders named com.example.app or
                // other_data are deleted.
                for (File child : children) {
                    String childName = child.getName();
                    if (!childName.equals(packageName) && childName.startsWith(packageName)) {
                        continue;
                    }

                    deleteRecursively(child);
                }
            }

            // clearOnInit wipes only this process's folder, after any migration above.
            if (clearOnInit) {
                deleteRecursively(processDir);
            }
            if (!TextUtils.isEmpty(wsgNumber)) {
                UNetSettingsJni.native_set_wsg_number(wsgNumber);
            }
            // Each store gets a fixed child of processDir; only hc, ck/db and hp go through
            // pathAndRecord and are kept in persistentPaths.
            UNetSettingsJni.native_set_leveldb_path(childPath(processDir, "ldb"));
            UNetSettingsJni.native_set_stat_leveldb_path(childPath(processDir, "stat_ldb"));
            UNetSettingsJni.native_set_dns_cache_file(pathAndRecord(processDir, "hc", true));
            UNetSettingsJni.native_set_cookie_file(pathAndRecord(processDir, "ck/db", true));
            UNetSettingsJni.native_set_http_cache_path(pathAndRecord(processDir, "hp", true));
            UNetSettingsJni.native_set_http_server_properties_persistence_file(
                    childPath(processDir, "svrprop"));
            UNetSettingsJni.native_set_transport_security_persistence_file(childPath(processDir, "tps"));
            UNetSettingsJni.native_set_predictor_file(childPath(processDir, "pdt"));
            UNetSettingsJni.native_set_ucc_file(childPath(processDir, "ucc"));
            UNetSettingsJni.native_set_diagnostic_file(childPath(processDir, "dg"));
            UNetSettingsJni.native_set_missile_path(childPath(processDir, "msl"));
            // 迁移 webview 老的存储数据
            UNetSettingsJni.native_set_missile_migrate_path(childPath(appDirFile(rootData, "u4_webview"), "missile"));
        }

        private String childPath(File dir, String name) {
            return new File(dir, name).getAbsolutePath();
        }

        /**
         * The flag only decides whether the path is also recorded; the path is built the same way
         * either way.
         */
        private String pathAndRecord(File dir, String name, boolean persistence) {
            String path = childPath(dir, name);
            if (persistence) {
                persistentPaths.add(path);
            }
            return path;
        }

        /**
         * Adds the app_ prefix that Context.getDir uses unless it is already there: "foo" and
         * "app_foo" both map to <data>/app_foo.
         */
        private File appDirFile(File rootData, String appDir) {
            String dir = appDir;
            if (!dir.startsWith("app_")) {
                dir = "app_" + dir;
            }
            return new File(rootData, dir);
        }

        /**
         * Builds <base>/<segment>_<version>. The segment is processName, else main or child;
         * packageName and an underscore are prefixed unless it already starts with packageName;
         * ':' and the path separator become '_'. Example: com.example.app:push gives
         * com.example.app_push_<version>, and an empty name in the main process gives
         * com.example.app_main_<version>.
         */
        private File processDir(File base) {
            String processNameSegment;
            if (!TextUtils.isEmpty(processName)) {
                processNameSegment = processName;
            } else if (UNetSettingManager.getInstance().isMainProcess()) {
                processNameSegment = "main";
            } else {
                processNameSegment = "child";
            }
            if (!processNameSegment.startsWith(packageName)) {
                // 所有进程名都以包名为前缀
                processNameSegment = packageName + "_" + processNameSegment;
            }
            // A different version yields a different folder; the main-process cleanup keeps older
            // ones because they share the package prefix.
            String verName = UNetSettingManager.getInstance().getVersion().toString();
            processNameSegment = processNameSegment.replace(":", "_");
            processNameSegment = processNameSegment.replace(File.separator, "_");
            return new File(base, processNameSegment + "_" + verName);
        }

        /**
         * The main process copies clamped per-process socket limits from the TCP pool config into
         * shared preferences; every other process reads the entry for its own name and hands it to
         * the native engine. It needs nativeEngine and processName, which nativeInit sets first.
         */
        private void applySocketLimits() throws JSONException {
            SharedPreferences sp = getContext().getSharedPreferences("e3312fc7e67ec4cf030adbe3b4eccfc7d29e4e39", Context.MODE_PRIVATE);
            if (UNetSettingManager.getInstance().isMainProcess()) {
                JSONObject config = UNetSettingManager.getInstance().getTcpSocketPoolConfig();
                Log.d("RentaVexFactory", "nativeInitTcpSocketPool(config:" + config + ")");
                if (config != null) {
                    // Each key names a process; the loop variable below shadows the processName
                    // field.
                    Iterator<String> keyIterator = config.keys();
                    while (keyIterator.hasNext()) {
                        String processName = keyIterator.next(); // key 为 process the name
                        if (TextUtils.isEmpty(processName)) {
                            continue;
                        }
                        // getJSONObject throws JSONException when a value is not an object, which
                        // ends the whole loop; nativeInit catches it and only prints it.
                        JSONObject values = config.getJSONObject(processName);

                        // Missing keys read as 256 and 6. Then max_global outside 1..512 becomes
                        // 256, max_per_host at or below 0 becomes 6 and above 12 becomes 12; e.g.
                        // 600 and 20 are stored as 256 and 12.
                        int maxGlobal = values.optInt("max_global", 256);
                        int maxPerHost = values.optInt("max_per_host", 6);
                        // 边界检查
                        maxGlobal = maxGlobal <= 0 || maxGlobal > 512 ? 256 : maxGlobal;
                        maxPerHost = maxPerHost <= 0 ? 6 : maxPerHost > 12 ? 12 : maxPerHost;

                        // Keys are <name>:max and <name>:max_per_host, which is what the non-main
                        // branch looks up.
                        sp.edit().putInt(processName + ":max", maxGlobal)
                                .putInt(processName + ":max_per_host", maxPerHost).apply();
                        Log.d("RentaVexFactory", "setMaxSockets(" + processName + ") to sp maxSocket:" + maxGlobal
                                + " maxSocketPerHost:" + maxPerHost);
                    }
                }
            } else {
                String currentProcess = processName;
                if (TextUtils.isEmpty(currentProcess) || !currentProcess.startsWith(packageName)) {
                    return;
                }
                // At least one character must follow packageName and its separator; for
                // com.example.app:push the lookup name is push, while com.example.app itself
                // returns here.
                if (currentProcess.length() <= packageName.length() + 1) {
                    return;
                }
                String name = currentProcess.substring(packageName.length() + 1);
                // if there is no related config, 256 and 6 will be used as default value
                int max = sp.getInt(name + ":max", 256);
                int maxPerHost = sp.getInt(name + ":max_per_host", 6);
                // Limits reach native code only when the global cap exceeds the per-host cap; the
                // defaults 256 and 6 pass this check.
                if (max > maxPerHost) {
                    Log.d("RentaVexFactory", "setMaxSockets(" + name + ") to native maxSocket:" + max
                            + " maxSocketPerHost:" + maxPerHost);
                    UNetJni.nativeSetMaxSocketCount(nativeEngine, max, maxPerHost);
                }
            }
        }

        /**
         * Only the main process, and only above API 23, calls ApplicationStatus.k with the
         * application; every process then sets the application context for ContextUtils and starts
         * network change tracking.
         */
        private void registerListeners() {
            Log.d("RentaVexFactory", "registerListener");
            if (UNetSettingManager.getInstance().isMainProcess() && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                ApplicationStatus.k(application);
                Log.d("RentaVexFactory", "register ApplicationStatus");
            }
            ContextUtils.initApplicationContext(getContext());
            NetworkChangeNotifier.init();
            NetworkChangeNotifier.registerToReceiveNotificationsAlways();
        }

        /**
         * Deletes children first because File.delete fails on a non-empty directory; a null
         * listing is skipped and delete results are ignored.
         */
        private void deleteRecursively(File target) {
            if (target.isDirectory()) {
                File[] children = target.listFiles();
                if (children != null) {
                    for (File child : children) {
                        deleteRecursively(child);
                    }
                }
            }
            target.delete();
        }

        public RentaVexBuilder setDeferInit(boolean deferInit) {
            this.deferInit = deferInit;
            return this;
        }

        public RentaVexBuilder setDnsCachePersistence(boolean enabled) {
            this.dnsCachePersistence = enabled;
            return this;
        }

        /**
         * Writes straight into the shared UNetSettingManager, not into this builder; init reads
         * isMainProcess on the init thread, so this has to be called before build().
         */
        public RentaVexBuilder setMainProcess(boolean enabled) {
            UNetSettingManager.getInstance().setMainProcess(enabled);
            return this;
        }

        public RentaVexBuilder setQuarkHost(boolean enabled) {
            UNetSettingManager.getInstance().setQuarkHost(enabled);
            return this;
        }

        public RentaVexBuilder setVersionEnv(String env) {
            this.versionEnv = env;
            return this;
        }

        public RentaVexBuilder setSveEnv(String env) {
            this.sveEnv = env;
            return this;
        }

        /**
         * Also goes to UNetSettingManager at once, not to this builder.
         */
        public RentaVexBuilder addHostOverride(String hostOverride) {
            UNetSettingManager.getInstance().getDeviceSettings().hostConfig.addOverride(hostOverride);
            return this;
        }

        public RentaVexBuilder addExtra(String overrideRule) {
            extraList.add(overrideRule);
            return this;
        }

        public RentaVexBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Returns at once; init runs on the new "UnetInitThread". That thread's handler stays the
         * queue for all engine tasks via post. With deferInit, finishInit does not start the
         * engine.
         */
        public RentaVexHandle build() {
            // Each call starts a new thread; start() must come first because getLooper() waits
            // until the new thread has prepared its looper.
            initThread = new HandlerThread("UnetInitThread");
            initThread.start();
            initHandler = new Handler(initThread.getLooper());
            initHandler.post(new Runnable() {
                @Override
                public void run() {
                    doInit();
                }
            });
            if (deferInit) {
                return new PendingEngineHandle(this);
            } else {
                return NullEngineHandle.INSTANCE;
            }
        }

        /**
         * Order: mark state, load library, register network listeners, start native init,
         * construct RentaVex. Any Throwable reports FAILED. Native completion is posted back to
         * this same thread, so it runs only after this method returns and engine is assigned.
         */
        private void doInit() {
            try {
                prepareEngineState();
                Log.d("RentaVexFactory", "doInit thread: " + Thread.currentThread().getName());
                long beginTs = UnetUtils.now();
                initializer = new NativeLibraryInitializer(this);
                initializer.load(libraryLoader);
                UnetUtils.logCost("loadLibrary", beginTs);

                beginTs = UnetUtils.now();
                registerListeners();
                UnetUtils.logCost("registerNetwork", beginTs);

                final long nativeInitTs = UnetUtils.now();
                // The Runnable becomes the native completion callback; postInit moves its work
                // onto this thread.
                nativeInit(new Runnable() {
                    @Override
                    public void run() {
                        postInit(nativeInitTs);
                    }
                });

                beginTs = UnetUtils.now();
                engine = new RentaVex(this);
                UnetUtils.logCost("new RentaVex", beginTs);

            } catch (Throwable t) {
                Log.e("RentaVexFactory", "doInit exception:" + t);
                t.printStackTrace();
                // Reports FAILED; UnetManager reacts only to INITIALIZED, so tasks it has queued
                // stay queued.
                onEngineReady(null);
            }
        }

        /**
         * A null engine here still yields FAILED, and the engine is then not started.
         */
        private void finishInit(long beginTs) {
            // Runs on the init thread, posted by postInit.
            UnetUtils.logCost("nativeInit", beginTs);
            // Listeners see INITIALIZED before the start below, so UnetManager has set ready and
            // flushed its queue by the time init() posts the start.
            onEngineReady(engine);
            if (!this.deferInit && engine != null) {
                Log.d("RentaVexFactory", "doPostInit:start");
                UnetManager.getInstance().init();
            }
        }

        /**
         * Marks INITIALIZING first, so a repeated init is rejected before the device configs are
         * initialised.
         */
        private void prepareEngineState() {
            markInitializing();
            UNetSettingManager.DeviceSettings settings = UNetSettingManager.getInstance().getDeviceSettings();
            settings.hostConfig.init();
            settings.localConfig.init();
            settings.runtimeConfig.init();
        }

        /**
         * Usable only after build() has created initHandler; tasks run one after another, in
         * order, on the init thread.
         */
        public void post(Runnable runnable) {
            initHandler.post(runnable);
        }

        /**
         * Whatever thread native init reports on, finishInit is posted to the init thread's queue,
         * behind anything already posted there.
         */
        private void postInit(final long beginTs) {
            post(new Runnable() {
                @Override
                public void run() {
                    onNativeInitDone(beginTs);
                }
            });
        }

        private void onNativeInitDone(long beginTs) {
            finishInit(beginTs);
        }

        /**
         * The native library is first set up on this thread and the native engine created; only
         * then are socket limits and the crypt delegate, which use nativeEngine, applied. Paths
         * and settings are all written before nativeInitUNet receives the proxy resolver and the
         * completion callback.
         */
        private void nativeInit(Runnable onInitDone) {
            Log.d("RentaVexFactory", "nativeInit");
            ContextUtils.initApplicationContext(getContext());
            UNetLibraryLoader.nativeUNetInitOnInitThread();
            nativeEngine = UNetJni.nativeCreateUNet(createFlags);
            // Filled here if unset, before applySocketLimits and initNativePaths read it.
            if (TextUtils.isEmpty(processName)){
                processName = UnetUtils.getProcessName();
            }
            // A bad socket config is printed and ignored, so init carries on.
            try {
                applySocketLimits();
            } catch (Throwable t) {
                t.printStackTrace();
            }

            Log.d("RentaVexFactory", "native unet created, version:"
                    + UNetJni.nativeGetVersion(nativeEngine));

            if (cryptDelegate != null) {
                applyCryptDelegate();
            }
            // UnetManager becomes the delegate for native events such as request stats and DNS
            // results.
            UNetJni.setDelegate(UnetManager.getInstance());
            initNativePaths();
            // Optional string settings are sent only when non-empty.
            if (!TextUtils.isEmpty(appId)) {
                UNetSettingsJni.native_set_appid(appId);
            }
            if (!TextUtils.isEmpty(platform)) {
                UNetSettingsJni.native_set_platform(platform);
            }
            if (!TextUtils.isEmpty(processName)) {
                UNetSettingsJni.native_set_process_name(processName);
            }

            if (!TextUtils.isEmpty(versionEnv)) {
                UNetSettingsJni.native_set_ve(versionEnv);
            }
            if (!TextUtils.isEmpty(sveEnv)) {
                UNetSettingsJni.native_set_sve(sveEnv);
            }
            if (!TextUtils.isEmpty(vlog)) {
                UNetSettingsJni.native_set_vlog(vlog);
            }

            // 采集stat数据
            UNetSettingsJni.native_set_stat_enable(statEnable);
            // 请求开启nqe功能
            UNetSettingsJni.native_set_network_quality_estimator_enable(networkQualityEstimator);
            // 开启导弹系统
            UNetSettingsJni.native_set_missile_enable(missileEnable);

            // Persistence flags are sent every time, false included.
            UNetSettingsJni.native_set_dns_cache_enable_persistence(dnsCachePersistence);
            UNetSettingsJni.native_set_http_cache_enable_persistence(httpCachePersistence);
            UNetSettingsJni.native_set_cookie_enable_persistence(cookiePersistence);
            UNetSettingsJni.native_set_http_server_properties_enable_persistence(
                    serverPropsPersistence);
            UNetSettingsJni.native_set_transport_security_enable_persistence(
                    transportSecurityPersistence);
            UNetSettingsJni.native_set_predictor_enable_persistence(predictorPersistence);
            UNetSettingsJni.native_set_boot_optimize_duration(bootOptimizeDuration);

            UNetSettingManager.getInstance().refreshSettings();
            Log.d("RentaVexFactory", "nativeInitUNet: " + UNetSettingsJni.nativeDebugString(true));
            UNetJni.nativeInitUNet(nativeEngine, proxyResolverJni, onInitDone);

            // Runs right after native init is requested, without waiting for its completion.
            PostInitTask.run();
        }

        public Context getContext() {
            return RentaVexFactory.this.getContext();
        }

        public EngineSettings getSettings() {
            return settings;
        }

        /**
         * Returns a copy, so callers cannot change the builder's list.
         */
        public List<Interceptor> getInterceptors() {
            return new ArrayList<Interceptor>(interceptors);
        }

        /**
         * Returns the live list; additions made through it reach the builder.
         */
        public List<String> getExtraList() {
            return extraList;
        }

        /**
         * Zero until nativeInit has created the native engine.
         */
        public long getNativeEngine() {
            return nativeEngine;
        }

        public RentaVexBuilder setCreateFlags(int createFlags) {
            this.createFlags = createFlags;
            return this;
        }
    }

    /**
     * Null until builder() has stored an application.
     */
    public Context getContext() {
        Application app = application;
        return app != null ? app.getApplicationContext() : null;
    }

    /**
     * Null until onEngineReady stores a built engine.
     */
    public RentaVex getEngine() {
        synchronized (lock) {
            return engine;
        }
    }

    public EngineState getState() {
        synchronized (lock) {
            return state;
        }
    }

    /**
     * True from INITIALIZED on, including after STARTED; stays false on FAILED.
     */
    public boolean isReady() {
        synchronized (lock) {
            return engine != null;
        }
    }

    public RentaVexBuilder builder(Application application) {
        return builder(application, null);
    }

    /**
     * The application is stored before the builder is constructed because its constructor reads
     * it; once a non-null application is stored, any further call throws.
     */
    public RentaVexBuilder builder(Application application, ProxyResolver proxyResolver) {
        if (this.application != null) {
            throw new IllegalArgumentException("builder cannot be created more than once");
        }
        this.application = application;
        this.proxyResolver = proxyResolver;
        return new RentaVexBuilder();
    }

    /**
     * Called on the init thread after the native start completes; the engine check runs before
     * taking the lock, and STARTED is set whatever the prior state.
     */
    void markStarted() {
        if (engine == null) {
            throw new IllegalArgumentException("unet engine is null");
        }
        EngineState stateSnapshot;
        synchronized (lock) {
            state = EngineState.STARTED;
            stateSnapshot = state;
        }
        notifyListeners(stateSnapshot);
    }

    /**
     * Returns at once if init finished or the engine started; otherwise blocks up to timeout ms
     * until onEngineReady notifies (0 means no limit, as with Object.wait), or until the thread is
     * interrupted, whose status is kept. Callers should recheck getState afterwards.
     */
    public void awaitInit(long timeout) {
        // The deadline is fixed once, so spurious wakeups do not extend the total wait.
        long deadline = System.currentTimeMillis() + timeout;
        synchronized (lock) {
            while (state != EngineState.INITIALIZED && state != EngineState.FAILED && state != EngineState.STARTED) {
                // Example: timeout 500, woken after 200 ms while still INITIALIZING, waits again
                // for 300; timeout 0 keeps passing 0, which waits without limit.
                long left = timeout == 0 ? 0 : deadline - System.currentTimeMillis();
                if (timeout != 0 && left <= 0) {
                    return;
                }
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
