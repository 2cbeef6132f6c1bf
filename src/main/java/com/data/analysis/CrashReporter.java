/*
 * Singleton that turns throwables into events through MobAnalysisClient.addEvent. report() serves
 * caught anomalies directly. uncaughtException takes the manager's lock, marks the manager as
 * keeping, reports, and writes the whole queue to storage before handing the crash on. That way
 * the crash record survives the process ending.
 */
package com.data.analysis;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.data.analysis.bean.Constant;

import java.util.Map;

/**
 * Sends crashes and caught anomalies as anomaly_detection records, with the given fields and the
 * stack trace as the extension.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static CrashReporter instance;
    private Context context;
    private Thread.UncaughtExceptionHandler previous;
    private boolean reporting;

    /**
     * Created on first use under the class lock, so all callers share one reporter and one saved
     * previous handler.
     */
    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    /**
     * When enabled, becomes the default uncaught-exception handler; each crash is kept for the
     * next send and then handed on to the handler that was there before.
     */
    public static void init(Context context, boolean enabled) {
        CrashReporter reporter = getInstance();
        reporter.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The check stops a second init from saving the reporter as its own previous handler,
        // which would make a crash call itself endlessly; with enabled false, an installed handler
        // stays in place.
        if (enabled && current != reporter) {
            reporter.previous = current;
            Thread.setDefaultUncaughtExceptionHandler(reporter);
        }
    }

    public void report(Context context, Throwable e, Map<String, String> fields) {
        // Building the record can itself report an anomaly (BasePropertyManage); that one is
        // dropped rather than reported again and again.
        if (reporting) {
            return;
        }
        reporting = true;
        try {
            JSONObject extension = new JSONObject();
            if (fields != null) {
                // The fields are put in first, so a field named "stack" is overwritten by the
                // trace.
                extension.putAll(fields);
            }
            extension.put("stack", Log.getStackTraceString(e));
            MobAnalysisClient.addEvent(context, Constant.ERROR_REPORT, extension.toJSONString());
        } finally {
            // Cleared in finally, so one report that throws does not block every later one.
            reporting = false;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // The record is kept with the queue rather than sent: the process may end before a send.
        MobManager manager = MobManager.getInstance();
        // Holding the manager's lock keeps the timer and other threads from sending the queue
        // between adding the record and storing it.
        synchronized (manager) {
            manager.keeping = true;
            report(context, e, null);
            manager.keepQueue();
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
