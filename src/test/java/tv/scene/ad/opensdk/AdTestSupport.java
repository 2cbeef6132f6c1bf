/*
 * Shared fixtures for the Robolectric ad tests. mediaFile registers a MediaInfo for a file path so
 * ShadowMediaPlayer can play it. createSurface delivers surfaceCreated by hand, recorder turns
 * play-listener calls into strings, and idle runs queued main-looper work. Tracker serves HTTP on
 * a free loopback port, builds AdTm entries that point at it and records each request path. Its
 * handler runs on server threads, so await polls the thread-safe hits list while idling the
 * looper, and tests must call stop to free the port.
 */
package tv.scene.ad.opensdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import tv.scene.ad.net.bean.AdTm;
import tv.scene.ad.opensdk.component.INormalMediaPlayListener;

/** Test helpers: a media file that ShadowMediaPlayer plays, a local tracking server, surfaces. */
public final class AdTestSupport {

    /** Writes a media file and tells ShadowMediaPlayer how it plays; returns its path. */
    public static String mediaFile(File dir, String name, ShadowMediaPlayer.MediaInfo info) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // ShadowMediaPlayer takes duration, preparation delay and errors from the MediaInfo
            // registered below, not from these bytes.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // The key is built from the same path string that is returned, so a player given that path
        // finds this info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), info);
        return file.getPath();
    }

    /** Creates the surface of a SurfaceView, as the window would. */
    public static void createSurface(SurfaceView view) {
        // A Robolectric SurfaceView has no window, so every callback already on the fake holder is
        // told by hand. Callbacks added after this call are not told.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** A play listener that writes each call into events. */
    public static INormalMediaPlayListener recorder(final List<String> events) {
        return new INormalMediaPlayListener() {
            public void onStart() { events.add("start"); }
            public void onSkip() { events.add("skip"); }
            public void onComplete() { events.add("complete"); }
            public void onPlayError(Exception e) { events.add("error " + e.getMessage()); }
        };
    }

    /**
     * Runs only work already due on the main looper and does not move its clock, so delayed posts
     * wait for idleFor.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tracking server on this machine that keeps the paths it was called on. */
    public static final class Tracker {
        public final List<String> hits = new CopyOnWriteArrayList<>();
        private final HttpServer server;

        public Tracker() throws IOException {
            // Port 0 lets the system pick a free port, which tm reads back. Backlog 0 means the
            // default backlog.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                hits.add(exchange.getRequestURI().getPath());
                // A 204 with length -1 sends no body, so the exchange can be closed at once.
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            });
            server.start();
        }

        public AdTm tm(int seconds, String path) {
            AdTm tm = new AdTm();
            tm.setT(seconds);
            tm.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
            return tm;
        }

        /** Waits until the given number of hits has arrived, idling the main looper meanwhile. */
        public void await(int count) throws InterruptedException {
            // Uses a 10-second wall-clock deadline, because hits arrive as real HTTP calls on
            // server threads, not on the looper clock.
            long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
            while (hits.size() < count && System.nanoTime() < end) {
                // Idling lets main-thread work that sends requests run, and the sleep gives the
                // server thread time to record the hit.
                idle();
                Thread.sleep(5);
            }
            // Fails with the hits seen so far if too few arrived. More hits than count also pass.
            assertTrue("tracking hits " + hits, hits.size() >= count);
        }

        public void stop() {
            // With delay 0, stop does not wait for exchanges still in progress.
            server.stop(0);
        }
    }
}
