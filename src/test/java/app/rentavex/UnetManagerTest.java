/*
 * Checks that engine events reach a UnetListener, and on which thread. The listener records each
 * event with the name of the thread that delivered it. The test calls the manager's delegate
 * methods directly, as the engine would from its own threads, and then reads the records in order.
 * The network type is reported once the engine is built and again when a connectivity broadcast
 * arrives.
 */
package app.rentavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.mbg.unet.internal.UNetRequestStatJni;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UnetManagerTest {

    @Test
    public void engineEventsReachTheListener() throws Exception {
        FreshProcess.run(Events.class);
    }

    public static class Events implements Callable<Void> {
        /**
         * Filled from whichever thread delivers an event; the test thread takes from it in order.
         */
        private final BlockingQueue<Object> heard = new LinkedBlockingQueue<>();

        private void hear(String event) {
            // Prefixing the thread name lets each assertion check where an event was delivered.
            heard.add(Thread.currentThread().getName() + ": " + event);
        }

        private Object next() throws InterruptedException {
            // Returns null after ten seconds, so a missing event fails the next assertion instead
            // of hanging the test.
            return heard.poll(10, TimeUnit.SECONDS);
        }

        @Override
        public Void call() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            // Wi-Fi is active before the build, so the first event is its type, reported on the
            // init thread.
            shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
            UnetManager manager = UnetManager.getInstance();
            manager.addListener(new UnetListener() {
                public void onNetworkTypeChanged(String type) { hear("type " + type); }
                // Stats are kept as objects, without a thread name, so that their fields can be
                // checked.
                public void onRequestStat(RequestStat stat) { heard.add(stat); }
                public void onDnsResolved(String host, List<String> ips, int source) { hear("dns " + host + " " + ips + " " + source); }
                public void onLogMessage(String msg, String stackTrace) { hear("log " + msg + " " + stackTrace); }
                public void onUserLog(int level, String tag, String value) { hear("user " + level + " " + tag + " " + value); }
                public void onJavaExceptionOccured(String stackTrace) { hear("exception " + stackTrace); }
            });
            RentaVexFactory.getInstance().builder(app).build();
            RentaVexFactory.getInstance().awaitInit(10_000);
            assertEquals("UnetInitThread: type wifi", next());

            // the engine calls its delegate, the manager, from its own threads
            UNetRequestStatJni stat = new UNetRequestStatJni("https://api.test.example/a", "192.0.2.7", 443, 1, -3,
                    200, 42L, 1024L, 300L, 1500L, 0, 2, 3, null, "Test Root");
            manager.onRequestStat(stat);
            UnetListener.RequestStat copy = (UnetListener.RequestStat) next();
            // The stat passed in cannot be read after the call returns; listeners get a copy made
            // during the call.
            assertThrows(IllegalStateException.class, stat::getUrl);
            // Each field survives the copy except the null root issuer, which the copy gives back
            // as an empty string, hence the empty brackets.
            assertEquals("https://api.test.example/a 192.0.2.7:443 1 -3 200 42 1024 300 1500 0 2 3 [] Test Root",
                    copy.getUrl() + " " + copy.getRemoteIp() + ":" + copy.getRemotePort() + " " + copy.getStaticRoute()
                            + " " + copy.getNetError() + " " + copy.getHttpResponseCode() + " " + copy.getRequestId()
                            + " " + copy.getContentLength() + " " + copy.getSendBytes() + " " + copy.getRecvBytes()
                            + " " + copy.getSSLResult() + " " + copy.getSibkr() + " " + copy.getVsibkr()
                            + " [" + copy.getRootCAIssuer() + "] " + copy.getRootCASubject());
            manager.onUnetHttpDnsResolved("api.test.example", Collections.singletonList("192.0.2.7"), 2);
            // Called from the test thread yet delivered on UnetInitThread: the manager hands these
            // events to the init thread.
            assertEquals("UnetInitThread: dns api.test.example [192.0.2.7] 2", next());
            manager.onUnetLogMessage("slow", "at a.b");
            assertEquals("UnetInitThread: log slow at a.b", next());
            manager.onUnetUserLog(4, "net", "retry");
            assertEquals("UnetInitThread: user 4 net retry", next());
            manager.onJavaExceptionOccured("trace");
            // Exception reports differ: they reach the listener on the caller's own thread.
            assertEquals(Thread.currentThread().getName() + ": exception trace", next());

            shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_ETHERNET));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Running the main looper's queue delivers the broadcast; the new type is then
            // reported on the init thread.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("UnetInitThread: type ethernet", next());
            return null;
        }

        /**
         * A connected, available network of the given type, with subtype 0.
         */
        private static NetworkInfo network(int type) {
            return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                    NetworkInfo.State.CONNECTED);
        }
    }
}
