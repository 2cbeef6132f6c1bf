/*
 * Shared harness for the player tests under Robolectric. start wires a PlayerManager in a fixed
 * order onto a FrameLayout screen and registers recorder, which writes each callback as a string
 * into events. media registers a path with ShadowMediaPlayer so playback needs no real file, and
 * url, series and programme build the play models from those paths. ui makes a dynamic proxy UI
 * that logs what it is told. Time moves only through idle, advance and waitFor on the main looper,
 * and count and played read events under its lock; releasePlayer tears the manager down after each
 * test.
 */
package dradelor.sdk.support.player.manager.manager;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import dradelor.sdk.support.player.manager.aspect.AspectRatio;
import dradelor.sdk.support.player.manager.decode.Decode;
import dradelor.sdk.support.player.manager.definition.Definition;
import dradelor.sdk.support.player.manager.engine.PlayerEngineStatus;
import dradelor.sdk.support.player.manager.model.IPlay;
import dradelor.sdk.support.player.manager.model.IPlayerDimension;
import dradelor.sdk.support.player.manager.model.IVideoSeries;
import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.model.PlayModel;
import dradelor.sdk.support.player.manager.model.PlayUrlModel;
import dradelor.sdk.support.player.manager.model.PlayerDimensionModel;
import dradelor.sdk.support.player.manager.model.VideoModel;
import dradelor.sdk.support.player.manager.model.VideoSeriesModel;
import dradelor.sdk.support.player.manager.model.VideoTypeModel;
import dradelor.sdk.support.player.manager.model.VideoUrlModel;
import dradelor.sdk.support.player.manager.player.PlayerError;
import dradelor.sdk.support.player.manager.player.PlayerStatus;
import dradelor.sdk.support.player.manager.rate.PlayRate;
import dradelor.sdk.support.player.manager.ui.IPlayerUI;
import dradelor.sdk.support.player.manager.ui.UIType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Sets up a PlayerManager the way an app does (video, ad and root UI layers on a screen), with
 * media files the test makes and ShadowMediaPlayer plays, and records the callbacks it gets.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestBase {
    /**
     * Holds the media paths and files of one test; JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected final Context context = RuntimeEnvironment.getApplication();
    protected final FrameLayout screen = new FrameLayout(context);
    /**
     * Synchronized because callbacks may add from player timer threads while the test thread
     * reads.
     */
    protected final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Filled by the create listener set in recordMediaPlayers, in creation order, so the last
     * entry is the newest player.
     */
    protected final List<ShadowMediaPlayer> mediaPlayers = new ArrayList<>();
    protected PlayerManager manager;
    /**
     * Last onPlayerProgressChanged, "position/duration".
     */
    protected volatile String progress;
    /**
     * Counts progress callbacks; volatile like progress so reads from the test thread see the
     * latest write.
     */
    protected volatile int ticks;

    /**
     * Each callback becomes a short string in events, such as "series e1" or "error -9000", and
     * tests compare these exact strings, so changing a format breaks them; progress goes to
     * progress and ticks instead.
     */
    protected final DefaultPlayerManagerCallback recorder = new DefaultPlayerManagerCallback() {
        @Override
        public void onPlaySeries(IVideoSeries series) {
            events.add("series " + series.getId());
        }

        @Override
        public void onPlayADSeries(IVideoSeries series) {
            events.add("adSeries " + series.getId());
        }

        @Override
        public void onPlayerStatusChanged(PlayerStatus status) {
            // Status and engine status are logged by enum name alone, with no prefix.
            events.add(status.status.name());
        }

        @Override
        public void onPlayerError(PlayerError error) {
            events.add("error " + error.errorCode);
        }

        @Override
        public void onPlayerEngineStatusChanged(PlayerEngineStatus status) {
            events.add(status.playerEngineStatus.name());
        }

        @Override
        public void onNoSeriesCanPlay(boolean next) {
            events.add("noSeries " + next);
        }

        @Override
        public void onNoUrlCanPlay(boolean next) {
            events.add("noUrl " + next);
        }

        @Override
        public void onPlayUrl(IVideoUrl url) {
            events.add("url " + url.getUrl());
        }

        @Override
        public void onPlayAuthorized(IVideoSeries series) {
            events.add("authorized " + series.getId());
        }

        @Override
        public void onPlayFreeWatchEnd(IVideoSeries series) {
            events.add("freeWatchEnd " + series.getId());
        }

        @Override
        public void onDefinitionChanged(Definition definition) {
            events.add("definition " + definition);
        }

        @Override
        public void onPlayRateChanged(PlayRate rate) {
            events.add("rate " + rate.name());
        }

        @Override
        public void onDecodeChanged(Decode decode) {
            events.add("decode " + decode);
        }

        @Override
        public void onAspectRatioChanged(AspectRatio aspectRatio) {
            events.add("aspect " + aspectRatio);
        }

        @Override
        public void onPlayerVolumeChanged(float left, float right) {
            events.add("volume " + left + "," + right);
        }

        @Override
        public void onEnterFullScreen() {
            events.add("enterFullScreen");
        }

        @Override
        public void onExitFullScreen() {
            events.add("exitFullScreen");
        }

        @Override
        public void onPlayerProgressChanged(long current, long duration) {
            progress = current + "/" + duration;
            ticks++;
        }

        @Override
        public void onPlayerDimensionChanged(IPlayerDimension dimension) {
            events.add("dimension " + dimension.getDefaultPlayerWidth());
        }
    };

    @Before
    public void recordMediaPlayers() {
        // Set before each test so that every MediaPlayer the manager creates, including those made
        // by decoder switches, is recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mediaPlayers.add(shadow));
    }

    @After
    public void releasePlayer() {
        // Guards tests that fail before start has assigned manager.
        if (manager != null) {
            manager.stop();
            manager.release();
        }
    }

    protected PlayerConfiguration.Builder configuration() {
        // Default 640x360 and full 1280x720, the sizes the tests assert after full-screen changes
        // and aspect-ratio fits.
        IPlayerDimension dimension = new PlayerDimensionModel.Builder(context)
                .setDefaultPlayerWidth(640).setDefaultPlayerHeight(360)
                .setFullPlayerWidth(1280).setFullPlayerHeight(720).build();
        // Returns the builder so each test can add its own settings before build().
        return new PlayerConfiguration.Builder(context).setPlayerDimension(dimension);
    }

    /**
     * The app's call order: init, ad player, root UI, on screen, callbacks.
     */
    protected PlayerManager start(PlayerConfiguration configuration, PlayerADConfiguration adConfiguration) {
        // Stored in the field before init so that releasePlayer can tear it down even if a later
        // step throws.
        manager = new PlayerManager();
        manager.init(configuration);
        // Its own configuration (the ad player changes auto-show), with the same definition
        // settings: DefinitionManager is one for both.
        manager.initADPlayer(configuration().setDefaultDefinition(configuration.getDefaultDefinition())
                .setReadLocalDefinition(configuration.isReadLocalDefinition()).build());
        // A null ad configuration is replaced by a default one built from context, so initAD
        // always gets one.
        manager.initAD(adConfiguration != null ? adConfiguration : new PlayerADConfiguration.Builder(context).build());
        BasePlayerUIManager rootUI = new BasePlayerUIManager();
        // The root UI is sized from the same dimension as the player.
        rootUI.init(new PlayerUIConfiguration.Builder(context).setPlayerViewSize(configuration.getPlayerDimension()).build());
        manager.initRootUI(rootUI);
        manager.setPlayerRootView(screen);
        // Registered last, so events holds only what happens after setup.
        manager.registerPlayerManagerCallback(recorder);
        return manager;
    }

    /**
     * A media file of the given length that ShadowMediaPlayer plays.
     */
    protected String media(String name, int durationMs) throws Exception {
        // Only the path is built and no file is written, as ShadowMediaPlayer looks the media up
        // by this data source.
        String path = new File(folder.getRoot(), name).getPath();
        // MediaInfo takes the duration and a preparation delay of 0, so preparing needs no extra
        // looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new MediaInfo(durationMs, 0));
        return path;
    }

    protected static IVideoUrl url(String url, Definition definition) {
        // The url doubles as its id, and a null definition leaves it unset.
        return new VideoUrlModel.Builder().setId(url).setVideoUrl(url).setDefinition(definition).build();
    }

    protected static VideoSeriesModel.Builder series(String id, IVideoUrl... urls) {
        // Every series is a real-url series, with its urls in a mutable ArrayList; with no urls
        // the list is empty, as the parse-type series in the provider tests have.
        return new VideoSeriesModel.Builder().setId(id).setVideoType(VideoTypeModel.VIDEO_REAL_URL)
                .setPlayUrl(new PlayUrlModel.Builder().setVideoUrl(new ArrayList<>(Arrays.asList(urls))).build());
    }

    protected static IPlay programme(IVideoSeries... series) {
        // Always the one video v1 named programme, with the given series in order.
        return new PlayModel.Builder().setVideoModel(new VideoModel.Builder().setVid("v1").setName("programme").build())
                .setVideoSeriesModel(new ArrayList<>(Arrays.asList(series))).build();
    }

    /**
     * An app UI of the given type; it records what it is told in events, prefixed by its type,
     * and takes every key.
     */
    protected IPlayerUI ui(UIType type) {
        View view = new View(context);
        // A JDK dynamic proxy: every IPlayerUI call lands in the handler below, keyed by method
        // name alone.
        return (IPlayerUI) Proxy.newProxyInstance(IPlayerUI.class.getClassLoader(), new Class<?>[]{IPlayerUI.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getUIType":
                            return type;
                        case "getUIView":
                            return view;
                        case "interceptKeyDown":
                            // args[1] is the KeyEvent of interceptKeyDown; the key code is logged
                            // after the UI type.
                            events.add(type + " key " + ((KeyEvent) args[1]).getKeyCode());
                            return true;
                        case "onProgressUpdate":
                            // The third argument of onProgressUpdate is the value tests wait for,
                            // such as 25.
                            events.add(type + " progress " + args[2]);
                            return null;
                        case "setEnabled":
                            events.add(type + " enabled " + args[0]);
                            return null;
                        // hashCode, equals and toString are answered here so that the proxy can
                        // sit in lists and maps and compares by identity.
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return type.name();
                        default:
                            // Any other onPlayer method is logged by name; all remaining calls do
                            // nothing and return null.
                            if (method.getName().startsWith("onPlayer")) {
                                events.add(type + " " + method.getName());
                            }
                            return null;
                    }
                });
    }

    protected static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the clock of the main looper and the media players on.
     */
    protected static void advance(long ms) {
        // idleFor moves the main looper's clock by ms and runs each task that falls due on the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the main looper until the condition holds; for work of other threads (the players'
     * 500 ms timers, image reads).
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is real time, not looper time: 10 s, polling every 5 ms between idles so
        // other threads can post results.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(5);
        }
    }

    protected int count(String event) {
        // Scanning a synchronizedList needs its lock held, as other threads may add to it
        // meanwhile.
        synchronized (events) {
            return Collections.frequency(events, event);
        }
    }

    /**
     * The series started, in order (each is announced twice, see BasePlayerManager.playSeries).
     */
    protected List<String> played() {
        List<String> played = new ArrayList<>();
        synchronized (events) {
            for (String event : events) {
                // "series " has 7 characters, so substring(7) is the id, and an id equal to the
                // last one kept is skipped: series e1, series e1, series e2 gives [e1, e2]. A
                // series restarted right after itself is collapsed into one entry as well.
                if (event.startsWith("series ") && (played.isEmpty() || !played.get(played.size() - 1).equals(event.substring(7)))) {
                    played.add(event.substring(7));
                }
            }
        }
        return played;
    }
}
