package unet.org.chromium.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the engine's bundled copy of Chromium's ApplicationStatus, whose member names k and n
 * are kept as the engine has them. It follows the app's activities through their lifecycle
 * callbacks: the app's state is the liveliest of its activities' states, 1 running, 2 paused,
 * 3 stopped, or 4 when none is left (0 before any).
 */
public class ApplicationStatus {

    public interface ApplicationStateListener {
        void onApplicationStateChange(int newState);
    }

    private static final List<ApplicationStateListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<Activity, Integer> activityStates = new HashMap<>();
    private static int state;

    /** Starts following the activities of the application. */
    public static void k(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Created and started activities count here as stopped (3) and paused (2), so a
            // freshly launched app reports 3 or 2 until an activity resumes. Chromium's
            // ApplicationStatus instead counts any activity that is not paused, stopped or
            // destroyed as running (1).
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { update(activity, 3); }
            public void onActivityStarted(Activity activity) { update(activity, 2); }
            public void onActivityResumed(Activity activity) { update(activity, 1); }
            public void onActivityPaused(Activity activity) { update(activity, 2); }
            public void onActivityStopped(Activity activity) { update(activity, 3); }
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            public void onActivityDestroyed(Activity activity) { update(activity, 4); }
        });
    }

    /** Adds a listener of the application's state. */
    public static void n(ApplicationStateListener listener) {
        listeners.add(listener);
    }

    public static synchronized int getStateForApplication() {
        return state;
    }

    private static void update(Activity activity, int activityState) {
        int newState;
        synchronized (ApplicationStatus.class) {
            if (activityState == 4) {
                activityStates.remove(activity);
            } else {
                activityStates.put(activity, activityState);
            }
            newState = activityStates.isEmpty() ? 4 : Collections.min(activityStates.values());
            if (newState == state) {
                return;
            }
            state = newState;
        }
        for (ApplicationStateListener listener : listeners) {
            listener.onApplicationStateChange(newState);
        }
    }
}
