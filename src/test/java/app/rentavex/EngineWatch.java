/*
 * Collects the factory's engine state changes for a test and lets it wait for one, and reads the
 * values the engine was given back out of the engine's debug string.
 */
package app.rentavex;

import static org.junit.Assert.assertTrue;

import com.alibaba.mbg.unet.internal.UNetSettingsJni;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Records the engine's states for a test, and reads what the engine was given.
 */
final class EngineWatch implements RentaVexFactory.EngineStateListener {
    /**
     * Guarded by this object's monitor; the listener appends under it and await reads under it.
     */
    final List<RentaVexFactory.EngineState> states = new ArrayList<>();

    /** Adds a new watch to the factory, before build. */
    static EngineWatch watch() {
        EngineWatch watch = new EngineWatch();
        RentaVexFactory.getInstance().addListener(watch);
        return watch;
    }

    @Override
    public synchronized void onEngineStateChange(RentaVexFactory.EngineState state) {
        states.add(state);
        // Wakes any await so it rechecks at once rather than at its next one-second timeout.
        notifyAll();
    }

    synchronized void await(RentaVexFactory.EngineState state) throws InterruptedException {
        // Waits at most ten seconds in all, waking each second to recheck, then asserts, so a
        // missing state fails with the list of states seen.
        long end = System.currentTimeMillis() + 10_000;
        while (!states.contains(state) && System.currentTimeMillis() < end) {
            wait(1_000);
        }
        assertTrue("no " + state + " in " + states, states.contains(state));
    }

    /** True once the builder's init thread has run a task posted now, after all before it. */
    static boolean initThreadRuns(RentaVexFactory.RentaVexBuilder builder) throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(1);
        builder.post(ran::countDown);
        // False when the task has not run within ten seconds.
        return ran.await(10, TimeUnit.SECONDS);
    }

    /** The value last set on the engine under this name, or null. */
    static String nativeValue(String name) {
        for (String line : UNetSettingsJni.nativeDebugString(true).split("\n")) {
            // Matching the name plus '=' keeps a name from matching a longer one that starts with
            // it; for the line appid=tv-runtime and the name appid, the value starts at index 6
            // and is tv-runtime.
            if (line.startsWith(name + "=")) {
                return line.substring(name.length() + 1);
            }
        }
        return null;
    }
}
