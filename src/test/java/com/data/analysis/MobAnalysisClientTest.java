/*
 * Drives MobAnalysisClient from end to end. Each test writes an appkey's configuration file into
 * the server's analysis folder, calls init and the event methods, and then checks one of two
 * things: the report bodies that the server appended to received.jsonl, or the records that
 * PrefStore keeps under FAILED_DATA_STATE. Sending happens off the test thread, so every check
 * goes through await, which polls until its condition holds. setUp starts a new server for each
 * test. tearDown ends the client, stops the server and restores the default crash handler.
 */
package com.data.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.data.analysis.bean.Constant;
import com.data.analysis.utils.PrefStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** The SDK as an app calls it through MobAnalysisClient, against the stand-in collection server. */
@RunWith(RobolectricTestRunner.class)
public class MobAnalysisClientTest {
    /**
     * The folder's root is the server's data directory, and JUnit deletes it after each test, so
     * no test sees another test's configuration or bodies.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    private Application app;
    private PrefStore prefs;
    /**
     * This is the default handler found at setUp. Init with crash reporting replaces it with a
     * CrashReporter, and tearDown puts this one back so that no later test runs under it.
     */
    private Thread.UncaughtExceptionHandler originalHandler;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PrefStore.getInstance(app);
        // The profile is reported once per user; only the init test starts without it.
        prefs.putBoolean(Constant.REPORTED_USERSET, true);
        originalHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The folder must exist before config() writes into it. bodies() also reads received.jsonl
        // from here.
        new File(folder.getRoot(), "analysis").mkdirs();
        // Port 0 lets the system pick a free port, so the base URL is known only after start.
        server = new StandInServer(folder.getRoot(), 0).start();
        // The trailing analysis/ matches the folder that holds the appkey configuration files.
        System.setProperty("analysis.address", server.getBaseUrl() + "analysis/");
    }

    @After
    public void tearDown() {
        // analysisEnd runs while the server is still up, so whatever it sends at the end still
        // reaches it.
        MobAnalysisClient.analysisEnd();
        server.stop();
        System.clearProperty("analysis.address");
        Thread.setDefaultUncaughtExceptionHandler(originalHandler);
    }

    private void config(String appkey, String json) throws Exception {
        // The file is named after the appkey, so k2 gives analysis/k2.json. Leaving the file out
        // is how analysisEndSendsTheQueueWithWhatWasRefusedBefore gets its first requests refused.
        Files.write(new File(folder.getRoot(), "analysis/" + appkey + ".json").toPath(),
                json.getBytes(StandardCharsets.UTF_8));
    }

    /** The report bodies that the server has kept, whole lines only. */
    private List<String> bodies() throws Exception {
        File received = new File(folder.getRoot(), "analysis/received.jsonl");
        // A file that has not been written yet counts as no bodies.
        String all = received.exists() ? new String(Files.readAllBytes(received.toPath()), StandardCharsets.UTF_8) : "";
        List<String> bodies = new ArrayList<>();
        // Only text up to the last newline is split, so a line still being written is skipped. For
        // "A\nB", lastIndexOf gives 1 and the substring is "A\n", which yields only A. For an
        // empty file the substring is "", which splits into one empty string that the check below
        // drops.
        for (String line : all.substring(0, all.lastIndexOf('\n') + 1).split("\n")) {
            if (!line.isEmpty()) {
                bodies.add(line);
            }
        }
        return bodies;
    }

    private List<JSONObject> records() throws Exception {
        List<JSONObject> records = new ArrayList<>();
        for (String body : bodies()) {
            // Each body's data array holds the records of one send. They are appended body by body
            // in file order, keeping their order within each body.
            records.addAll(JSON.parseObject(body).getJSONArray("data").toJavaList(JSONObject.class));
        }
        return records;
    }

    private static void await(String what, Callable<Boolean> condition) throws Exception {
        // The ten-second limit covers the max_time send and every retry path below.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop with the condition's
                // description.
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    private List<JSONObject> awaitRecords(final int count) throws Exception {
        await(count + " records", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The check uses at least rather than exactly, so extra records don't hang the
                // wait. The caller gets every record read at that moment, which can be more than
                // count.
                return records().size() >= count;
            }
        });
        // The file is read again after the wait, so the result includes anything that arrived
        // since the last poll.
        return records();
    }

    private JSONArray awaitKept() throws Exception {
        await("kept records", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Kept records are stored as a JSON array string, and the empty default means
                // nothing has been kept yet.
                return !prefs.get(Constant.FAILED_DATA_STATE, "").isEmpty();
            }
        });
        return JSON.parseArray(prefs.get(Constant.FAILED_DATA_STATE, ""));
    }

    private static List<String> events(List<?> records) {
        List<String> events = new ArrayList<>();
        for (Object record : records) {
            // A record with no event field adds null to the list.
            events.add(((JSONObject) record).getString("event"));
        }
        return events;
    }

    @Test
    public void initStoresTheSettingsAndReportsTheUserOnceAndOnChange() throws Exception {
        // Only this test undoes the flag from setUp, so the user profile is still unreported.
        // max_size 1 sends each record in its own body.
        prefs.putBoolean(Constant.REPORTED_USERSET, false);
        config("k1", "{\"report_profile\":{\"max_size\":1}}");
        MobAnalysisClient.init(app, new MobConfigBuilder().setAppkey("k1").setDistinctId("d1").setUserid("u1")
                .setSource("src").setChannel("ch").setClienttype("tv").setDnum("D9").setUseCrashReport(true)
                .setLogEnabled(true));

        assertTrue(MobAnalysisClient.isLogEnabled());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
        // The user id is checked at once, without await, because init has already stored it by the
        // time it returns.
        assertEquals("u1", prefs.get(Constant.USER_ID, ""));
        JSONObject userSet = awaitRecords(1).get(0);
        assertEquals(Constant.USER_SET, userSet.getString("event"));
        assertEquals("k1", userSet.getString("appkey"));
        assertEquals("d1", userSet.getString(Constant.DISTINCT_ID));
        assertEquals("u1", userSet.getString(Constant.USER_ID));
        assertEquals("src", userSet.getString("source"));
        assertEquals("ch", userSet.getString("channel"));
        assertEquals("tv", userSet.getString("clienttype"));
        assertEquals("D9", userSet.getString("dnum"));
        // Waiting for the flag means the second init meets a user that is already reported, so the
        // next USER_SET can come only from the change of distinct id.
        await("user reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs.get(Constant.REPORTED_USERSET, false);
            }
        });

        // A reported user is reported again only once the distinct id changes.
        MobAnalysisClient.init(app, new MobConfigBuilder().setAppkey("k1").setDistinctId("d2").setSource("src"));
        // Bodies are read in file order, so the record after the first report is index 1.
        JSONObject changed = awaitRecords(2).get(1);
        assertEquals(Constant.USER_SET, changed.getString("event"));
        assertEquals("d2", changed.getString(Constant.DISTINCT_ID));
    }

    @Test
    public void withoutAnAppkeyNothingStarts() throws Exception {
        // There is no appkey, although both crash reporting and auto tracking are asked for.
        MobAnalysisClient.init(app, new MobConfigBuilder().setUseCrashReport(true).setAutoTrackOpen(true));
        // A full activity start that would feed auto tracking if it were running.
        Robolectric.buildActivity(Activity.class).setup();
        MobAnalysisClient.addEvent(app, "marker", "");
        MobAnalysisClient.analysisEnd();

        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
        // marker alone is kept: it was neither sent nor dropped, and the activity added no
        // records.
        assertEquals(List.of("marker"), events(awaitKept()));
    }

    @Test
    public void eventsReachTheServerInBatchesOfMaxSize() throws Exception {
        // max_size 2 turns the four events into two bodies of two records each.
        config("k2", "{\"report_profile\":{\"max_size\":2}}");
        MobAnalysisClient.init(app, new MobConfigBuilder().setAppkey("k2").setDistinctId("d1"));
        for (String event : new String[] {"a", "b", "c", "d"}) {
            MobAnalysisClient.addEvent(app, event, "{\"n\":1}");
        }

        List<JSONObject> records = awaitRecords(4);
        // The two batches may arrive in either order.
        for (String body : bodies()) {
            // Every body holds exactly two records, so neither batch was split or merged.
            assertEquals(2, JSON.parseObject(body).getJSONArray("data").size());
        }
        List<String> events = events(records);
        Collections.sort(events);
        assertEquals(List.of("a", "b", "c", "d"), events);
        JSONObject record = records.get(0);
        assertEquals("k2", record.getString("appkey"));
        assertEquals("d1", record.getString(Constant.DISTINCT_ID));
        // The extension goes through as the string that was passed in, not as a parsed object.
        assertEquals("{\"n\":1}", record.getString("extension"));
        assertEquals("1.0", record.getString("sdk_version"));
        assertTrue(record.getString("resolution").matches("\\d+x\\d+"));
        assertTrue(record.getLongValue("time") > 0);
        // Ordinary events carry no source; BasePropertyManageTest shows source only on USER_SET.
        assertFalse(record.containsKey("source"));
    }

    @Test
    public void eventsAreSentWhenMaxTimeIsReached() throws Exception {
        // With max_size 100, one event never fills a batch, so only max_time can send it.
        config("k3", "{\"report_profile\":{\"max_size\":100,\"max_time\":1}}");
        MobAnalysisClient.init(app, new MobConfigBuilder().setAppkey("k3"));
        MobAnalysisClient.addEvent(app, "play", "");

        assertEquals(List.of("play"), events(awaitRecords(1)));
    }

    @Test
    public void eventsNotInTheProfileAreDropped() throws Exception {
        config("k4", "{\"report_profile\":{\"max_size\":1,\"event_list\":[\"play\"]}}");
        MobAnalysisClient.init(app, new MobConfigBuilder().setAppkey("k4"));
        MobAnalysisClient.addEvent(app, "pause", "");
        MobAnalysisClient.addEvent(app, "play", "");

        // play goes out only after the profile has dropped pause.
        assertEquals(List.of("play"), events(awaitRecords(1)));
        MobAnalysisClient.analysisEnd();
        // Still one body after analysisEnd, so pause was neither kept nor sent at the end.
        assertEquals(1, bodies().size());
    }

    @Test
    public void associationRegistrationStoresTheUserAndSendsTheEvent() throws Exception {
        config("k5", "{\"report_profile\":{\"max_size\":1}}");
        MobAnalysisClient.init(app, new MobConfigBuilder().setAppkey("k5"));
        // The second argument becomes the record's extension, as checked below.
        MobAnalysisClient.associationRegistration(app, "u-42", "{\"from\":\"tv\"}");

        assertEquals("u-42", prefs.get(Constant.USER_ID, ""));
        JSONObject record = awaitRecords(1).get(0);
        assertEquals(Constant.REGISTRATION, record.getString("event"));
        assertEquals("u-42", record.getString(Constant.USER_ID));
        assertEquals("{\"from\":\"tv\"}", record.getString("extension"));
    }

    @Test
    public void aCrashIsKeptForTheNextSendAndHandedOn() throws Exception {
        final List<Throwable> handedOn = new ArrayList<>();
        // This handler is installed before init so that the CrashReporter set up by init has it to
        // hand the crash on to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                handedOn.add(e);
            }
        });
        // "{}" has no max_size, so the crash record is kept rather than sent on its own.
        config("k6", "{}");
        MobAnalysisClient.init(app, new MobConfigBuilder().setAppkey("k6").setUseCrashReport(true));
        RuntimeException crash = new RuntimeException("boom");
        // Calling the handler directly acts out a crash on this thread without ending the thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertEquals(List.of(crash), handedOn);
        assertEquals(List.of(Constant.ERROR_REPORT), events(awaitKept()));
        // analysisEnd sends the kept crash record, and the message of the Throwable appears in its
        // extension.
        MobAnalysisClient.analysisEnd();
        JSONObject record = awaitRecords(1).get(0);
        assertEquals(Constant.ERROR_REPORT, record.getString("event"));
        assertTrue(record.getString("extension").contains("boom"));
    }

    @Test
    public void aCrashThatFillsABatchIsKeptUntilTheNextSend() throws Exception {
        final List<String> keptWhenHandedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                // The handler reads the kept state at the moment it is called. This shows the
                // crash record was stored before the crash was handed on.
                keptWhenHandedOn.addAll(events(JSON.parseArray(prefs.get(Constant.FAILED_DATA_STATE, "[]"))));
            }
        });
        config("k11", "{\"report_profile\":{\"max_size\":1}}");
        MobAnalysisClient.init(app, new MobConfigBuilder().setAppkey("k11").setUseCrashReport(true));
        MobAnalysisClient.addEvent(app, "ready", "");
        // Waiting for ready's body fixes it as the first line of the file before the crash.
        awaitRecords(1);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));

        assertEquals(List.of(Constant.ERROR_REPORT), keptWhenHandedOn);
        // next fills a batch of one, and the kept crash record is sent with it, ahead of next, as
        // the expected order shows.
        MobAnalysisClient.addEvent(app, "next", "");
        assertEquals(List.of("ready", Constant.ERROR_REPORT, "next"), events(awaitRecords(3)));
    }

    @Test
    public void autoTrackSendsAppStartScreenViewAndAppEnd() throws Exception {
        config("k7", "{}");
        MobAnalysisClient.init(app, new MobConfigBuilder().setAppkey("k7").setAutoTrackOpen(true));
        // setup runs create, start and resume, which produce APPSTART and the screen view. pause
        // and stop then produce APPEND.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // With no max_size in "{}", the three records wait for analysisEnd.
        MobAnalysisClient.analysisEnd();

        List<JSONObject> records = awaitRecords(3);
        assertEquals(List.of(Constant.APPSTART, Constant.APP_VIEW_SCREEN, Constant.APPEND), events(records));
        // screen_name sits inside the extension, which is itself a JSON string.
        assertEquals(Activity.class.getName(),
                JSON.parseObject(records.get(1).getString("extension")).getString("screen_name"));
    }

    @Test
    public void autoTrackRecordsEachEventOnceAfterASecondInit() throws Exception {
        config("k12", "{}");
        MobConfigBuilder builder = new MobConfigBuilder().setAppkey("k12").setAutoTrackOpen(true);
        MobAnalysisClient.init(app, builder);
        // A second init with the same builder must not register auto tracking twice. Doubled
        // records would make the list longer than three.
        MobAnalysisClient.init(app, builder);
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        MobAnalysisClient.analysisEnd();

        assertEquals(List.of(Constant.APPSTART, Constant.APP_VIEW_SCREEN, Constant.APPEND), events(awaitRecords(3)));
    }

    @Test
    public void analysisEndSendsTheQueueWithWhatWasRefusedBefore() throws Exception {
        // No configuration for k9 yet: the server answers 404 to both requests.
        MobAnalysisClient.init(app, new MobConfigBuilder().setAppkey("k9"));
        MobAnalysisClient.addEvent(app, "first", "");
        MobAnalysisClient.analysisEnd();
        // Both the event and the end send get 404, so first ends up in the kept records.
        assertEquals(List.of("first"), events(awaitKept()));

        // Writing the configuration now lets the same appkey succeed.
        config("k9", "{}");
        MobAnalysisClient.init(app, new MobConfigBuilder().setAppkey("k9"));
        MobAnalysisClient.addEvent(app, "second", "");
        MobAnalysisClient.analysisEnd();
        assertEquals(List.of("first", "second"), events(awaitRecords(2)));
        // One body shows that the kept first record went out in the same send as second.
        assertEquals(1, bodies().size());
    }

    @Test
    public void recordsAreKeptWhileTheServerIsDown() throws Exception {
        config("k10", "{}");
        // Stopping before init means no request finds a server.
        server.stop();
        MobAnalysisClient.init(app, new MobConfigBuilder().setAppkey("k10"));
        MobAnalysisClient.addEvent(app, "offline", "");
        MobAnalysisClient.analysisEnd();

        assertEquals(List.of("offline"), events(awaitKept()));
        // Zero bodies shows that offline was kept, not sent.
        assertEquals(0, bodies().size());
    }
}
