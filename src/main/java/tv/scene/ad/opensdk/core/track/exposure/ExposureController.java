/*
 * Fires an ad's tracking urls at their scheduled offsets. startExposure posts one delayed Runnable
 * per AdTm on the main-thread handler and keeps it in pending. When a Runnable runs, it leaves
 * pending and hands a blocking GET to the shared single-thread SENDER. cancel removes every
 * Runnable still in pending.
 */
package tv.scene.ad.opensdk.core.track.exposure;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import tv.scene.ad.net.bean.AdTm;
import tv.scene.ad.opensdk.utils.HwLogUtils;

/**
 * Sends an ad's tracking hits: each AdTm url is called with a GET, t seconds after startExposure
 * (the first frame). cancel() drops the hits not yet due.
 */
public class ExposureController {
    /**
     * Shared by every controller, so all hits reuse one connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** One sender for all ads, so hits leave in the order they fall due. */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    /**
     * Delays are timed on the main looper, so a hit only fires while that looper runs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<>();

    public void startExposure(List<AdTm> tmList) {
        if (tmList == null) {
            return;
        }
        for (final AdTm tm : tmList) {
            Runnable hit = new Runnable() {
                @Override
                public void run() {
                    // Removing itself first keeps pending to the hits still due, so cancel never
                    // touches one already sent.
                    pending.remove(this);
                    SENDER.execute(() -> send(tm.getUrl()));
                }
            };
            pending.add(hit);
            // The offset is in seconds: t = 5 posts the hit 5000 ms later, and t = 0 fires on the
            // next pass of the main looper.
            handler.postDelayed(hit, tm.getT() * 1000L);
        }
    }

    /**
     * Hits already handed to SENDER are not stopped by this; only those still waiting on the
     * handler are.
     */
    public void cancel() {
        for (Runnable hit : pending) {
            handler.removeCallbacks(hit);
        }
        pending.clear();
    }

    private static void send(String url) {
        // try-with-resources closes the response body. Any status code counts as sent, and a
        // failure is logged with no retry.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            HwLogUtils.e("tracking " + url + " -> " + response.code());
        } catch (Exception e) {
            HwLogUtils.e("tracking " + url + " failed: " + e);
        }
    }
}
