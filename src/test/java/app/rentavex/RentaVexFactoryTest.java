/*
 * Drives the engine factory through each way a build can go, with every case inside a FreshProcess
 * so that each one gets the single build a process allows. The cases cover a normal build followed
 * by a second one, a deferred start, the storage and socket limits of the main process and of a
 * child process, a library that cannot load, and a setting that breaks init. Each case checks the
 * order of states an EngineWatch saw and reads what the engine was given through nativeValue.
 */
package app.rentavex;

import static app.rentavex.EngineWatch.initThreadRuns;
import static app.rentavex.EngineWatch.nativeValue;
import static app.rentavex.RentaVexFactory.EngineState.FAILED;
import static app.rentavex.RentaVexFactory.EngineState.INITIALIZED;
import static app.rentavex.RentaVexFactory.EngineState.INITIALIZING;
import static app.rentavex.RentaVexFactory.EngineState.STARTED;
import static app.rentavex.RentaVexFactory.EngineState.UNINITIALIZED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class RentaVexFactoryTest {
    /**
     * Name of the shared-preferences file that holds socket limits; the main process writes it and
     * a child process reads it.
     */
    private static final String SOCKET_PREFS = "e3312fc7e67ec4cf030adbe3b4eccfc7d29e4e39";

    @Test
    public void buildRunsEachStateAndASecondBuildFails() throws Exception {
        // Each body runs in its own loader, so the factory and engine state it sees are new.
        FreshProcess.run(BuildAndStart.class);
    }

    @Test
    public void deferredEngineStartsWhenTheCallerStartsIt() throws Exception {
        FreshProcess.run(DeferredStart.class);
    }

    @Test
    public void mainProcessLaysOutStorageAndStoresClampedSocketLimits() throws Exception {
        FreshProcess.run(MainProcess.class);
    }

    @Test
    public void childProcessSetsItsSocketLimitsOnTheEngine() throws Exception {
        FreshProcess.run(ChildProcess.class);
    }

    @Test
    public void libraryLoadFailureEndsInFailed() throws Exception {
        FreshProcess.run(LoadFails.class);
    }

    @Test
    public void badSettingFailsInitAndTheInitThreadLives() throws Exception {
        FreshProcess.run(InitFails.class);
    }

    public static class BuildAndStart implements Callable<Void> {
        @Override
        public Void call() throws Exception {
            RentaVexFactory factory = RentaVexFactory.getInstance();
            EngineWatch watch = EngineWatch.watch();
            assertEquals(UNINITIALIZED, factory.getState());
            List<String> ran = new CopyOnWriteArrayList<>();
            // Registered before build, so the task should run exactly once, on the init thread,
            // while the state is INITIALIZED and the engine is already the factory's.
            factory.runWhenReady(engine -> ran.add(Thread.currentThread().getName() + " " + factory.getState()
                    + " " + (engine == factory.getEngine())));

            RentaVexFactory.RentaVexBuilder builder = factory.builder(RuntimeEnvironment.getApplication())
                    .setAppId("tv-runtime");
            // A build that is not deferred hands back the shared NullEngineHandle rather than a
            // handle to start.
            assertSame(NullEngineHandle.INSTANCE, builder.build());
            factory.awaitInit(10_000);
            assertTrue(factory.isReady());
            watch.await(STARTED);
            // Exactly these three states in this order, with no FAILED before the second build.
            assertEquals(Arrays.asList(INITIALIZING, INITIALIZED, STARTED), watch.states);
            assertEquals(Collections.singletonList("UnetInitThread INITIALIZED true"), ran);
            assertEquals("tv-runtime", nativeValue("appid"));
            assertEquals("UnetInitThread", nativeValue("init_thread"));

            // once started, awaitInit returns at once, even with no time limit
            Thread waiter = new Thread(() -> factory.awaitInit(0));
            waiter.start();
            waiter.join(10_000);
            assertFalse(waiter.isAlive());

            // A second build in the same process ends in FAILED, yet the init thread still runs
            // the tasks posted to it.
            builder.build();
            watch.await(FAILED);
            assertEquals(FAILED, factory.getState());
            assertTrue(initThreadRuns(builder));
            return null;
        }
    }

    public static class DeferredStart implements Callable<Void> {
        @Override
        public Void call() throws Exception {
            RentaVexFactory factory = RentaVexFactory.getInstance();
            EngineWatch watch = EngineWatch.watch();
            RentaVexFactory.RentaVexHandle handle = factory.builder(RuntimeEnvironment.getApplication())
                    .setDeferInit(true).build();
            // With deferInit the handle is a PendingEngineHandle, which holds the builder and
            // starts the engine only when asked.
            PendingEngineHandle pending = (PendingEngineHandle) handle;
            factory.awaitInit(10_000);
            // Draining the init thread first makes sure nothing queued there has started the
            // engine, so INITIALIZED is the settled state.
            assertTrue(initThreadRuns(pending.builder));
            assertEquals(INITIALIZED, factory.getState());

            pending.start();
            watch.await(STARTED);
            assertEquals(Arrays.asList(INITIALIZING, INITIALIZED, STARTED), watch.states);
            return null;
        }
    }

    public static class MainProcess implements Callable<Void> {
        @Override
        public Void call() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // The engine's storage root; stale does not have a process-name form and should be
            // removed, while the sibling named for another process of this package should stay.
            File base = app.getDir("unet_ng", Context.MODE_PRIVATE);
            File stale = new File(base, "stale");
            File sibling = new File(base, app.getPackageName() + "_push_1");
            assertTrue(stale.mkdir() && sibling.mkdir());
            EngineWatch watch = EngineWatch.watch();
            // Push asks for 600 sockets in all and 3 per host; dl gives only 20 per host.
            RentaVexFactory.getInstance().builder(app).setMainProcess(true)
                    .addHostOverride("unet_tcp_socket_pool_config={\"push\":{\"max_global\":600,\"max_per_host\":3},"
                            + "\"dl\":{\"max_per_host\":20}}")
                    .build();
            watch.await(STARTED);

            SharedPreferences limits = app.getSharedPreferences(SOCKET_PREFS, Context.MODE_PRIVATE);
            // The total is clamped: push's 600 is stored as 256, and dl, which set no total, also
            // gets 256.
            assertEquals(256, limits.getInt("push:max", 0));
            assertEquals(3, limits.getInt("push:max_per_host", 0));
            assertEquals(256, limits.getInt("dl:max", 0));
            // Per-host limits are clamped too: dl's 20 becomes 12, while push's 3 is kept.
            assertEquals(12, limits.getInt("dl:max_per_host", 0));
            // The main process only stores the limits; none is set on its own engine.
            assertNull(nativeValue("max_socket_count"));

            // The per-process folder is the process name with ':' turned into '_' plus _1; the
            // leveldb and cookie paths lie inside it.
            File processDir = new File(base, Application.getProcessName().replace(':', '_') + "_1");
            assertEquals(new File(processDir, "ldb").getPath(), nativeValue("leveldb_path"));
            assertEquals(new File(processDir, "ck/db").getPath(), nativeValue("cookie_file"));
            assertFalse(stale.exists());
            assertTrue(sibling.exists());
            return null;
        }
    }

    public static class ChildProcess implements Callable<Void> {
        @Override
        public Void call() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // Makes this a child process, named after the package with a push suffix.
            ShadowApplication.setProcessName(app.getPackageName() + ":push");
            // Limits in the form the main process stores them; the child reads its own entries,
            // push:max and push:max_per_host.
            app.getSharedPreferences(SOCKET_PREFS, Context.MODE_PRIVATE).edit()
                    .putInt("push:max", 100).putInt("push:max_per_host", 4).commit();
            EngineWatch watch = EngineWatch.watch();
            RentaVexFactory.getInstance().builder(app).build();
            watch.await(STARTED);

            // The child sets the stored limits on its engine: 100 in all and 4 per host.
            assertEquals("100", nativeValue("max_socket_count"));
            assertEquals("4", nativeValue("max_socket_count_per_host"));
            // The ':' in the process name becomes '_', which gives the same package_push_1 folder
            // that the main-process case keeps.
            assertEquals(new File(app.getDir("unet_ng", Context.MODE_PRIVATE), app.getPackageName() + "_push_1/ldb")
                    .getPath(), nativeValue("leveldb_path"));
            assertEquals("false", nativeValue("upaas_enable"));
            return null;
        }
    }

    public static class LoadFails implements Callable<Void> {
        @Override
        public Void call() throws Exception {
            // With mips as the only supported ABI the library cannot load, so init fails before
            // any setting reaches the engine, the init thread included.
            ShadowBuild.setSupportedAbis(new String[] {"mips"});
            assertFailsWithLiveInitThread(RentaVexFactory.getInstance().builder(RuntimeEnvironment.getApplication()));
            assertNull(nativeValue("init_thread"));
            return null;
        }
    }

    public static class InitFails implements Callable<Void> {
        @Override
        public Void call() throws Exception {
            assertFailsWithLiveInitThread(RentaVexFactory.getInstance().builder(RuntimeEnvironment.getApplication())
                    .addHostOverride("unet_doh_enable=maybe"));
            assertEquals("UnetInitThread", nativeValue("init_thread"));
            return null;
        }
    }

    /**
     * Shared check for a failed build: only INITIALIZING then FAILED, no engine, and a ready task
     * that never runs, while the init thread still takes work.
     */
    static void assertFailsWithLiveInitThread(RentaVexFactory.RentaVexBuilder builder) throws Exception {
        RentaVexFactory factory = RentaVexFactory.getInstance();
        EngineWatch watch = EngineWatch.watch();
        List<RentaVex> ran = new CopyOnWriteArrayList<>();
        factory.runWhenReady(ran::add);
        builder.build();
        factory.awaitInit(10_000);
        watch.await(FAILED);
        assertTrue(initThreadRuns(builder));
        assertEquals(Arrays.asList(INITIALIZING, FAILED), watch.states);
        assertNull(factory.getEngine());
        assertTrue(ran.isEmpty());
    }
}
