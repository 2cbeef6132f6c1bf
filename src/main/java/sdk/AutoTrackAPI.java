/*
 * Hooks an Application's activity lifecycle so that analytics events go out through
 * MobAnalysisClient.addEvent. A counter of started activities inside the registered callback
 * decides when the app comes to the foreground and when it leaves. Every resume sends the screen
 * event with a small JSON extension.
 */
package sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.data.analysis.MobAnalysisClient;
import com.data.analysis.bean.Constant;

/**
 * Automatic events of the analytics SDK: app_start when the app's first activity starts, app_end
 * when its last one stops, and app_view_screen with the activity's class name as screen_name each
 * time an activity resumes.
 */
public class AutoTrackAPI {
    /**
     * Holds the last application registered. The check compares by identity, so init with a
     * different Application registers a second set of callbacks.
     */
    private static Application tracked;

    /** Registers the callbacks once per application, however often the SDK is initialised. */
    public static synchronized void init(final Application application) {
        // A null argument equals the initial null value of tracked, so that call returns without
        // registering anything.
        if (application == tracked) {
            return;
        }
        tracked = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts activities started minus activities stopped for this callback. Going from
            // activity A to B, B starts (count 2) before A stops (count 1), so no end event fires.
            private int started;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment compares the old value, so only the step from 0 to 1 sends
                // the start event.
                if (started++ == 0) {
                    MobAnalysisClient.addEvent(application, Constant.APPSTART, "");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                JSONObject extension = new JSONObject();
                // getName gives the fully qualified class name, such as a.b.MainActivity.
                extension.put("screen_name", activity.getClass().getName());
                MobAnalysisClient.addEvent(application, Constant.APP_VIEW_SCREEN, extension.toJSONString());
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The pre-decrement compares the new value, so only the step from 1 to 0 sends the
                // end event.
                if (--started == 0) {
                    MobAnalysisClient.addEvent(application, Constant.APPEND, "");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
