/*
 * Singleton that holds one in-memory queue, guarded by the instance lock: addReportData,
 * setConfig, sendQueue and keepQueue all run under it. send() hands each batch to
 * OkRequestManager, and its callbacks run later. Records that fail, or are kept during a crash,
 * are stored as one JSON array in PrefStore; takeFailed and keep synchronize on the class so that
 * the read, clear and append of that array never interleave. The profile arrives later through
 * getReportConfig, and records simply accumulate until then.
 */
package com.data.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.data.analysis.bean.ConfigData;
import com.data.analysis.bean.Constant;
import com.data.analysis.bean.ReportProfile;
import com.data.analysis.collectData.BasePropertyManage;
import com.data.analysis.network.callback.RequestCallBack;
import com.data.analysis.network.okhttp.OkRequestManager;
import com.data.analysis.utils.DeviceInfo;
import com.data.analysis.utils.Logger;
import com.data.analysis.utils.PrefStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Delivers the records to the collection server. It fetches the report configuration for the
 * appkey, queues each event as the base properties plus appkey, ids, event, extension and time,
 * and POSTs the queue when the profile's max_size records are queued, every max_time seconds, and
 * on destroy(). Only the events in the profile's event_list are kept when it has one. Records that
 * fail to send are kept under failed_data_state and go out with the next send.
 * The server's address is the system property "analysis.address" when it is set, else the address
 * that MobAnalysisClient.isDebugUrl() picks. Encrypted reporting and the encrypted-jar update that
 * the configuration can describe are not done: records are sent as plain JSON.
 */
public class MobManager {
    private static final String CONFIG_PATH = "config";
    private static final String REPORT_PATH = "report";
    /**
     * Set to null by destroy(); getInstance then builds a fresh manager with an empty queue.
     */
    private static MobManager instance;

    private final OkRequestManager requestManager = new OkRequestManager();
    private final BasePropertyManage basePropertyManage = new BasePropertyManage();
    /**
     * Records waiting to be sent, oldest first; every access holds this manager's lock.
     */
    private final List<JSONObject> queue = new ArrayList<>();
    /**
     * Null until the first configuration arrives, and while it is null sendFullBatches sends
     * nothing.
     */
    private ReportProfile profile;
    /**
     * A single thread that runs sendQueue every max_time seconds; it is replaced on each
     * configuration and stopped by destroy.
     */
    private ScheduledExecutorService timer;
    /** Set while a crash is recorded: full batches are kept for the next send, not sent. */
    boolean keeping;

    public static synchronized MobManager getInstance() {
        if (instance == null) {
            instance = new MobManager();
        }
        return instance;
    }

    private static String getAddress() {
        // The property is read on every call, so setting it later redirects later requests.
        return System.getProperty("analysis.address",
                MobAnalysisClient.isDebugUrl() ? Constant.ANALYSIS_ADDRESS_DEBUG : Constant.ANALYSIS_ADDRESS);
    }

    private static PrefStore getPrefs() {
        return PrefStore.getInstance(MobAnalysisClient.getContext());
    }

    /** True when the reply carries code 200. */
    private static boolean isSuccess(JSONObject reply) {
        // getIntValue gives 0 for a missing code, and 0 is not success.
        return reply != null && reply.getIntValue("code") == Constant.REQUEST_SUCCESS_CODE;
    }

    /**
     * Queues user_set when the user changed or was never reported, then fetches the configuration.
     */
    public void getReportConfig(String appkey, String distinctId) {
        PrefStore prefs = getPrefs();
        // The defaults make a fresh install count as never reported, so user_set is queued on the
        // first call.
        if (prefs.get(Constant.USERCHANGE, false) || !prefs.get(Constant.REPORTED_USERSET, false)) {
            // Once queued, user_set is sent or kept for the next send, so the change is handled.
            prefs.putBoolean(Constant.USERCHANGE, false);
            // Goes through addReportData, so the profile's event list can drop it like any other
            // event once a profile is known.
            addReportData(Constant.USER_SET, "");
        }
        JSONObject body = new JSONObject();
        body.put("appkey", appkey);
        body.put(Constant.DISTINCT_ID, distinctId);
        // The request runs asynchronously, and the configuration is applied only when the success
        // callback arrives.
        requestManager.request(body.toJSONString(), getAddress() + CONFIG_PATH, new RequestCallBack() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject reply = JSON.parseObject(result);
                    if (isSuccess(reply) && reply.containsKey("data")) {
                        setConfig(reply.getObject("data", ConfigData.class));
                        return;
                    }
                } catch (Exception e) {
                    // A malformed reply or data object is logged like a failed request, and the
                    // current profile, if any, stays in place.
                    requestFail(e);
                    return;
                }
                requestFail(new Exception("no report config in " + result));
            }

            @Override
            public void requestFail(Exception e) {
                Logger.info("get report config failed: " + e);
            }
        });
    }

    private synchronized void setConfig(ConfigData config) {
        // A configuration that arrives after destroy() starts nothing.
        synchronized (MobManager.class) {
            // destroy never holds both locks at once, so nesting the class lock inside this
            // manager's lock here cannot deadlock with it.
            if (instance != this) {
                return;
            }
        }
        // A missing profile is replaced by a new ReportProfile, so later reads need no null check.
        profile = config.getReport_profile() == null ? new ReportProfile() : config.getReport_profile();
        // Records queued before the profile was known are filtered now, by its event list.
        for (Iterator<JSONObject> it = queue.iterator(); it.hasNext(); ) {
            if (!isReported(it.next().getString("event"))) {
                it.remove();
            }
        }
        // A new configuration replaces the schedule instead of adding a second timer.
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
        // A max_time of 0 or less means no timed sends; only full batches and destroy send then.
        if (profile.getMax_time() > 0) {
            timer = Executors.newSingleThreadScheduledExecutor();
            // With a fixed delay, each run starts max_time seconds after the previous one ends, so
            // runs never overlap.
            timer.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    sendQueue();
                }
            }, profile.getMax_time(), profile.getMax_time(), TimeUnit.SECONDS);
        }
        // A queue that grew past max_size while waiting for the configuration is sent at once.
        sendFullBatches();
    }

    /** Before the configuration arrives every event is queued; the profile filters them then. */
    private boolean isReported(String event) {
        // An empty or missing event list lets every event through.
        return profile == null || profile.getEvent_list() == null || profile.getEvent_list().isEmpty()
                || profile.getEvent_list().contains(event);
    }

    public synchronized void addReportData(String event, String extension) {
        if (!isReported(event)) {
            Logger.info("event not in the report profile: " + event);
            return;
        }
        Context context = MobAnalysisClient.getContext();
        PrefStore prefs = PrefStore.getInstance(context);
        String distinctId = prefs.get(Constant.DISTINCT_ID, "");
        JSONObject record = basePropertyManage.getBaseProperty(context, event);
        record.put("appkey", MobAnalysisClient.getAppkey());
        // An empty stored distinct id falls back to the device id.
        record.put(Constant.DISTINCT_ID, TextUtils.isEmpty(distinctId) ? DeviceInfo.getDeviceId(context) : distinctId);
        record.put(Constant.USER_ID, prefs.get(Constant.USER_ID, ""));
        record.put("event", event);
        record.put("extension", extension);
        record.put("time", System.currentTimeMillis());
        // The record is complete before it enters the queue, since a send may follow at once.
        queue.add(record);
        sendFullBatches();
    }

    private void sendFullBatches() {
        // A value of 0 turns batch sending off: no profile yet, a crash being kept, or a max_size
        // of 0 or less.
        int maxSize = profile == null || keeping ? 0 : profile.getMax_size();
        while (maxSize > 0 && queue.size() >= maxSize) {
            // Example: max_size 50 with 120 queued sends two batches of 50 and leaves 20. The copy
            // is what gets sent, and clearing the subList view removes those records from the
            // queue.
            List<JSONObject> batch = queue.subList(0, maxSize);
            send(new ArrayList<Object>(batch));
            batch.clear();
        }
    }

    private synchronized void sendQueue() {
        // Copies and then clears, so records added while the request is in flight go out with the
        // next send.
        send(new ArrayList<Object>(queue));
        queue.clear();
    }

    /** Sends the records kept from failed sends and then the given ones, in one request. */
    private void send(List<Object> records) {
        // The callbacks write to the preferences of the context that the records were sent from.
        final PrefStore prefs = getPrefs();
        // Taking the stored failures clears them; if this send fails, requestFail writes them back
        // together with the new records.
        final JSONArray data = takeFailed(prefs);
        data.addAll(records);
        // An empty queue with no stored failures makes no request.
        if (data.isEmpty()) {
            return;
        }
        JSONObject body = new JSONObject();
        body.put("appkey", MobAnalysisClient.getAppkey());
        body.put("data", data);
        requestManager.request(body.toJSONString(), getAddress() + REPORT_PATH, new RequestCallBack() {
            @Override
            public void requestSuccess(String result) {
                try {
                    if (!isSuccess(JSON.parseObject(result))) {
                        requestFail(new Exception("report refused: " + result));
                        return;
                    }
                } catch (Exception e) {
                    requestFail(e);
                    return;
                }
                // user_set is marked as reported only after the server has accepted the batch that
                // carried it.
                for (Object record : data) {
                    if (Constant.USER_SET.equals(((JSONObject) record).getString("event"))) {
                        prefs.putBoolean(Constant.REPORTED_USERSET, true);
                    }
                }
            }

            @Override
            public void requestFail(Exception e) {
                Logger.info("report failed, kept for the next send: " + e);
                // The whole array, old failures included, is stored again, so records can be sent
                // more than once but none is dropped.
                keep(prefs, data);
            }
        });
    }

    private static synchronized JSONArray takeFailed(PrefStore prefs) {
        // Reading and clearing under the class lock means two sends can never both take the same
        // stored records.
        String failed = prefs.get(Constant.FAILED_DATA_STATE, "");
        prefs.put(Constant.FAILED_DATA_STATE, "");
        return TextUtils.isEmpty(failed) ? new JSONArray() : JSON.parseArray(failed);
    }

    private static synchronized void keep(PrefStore prefs, Collection<?> records) {
        // Merges with anything stored in the meantime instead of overwriting it.
        JSONArray failed = takeFailed(prefs);
        failed.addAll(records);
        prefs.put(Constant.FAILED_DATA_STATE, failed.toJSONString());
    }

    /** Keeps the queue for the next send, for a process that is about to end. */
    synchronized void keepQueue() {
        // Called from uncaughtException with the lock held; keeping is reset so that later adds
        // batch normally again.
        keep(getPrefs(), queue);
        queue.clear();
        keeping = false;
    }

    /** Sends what is queued and stops; the next call to getInstance() starts a new manager. */
    public void destroy() {
        // Detaching first means a configuration that arrives later sees another instance and
        // starts no timer.
        synchronized (MobManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
        synchronized (this) {
            if (timer != null) {
                // shutdownNow interrupts a timed send in progress, and the final sendQueue below
                // then sends whatever is left.
                timer.shutdownNow();
                timer = null;
            }
            sendQueue();
        }
    }
}
