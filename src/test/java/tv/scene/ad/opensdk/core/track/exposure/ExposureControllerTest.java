/*
 * Checks ExposureController's timing. A null list is accepted with no effect, and hits planned at
 * 0, 2 and 5 s go out as the looper clock reaches them. cancel drops what is still pending. A
 * second controller's immediate marker hit then shows, by the exact list, that "/c" never went
 * out.
 */
package tv.scene.ad.opensdk.core.track.exposure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import tv.scene.ad.opensdk.AdTestSupport.Tracker;

@RunWith(RobolectricTestRunner.class)
public class ExposureControllerTest {

    @Test
    public void hitsGoOutAtTheirTimesAndCancelDropsThePendingOnes() throws Exception {
        Tracker tracker = new Tracker();
        try {
            ExposureController controller = new ExposureController();
            controller.startExposure(null);
            controller.startExposure(Arrays.asList(tracker.tm(0, "/a"), tracker.tm(2, "/b"), tracker.tm(5, "/c")));
            tracker.await(1);
            // After 1 s only "/a" is due, and "/b" waits for the 2-second mark.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(Collections.singletonList("/a"), tracker.hits);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            tracker.await(2);

            controller.cancel();
            // The clock now passes the 5-second mark of "/c", which was cancelled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            new ExposureController().startExposure(Collections.singletonList(tracker.tm(0, "/marker")));
            tracker.await(3);
            assertEquals(Arrays.asList("/a", "/b", "/marker"), tracker.hits);
        } finally {
            tracker.stop();
        }
    }
}
