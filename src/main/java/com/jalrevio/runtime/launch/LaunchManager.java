/*
 * A single eager instance holds one flag; volatile makes a write on one thread visible to readers
 * on other threads without locking.
 */
package com.jalrevio.runtime.launch;

/**
 * Process-wide state of the launcher: whether a LauncherActivity is running its launch flow.
 */
public class LaunchManager {
    private static final LaunchManager INSTANCE = new LaunchManager();
    private volatile boolean launcherRunning;

    public static LaunchManager getInstance() {
        return INSTANCE;
    }

    public boolean isLauncherRunning() {
        return launcherRunning;
    }

    public void setLauncherRunning(boolean launcherRunning) {
        this.launcherRunning = launcherRunning;
    }
}
