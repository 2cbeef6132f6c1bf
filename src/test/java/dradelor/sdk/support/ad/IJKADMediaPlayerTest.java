/*
 * Tests IJKADMediaPlayer, both handed to MediaSurfaceView and driven on its own, on Robolectric's
 * media player shadow. Media files are made through AdTestSupport with a duration and optional
 * scheduled errors. Playback is only expected to begin once the test creates the surface of each
 * SurfaceView that was added, after which idle() runs the queued work. Listeners append first
 * frame, completion and errors to events. After releasePlay, the view is expected to be gone from
 * the parent and the duration to be 0.
 */
package dradelor.sdk.support.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.scene.ad.opensdk.AdTestSupport.createSurface;
import static tv.scene.ad.opensdk.AdTestSupport.idle;
import static tv.scene.ad.opensdk.AdTestSupport.mediaFile;
import static tv.scene.ad.opensdk.AdTestSupport.recorder;

import android.content.Context;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.FrameLayout;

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

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.scene.ad.opensdk.component.MediaSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class IJKADMediaPlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Parent in which the shell places its SurfaceView; tests read that view back as child 0.
     */
    private final FrameLayout root = new FrameLayout(context);
    private final List<String> events = new ArrayList<>();

    @Test
    public void playsAnAdThroughMediaSurfaceView() throws Exception {
        MediaSurfaceView view = new MediaSurfaceView(context, true);
        root.addView(view);
        // MediaInfo(3000, 0) gives the shadow a 3000 ms clip with no preparation delay.
        view.setDataSource(mediaFile(context.getCacheDir(), "ad.mp4", new MediaInfo(3000, 0)));
        view.setVideoPlayListener(recorder(events));
        IJKADMediaPlayer shell = new IJKADMediaPlayer(context, Collections.singletonList(
                new IJKMediaPlayerOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5)));

        view.play(root, shell);
        // Surfaces are created by hand for the first child of root and of the view, because the
        // player is only expected to start once its surface exists.
        createSurface((SurfaceView) root.getChildAt(0));
        createSurface((SurfaceView) view.getChildAt(0));
        idle();
        assertEquals(Collections.singletonList("start"), events);
        assertTrue(view.isPlaying());
        assertEquals(3000, view.getDuration());

        // Advancing the main looper clock by the clip's full 3 s lets the shadow reach the end and
        // report completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("start", "complete"), events);
        assertFalse(shell.isPlaying());
    }

    @Test
    public void shellOpensSeeksPausesResumesReportsErrorsAndReleases() throws Exception {
        MediaInfo media = new MediaInfo(3000, 0);
        // The shadow raises what 100, extra -38 at 2000 ms. Playback opened at 1000 ms reaches
        // that point after 1000 ms, within the 1500 ms advanced below.
        media.scheduleErrorAtOffset(2000, 100, -38);
        String url = mediaFile(context.getCacheDir(), "ad.mp4", media);
        IJKADMediaPlayer shell = new IJKADMediaPlayer(context, null);
        shell.setOnFirstFrameListener(() -> events.add("first frame"));
        shell.setOnCompletionListener(() -> events.add("complete"));
        shell.setOnErrorListener((code, msg, extra) -> events.add("error " + code + " " + msg + " " + extra));
        shell.setParentView(root);

        // Opening at 1000 ms is expected to seek there before the first frame, so the position
        // reads 1000 right after idle().
        shell.open(url, 1000);
        createSurface((SurfaceView) root.getChildAt(0));
        idle();
        assertEquals(Collections.singletonList("first frame"), events);
        assertEquals(1000, shell.getCurrentPosition());
        // a surface made again, as when the app comes back, goes to the open player
        createSurface((SurfaceView) root.getChildAt(0));
        idle();
        // The event list is unchanged, so the second surface did not cause a second first-frame
        // report.
        assertEquals(Collections.singletonList("first frame"), events);
        assertTrue(shell.isPlaying());
        shell.pause();
        assertFalse(shell.isPlaying());
        shell.resume();
        assertTrue(shell.isPlaying());
        shell.setVolume(0.5f, 0.5f);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The scheduled error is reported before completion, both within 1500 ms of playing from
        // 1000 ms.
        assertEquals(Arrays.asList("first frame", "error 100 -38 1", "complete"), events);

        shell.releasePlay();
        // releasePlay is expected to take the SurfaceView out of root and reset the duration to 0.
        assertEquals(0, root.getChildCount());
        assertEquals(0, shell.getDuration());
        // No surface is created after this open, so no callback can run and the count stays at the
        // three events above.
        shell.open(url);
        assertEquals(3, events.size());
    }

    @Test
    public void openFailureIsReportedAs12() {
        IJKADMediaPlayer shell = new IJKADMediaPlayer(context, null);
        shell.setOnErrorListener((code, msg, extra) -> events.add("error " + code + " " + msg));
        shell.setParentView(root);
        // The path names a file that was never written.
        shell.open(context.getCacheDir() + "/missing.mp4");
        // The error is read right after the surface is created, with no idle(), so it is expected
        // synchronously, with 12 as both code and message.
        createSurface((SurfaceView) root.getChildAt(0));
        assertEquals(Collections.singletonList("error 12 12"), events);
    }
}
