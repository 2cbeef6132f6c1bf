/*
 * Drives BlockingOpPlayer with a recording proxy for IPlayer and checks two things. Play, seekTo
 * and release must reach the inner player in the order they were queued, each on the main looper.
 * Release must also let the worker thread end.
 */
package dradelor.sdk.support.player.manager.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlockingOpPlayerTest {

    @Test
    public void queuedOperationsReachThePlayerInOrderOnTheMainThreadAndReleaseEndsTheWorker() throws Exception {
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        IPlayer inner = (IPlayer) Proxy.newProxyInstance(IPlayer.class.getClassLoader(), new Class<?>[]{IPlayer.class},
                (proxy, method, args) -> {
                    // Any call made away from the main looper is tagged " off main", so a list of
                    // plain names proves every call was delivered on the main thread.
                    calls.add(method.getName() + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
                    return null;
                });
        BlockingOpPlayer player = new BlockingOpPlayer(inner);
        player.play(null);
        player.seekTo(1000);
        player.release();
        // The worker comes from the private operationThread field. Joining it first and then
        // idling the main looper runs everything the worker posted before the list is checked.
        Thread worker = ReflectionHelpers.getField(player, "operationThread");
        worker.join(5000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("play", "seekTo", "release"), calls);
        assertFalse(worker.isAlive());
    }
}
