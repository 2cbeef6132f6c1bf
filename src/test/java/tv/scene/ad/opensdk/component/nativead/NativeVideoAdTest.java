/*
 * Drives NativeVideoAd end to end. ad() builds a 1280x720, 3-second NativeVideo over a registered
 * media file and attaches the recording listener. play() creates the surface of the SurfaceView
 * inside the ad view's MediaSurfaceView, which starts playback. Each test gets a fresh Tracker
 * that receives the AdTm tracking hits. The tests check listener events, the loading and countdown
 * views, the tracked paths and StatUtils.REPORTS. CountDown stands in for views given through
 * AdSlot and records the calls it gets.
 */
package tv.scene.ad.opensdk.component.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.scene.ad.opensdk.AdTestSupport.createSurface;
import static tv.scene.ad.opensdk.AdTestSupport.idle;
import static tv.scene.ad.opensdk.AdTestSupport.mediaFile;
import static tv.scene.ad.opensdk.AdTestSupport.recorder;

import android.content.Context;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tv.scene.ad.net.bean.AdExt;
import tv.scene.ad.net.bean.NativeVideo;
import tv.scene.ad.opensdk.AdSlot;
import tv.scene.ad.opensdk.AdTestSupport.Tracker;
import tv.scene.ad.opensdk.basecallback.ICountDownListener;
import tv.scene.ad.opensdk.basecallback.ILoadingListener;
import tv.scene.ad.opensdk.component.INormalMediaPlayListener;
import tv.scene.ad.opensdk.component.MediaSurfaceView;
import tv.scene.ad.opensdk.core.track.exposure.ExposureController;
import tv.scene.ad.opensdk.utils.StatUtils;

@RunWith(RobolectricTestRunner.class)
public class NativeVideoAdTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private Tracker tracker;

    /**
     * JUnit 4 makes a new instance per test, so this listener and its events list start empty in
     * each test.
     */
    private final INormalMediaPlayListener listener = recorder(events);

    @Before
    public void setUp() throws Exception {
        tracker = new Tracker();
        // REPORTS is static, so it must be emptied before each test, or entries from another test
        // would break the isEmpty checks.
        StatUtils.REPORTS.clear();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so the server port is always freed.
        tracker.stop();
    }

    private NativeVideoAd ad(MediaInfo media, AdSlot slot, AdExt ext) throws Exception {
        NativeVideo video = new NativeVideo();
        video.setUrl(mediaFile(context.getCacheDir(), "ad.mp4", media));
        video.setW(1280);
        video.setH(720);
        video.setDuration(3);
        NativeVideoAd ad = new NativeVideoAd(context, slot, video, ext);
        ad.setVideoPlayListener(listener);
        return ad;
    }

    private static void play(NativeVideoView view) {
        // Child 0 of NativeVideoView is the MediaSurfaceView, and its child 0 is the SurfaceView.
        createSurface((SurfaceView) ((MediaSurfaceView) view.getChildAt(0)).getChildAt(0));
        idle();
    }

    @Test
    public void playsWithLoadingCountdownAndTracking() throws Exception {
        AdExt ext = new AdExt();
        // Hits are planned at 0 s, 1 s and 10 s of a 3-second ad. The 10 s one lies after the end
        // and must never arrive.
        ext.setTm(Arrays.asList(tracker.tm(0, "/imp"), tracker.tm(1, "/1s"), tracker.tm(10, "/late")));
        NativeVideoAd ad = ad(new MediaInfo(3000, 0), new AdSlot.Builder().build(), ext);
        assertTrue(ad.isValid());
        NativeVideoView view = ad.getNativeVideoView();
        // With a slot that gives no views, children 1 and 2 are the built-in loading view and
        // countdown text.
        View loading = view.getChildAt(1);
        TextView countDown = (TextView) view.getChildAt(2);

        play(view);
        assertEquals(Collections.singletonList("start"), events);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("3 s", countDown.getText().toString());
        // The 0-second hit goes out at start without moving the clock. await only polls for the
        // real HTTP call.
        tracker.await(1);
        // One second of looper time releases the 1-second hit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tracker.await(2);

        // With the earlier second, this reaches the 3000 ms end, so complete is heard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("start", "complete"), events);
        // the end stops the ad's timers: the hit due after it is dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // A fresh controller sends an immediate marker to wait on. The exact list then shows
        // "/late" never arrived.
        new ExposureController().startExposure(Collections.singletonList(tracker.tm(0, "/marker")));
        tracker.await(3);
        assertEquals(Arrays.asList("/imp", "/1s", "/marker"), tracker.hits);
        assertTrue(StatUtils.REPORTS.isEmpty());
    }

    /**
     * Implements both listener interfaces, so one class can fill either slot view and record calls
     * instead of drawing.
     */
    static class CountDown extends TextView implements ICountDownListener, ILoadingListener {
        final List<String> calls = new ArrayList<>();

        CountDown(Context context) {
            super(context);
        }

        public void onUpdate(int remain, int mediaDuration, int totalDuration) {
            calls.add(remain + "/" + mediaDuration + "/" + totalDuration);
        }

        public void onLoadingStart() { calls.add("loading"); }
        public void onLoadingComplete() { calls.add("loaded"); }
    }

    @Test
    public void slotViewsAndPlayerErrorReportedAs009() throws Exception {
        MediaInfo media = new MediaInfo(3000, 0);
        // At 500 ms the shadow player raises error what=1, extra=-1004, well before the 3000 ms
        // end.
        media.scheduleErrorAtOffset(500, 1, -1004);
        CountDown countDown = new CountDown(context);
        CountDown loading = new CountDown(context);
        // Slot views replace the built-in ones. The countdown gets onUpdate, and the loading view
        // gets onLoadingStart and onLoadingComplete.
        AdSlot slot = new AdSlot.Builder().setCountDownView(countDown).setLoadingView(loading).build();
        // With no AdExt there is no tracking list, so the tracker gets nothing in this test.
        NativeVideoView view = ad(media, slot, null).getNativeVideoView();

        play(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No complete follows the error, which reaches the listener as "what:1,extra:-1004".
        assertEquals(Arrays.asList("start", "error what:1,extra:-1004"), events);
        assertEquals(Arrays.asList("loading", "loaded"), loading.calls);
        assertEquals(View.GONE, loading.getVisibility());
        // The first update is remain 3, media duration 3 and total duration 3, taken from the
        // 3-second ad.
        assertEquals("3/3/3", countDown.calls.get(0));
        // The same failure is reported once, under code 009 followed by the error text.
        assertEquals(Collections.singletonList("009 what:1,extra:-1004"), StatUtils.REPORTS);
    }
}
