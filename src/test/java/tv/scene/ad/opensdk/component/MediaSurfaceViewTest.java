/*
 * Checks the two ways MediaSurfaceView starts playback. On its built-in player, nothing happens
 * until its child SurfaceView's surface exists. With an IJKADMediaPlayer shell given a parent
 * layout, the shell's own surface must be created too. Both tests empty the static
 * StatUtils.REPORTS first and end by asserting that nothing was reported.
 */
package tv.scene.ad.opensdk.component;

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

import dradelor.sdk.support.ad.IJKADMediaPlayer;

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

import tv.scene.ad.opensdk.utils.StatUtils;

@RunWith(RobolectricTestRunner.class)
public class MediaSurfaceViewTest {

    @Test
    public void withoutAShellItWaitsForItsSurfaceThenPlaysOnTheBuiltInPlayer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StatUtils.REPORTS.clear();
        List<String> events = new ArrayList<>();
        MediaSurfaceView view = new MediaSurfaceView(context);
        // MediaInfo(3000, 0) means 3000 ms long with no preparation delay, so the shadow player
        // prepares as soon as the looper runs.
        view.setDataSource(mediaFile(context.getCacheDir(), "ad.mp4", new MediaInfo(3000, 0)));
        view.setVideoPlayListener(recorder(events));

        view.playWithoutShell();
        idle();
        // With no surface yet, playback has not begun, the duration reads 0 and the listener has
        // heard nothing.
        assertFalse(view.isPlaying());
        assertEquals(0, view.getDuration());
        assertTrue(events.isEmpty());

        // Child 0 of the view is its SurfaceView. Once that surface exists, the next idle lets the
        // player prepare and start.
        createSurface((SurfaceView) view.getChildAt(0));
        idle();
        assertEquals(Collections.singletonList("start"), events);
        assertTrue(view.isPlaying());
        assertEquals(3000, view.getDuration());
        assertTrue(StatUtils.REPORTS.isEmpty());
    }

    @Test
    public void aShellGivenAfterTheSurfaceExistsPlaysTheAd() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StatUtils.REPORTS.clear();
        List<String> events = new ArrayList<>();
        FrameLayout root = new FrameLayout(context);
        MediaSurfaceView view = new MediaSurfaceView(context);
        root.addView(view);
        view.setVideoPlayListener(recorder(events));
        // Here the surface exists before any data source or shell is given, the reverse order of
        // the first test.
        createSurface((SurfaceView) view.getChildAt(0));
        idle();

        view.setDataSource(mediaFile(context.getCacheDir(), "ad.mp4", new MediaInfo(3000, 0)));
        IJKADMediaPlayer shell = new IJKADMediaPlayer(context, null);
        view.play(root, shell);
        // After play, child 0 of root is a SurfaceView, and the shell only plays once its surface
        // is created.
        createSurface((SurfaceView) root.getChildAt(0));
        idle();
        assertTrue(shell.isPlaying());
        // Moves the looper clock past the 3000 ms length, so the shadow player ends and complete
        // follows start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("start", "complete"), events);
        assertTrue(StatUtils.REPORTS.isEmpty());
    }
}
