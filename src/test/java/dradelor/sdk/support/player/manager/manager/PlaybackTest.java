/*
 * Exercises the player manager on Robolectric's media player: the view stack after setup,
 * programmes of series, stepping between series and urls, transport calls and error paths. Each
 * test calls PlayerTestBase's start() without ads, builds programmes from its series and url
 * helpers, and moves time with idle(), advance() and waitFor(). Callbacks land in events as
 * strings such as PLAYER_STATE_* names, url lines and noSeries or noUrl flags; played() lists the
 * series ids that began. Failures are set up through ShadowMediaPlayer before the manager opens
 * the path.
 */
package dradelor.sdk.support.player.manager.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;

import dradelor.sdk.support.player.manager.engine.IPlayerEngine;
import dradelor.sdk.support.player.manager.engine.PlayerEngineBuilder;
import dradelor.sdk.support.player.manager.engine.PlayerEngineFactory;
import dradelor.sdk.support.player.manager.model.IVideoSeries;
import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.model.PlayUrlModel;
import dradelor.sdk.support.player.manager.model.PositionModel;
import dradelor.sdk.support.player.manager.model.VideoTypeModel;
import dradelor.sdk.support.player.manager.ui.UIType;
import dradelor.sdk.support.player.manager.view.PlayerRootView;
import dradelor.sdk.support.player.manager.view.RootView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Set up, a programme, episodes, urls, transport; and the error paths.
 */
public class PlaybackTest extends PlayerTestBase {

    @Test
    public void setUpStacksVideoAdAndRootUIOnScreen() {
        start(configuration().build(), null);
        RootView root = (RootView) screen.getChildAt(0);
        assertEquals(640, root.getLayoutParams().width);
        // A ViewGroup draws children in index order by default, so the root UI is drawn over the
        // ad player and the ad player over the video.
        assertEquals(3, root.getChildCount());
        assertSame(manager.getVideoPlayerManager().getPlayerRootView(), root.getChildAt(0));
        assertSame(manager.getADPlayerManager().getPlayerRootView(), root.getChildAt(1));
        assertSame(manager.getPlayerRootUIManager().getRootView(), root.getChildAt(2));
        // The video manager's UI layer is in its root view; the root UI shows its loading UI.
        PlayerRootView videoRoot = manager.getVideoPlayerManager().getPlayerRootView();
        // The UI layer belongs to the video player: it is the first child of that root view's UI
        // parent, not a direct child of RootView.
        assertSame(manager.getPlayerUIManager().getRootView(), videoRoot.getPlayerUIParentView().getChildAt(0));
        manager.getPlayerRootUIManager().addUI(ui(UIType.LOADING_UI));
        assertEquals(UIType.LOADING_UI, manager.getPlayerRootUIManager().getCurrentUI().getUIType());
    }

    @Test
    public void playsAProgrammeWithStatusProgressAndCompletion() throws Exception {
        start(configuration().build(), null);
        manager.getPlayerUIManager().addUI(ui(UIType.VIDEO_UI));
        manager.playVideo(programme(series("e1", url(media("e1.mp4", 3000), null)).build()));
        idle();
        assertTrue(manager.isPlaying());
        // Order is checked by index in events: the url line first, then PREPARING, PREPARED and
        // PLAYING.
        int preparing = events.indexOf("PLAYER_STATE_PREPARING");
        assertTrue(preparing > events.indexOf("url " + manager.getPlayUrl().getUrl()));
        assertTrue(events.indexOf("PLAYER_STATE_PREPARED") > preparing);
        assertTrue(events.indexOf("PLAYER_STATE_PLAYING") > events.indexOf("PLAYER_STATE_PREPARED"));
        assertTrue(events.contains("VIDEO_UI onPlayerPlaying"));
        View playerView = manager.getPlayerView();
        // The player's view is expected inside the video root view's player parent.
        assertSame(manager.getVideoPlayerManager().getPlayerRootView().getPlayerParentView(), playerView.getParent());
        advance(1000);
        // advance moves the clock 1000 ms, and waitFor then polls until the progress callback has
        // reported 1000 of 3000.
        waitFor(() -> "1000/3000".equals(progress));
        advance(2000);
        assertTrue(events.contains("PLAYER_STATE_PLAYBACK_COMPLETED"));
        assertEquals("noSeries true", events.get(events.size() - 1));
    }

    @Test
    public void episodesSkipDisabledLoopAndStopAtTheEnds() throws Exception {
        // One loop is allowed: after the last enabled series, the list is expected to play once
        // more from the first enabled series, then stop.
        start(configuration().setLoopPlay(true).setLoopPlayTime(1).build(), null);
        manager.playVideo(programme(series("e1", url(media("e1.mp4", 1000), null)).build(),
                series("e2", url(media("e2.mp4", 1000), null)).setEnabled(false).build(),
                series("e3", url(media("e3.mp4", 1000), null)).build()));
        idle();
        advance(1000);
        // e2 is disabled, so when e1 ends at 1000 ms the manager skips to index 2, e3.
        assertEquals(2, manager.getPlayingSeriesIndex());
        advance(1000);
        // The end of e3 uses up the one loop and returns to e1.
        assertEquals(Arrays.asList("e1", "e3", "e1"), played());
        manager.playPreviousSeries();
        // At e1 there is no earlier series, and the flag reads false; stepping past the end gives
        // true, so the flag shows which direction ran out.
        assertEquals("noSeries false", events.get(events.size() - 1));
        manager.playSeries(2);
        idle();
        // Stepping forward by hand from the last series reports noSeries true.
        manager.playNextSeries();
        assertEquals("noSeries true", events.get(events.size() - 1));
        // The one loop is used up: the end of the list is the end.
        advance(1000);
        assertEquals("noSeries true", events.get(events.size() - 1));
        assertFalse(manager.isPlaying());
    }

    @Test
    public void urlsOfASeriesPlayInTurn() throws Exception {
        start(configuration().build(), null);
        String u1 = media("u1.mp4", 5000), u2 = media("u2.mp4", 5000);
        // One series with two urls; playNextUrl and playPreviousUrl move between them without
        // leaving e1.
        manager.playVideo(programme(series("e1", url(u1, null), url(u2, null)).build()));
        idle();
        manager.playNextUrl();
        idle();
        assertEquals(u2, manager.getPlayUrl().getUrl());
        assertTrue(manager.isPlaying());
        manager.playNextUrl();
        // There is no url after u2; after two steps back, the step past u1 reports false, and the
        // url stays at u1.
        assertEquals("noUrl true", events.get(events.size() - 1));
        manager.playPreviousUrl();
        manager.playPreviousUrl();
        assertEquals("noUrl false", events.get(events.size() - 1));
        assertEquals(u1, manager.getPlayUrl().getUrl());
        String other = media("other.mp4", 5000);
        // Plays an explicit url list starting at index 1, which is other.
        manager.playUrls(new PlayUrlModel.Builder().setVideoUrl(new ArrayList<>(Arrays.asList(url(u1, null), url(other, null))))
                .setUrlIndex(1).build());
        idle();
        assertEquals(other, manager.getPlayUrl().getUrl());
        assertTrue(manager.isPlaying());
        // After reset there is no url list left, so a forward step again reports noUrl true.
        manager.reset();
        manager.playNextUrl();
        assertEquals("noUrl true", events.get(events.size() - 1));
    }

    @Test
    public void aFinishedSeriesStartsAgainFromTheBeginning() throws Exception {
        start(configuration().build(), null);
        IVideoSeries e1 = series("e1", url(media("e1.mp4", 1000), null)).build();
        IVideoSeries e2 = series("e2", url(media("e2.mp4", 5000), null))
                .setStartPosition(new PositionModel.Builder().setPosition(300).playWithPosition(true).build()).build();
        manager.playVideo(programme(e1, e2));
        idle();
        advance(500);
        // stop at 500 ms keeps e1's position and resume continues from it, so 500 ms later e1 ends
        // and e2 starts.
        manager.stop();
        manager.resume();
        idle();
        advance(500);
        assertEquals(Arrays.asList("e1", "e2"), played());
        // After e1 has played to its end, its start position is back to 0 so it would start again
        // from the beginning; e2 keeps its 300.
        assertEquals(0, e1.getStartPosition().getPosition());
        assertEquals(300, e2.getStartPosition().getPosition());
    }

    @Test
    public void callbacksMayReleaseThePlayerWhenAUrlStarts() throws Exception {
        start(configuration().build(), null);
        // Releasing from inside onPlayUrl happens while the url is being started; the rest of that
        // start must then neither play nor re-enable the manager.
        manager.registerPlayerManagerCallback(new DefaultPlayerManagerCallback() {
            @Override
            public void onPlayUrl(IVideoUrl url) {
                manager.release();
            }
        });
        manager.playVideo(programme(series("e1", url(media("e1.mp4", 3000), null)).build()));
        idle();
        assertFalse(manager.isPlaying());
        assertFalse(manager.isEnabled());
    }

    @Test
    public void releaseStopsTheProgressTimer() throws Exception {
        start(configuration().build(), null);
        manager.playVideo(programme(series("e1", url(media("e1.mp4", 3000), null)).build()));
        idle();
        // Reads the video manager's private timer field by reflection: it is set while playing and
        // null after release.
        assertNotNull(ReflectionHelpers.getField(manager.getVideoPlayerManager(), "timer"));
        manager.release();
        assertNull(ReflectionHelpers.getField(manager.getVideoPlayerManager(), "timer"));
    }

    @Test
    public void engineCallbacksRegisteredBeforeInitHearThePlayer() throws Exception {
        // The engine is built from the factory without a manager, and its callback is registered
        // before init, which is the order under test.
        IPlayerEngine engine = PlayerEngineFactory.getRealUrlPlayerEngine(new PlayerEngineBuilder(context).setPlayerParentView(screen));
        engine.registerPlayerEngineCallback(recorder);
        engine.init(configuration().build());
        engine.setEnabled(true);
        engine.playSeries(series("e1", url(media("e1.mp4", 3000), null)).build());
        idle();
        assertTrue(events.contains("PLAYER_STATE_PREPARED"));
        // No manager owns this engine, so the test releases it itself.
        engine.release();
    }

    @Test
    public void transportControlsThePlayer() throws Exception {
        start(configuration().build(), null);
        String path = media("e1.mp4", 10000);
        // The shadow stalls playback at 2000 ms for 500 ms; playing from 1000 ms, 1000 ms of play
        // reaches the stall and 500 ms more end it.
        ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(path)).scheduleBufferUnderrunAtOffset(2000, 500);
        IVideoSeries e1 = series("e1", url(path, null))
                .setStartPosition(new PositionModel.Builder().setPosition(1000).playWithPosition(true).build()).build();
        manager.playVideo(programme(e1));
        idle();
        assertEquals(1000, manager.getCurrentPosition());
        advance(1000);
        assertTrue(events.contains("PLAYER_STATE_BUFFER_START"));
        advance(500);
        assertTrue(events.contains("PLAYER_STATE_BUFFER_END"));
        manager.pause();
        assertTrue(manager.isPaused());
        assertFalse(manager.isPlaying());
        assertEquals(0, manager.getCurrentPosition());
        manager.resume();
        assertTrue(manager.isPlaying());
        manager.seekTo(5000);
        idle();
        assertTrue(events.contains("PLAYER_STATE_SEEK_COMPLETED"));
        assertEquals(5000, manager.getCurrentPosition());
        // start(8000) is expected to play from 8000 ms.
        manager.start(8000);
        idle();
        assertEquals(8000, manager.getCurrentPosition());
        assertEquals(10000, manager.getDuration());
        assertEquals(0, manager.getBufferPercentage());
        // stop keeps where it was; resume plays on from there.
        manager.stop();
        assertTrue(manager.isStopped());
        assertFalse(manager.isPlaying());
        // The kept position is written into e1's start position, which resume then opens from.
        assertEquals(8000, e1.getStartPosition().getPosition());
        manager.resume();
        idle();
        assertEquals(8000, manager.getCurrentPosition());
        manager.reset();
        // reset drops the programme; release then disables the manager and detaches the video root
        // view from its parent.
        assertNull(manager.getPlayModel());
        manager.release();
        assertFalse(manager.isEnabled());
        assertNull(manager.getVideoPlayerManager().getPlayerRootView().getParent());
    }

    @Test
    public void errorsMoveOnToTheNextSeries() throws Exception {
        start(configuration().build(), null);
        // broken.mp4 is never written; the shadow is set to throw IOException when this path is
        // given as a data source.
        String broken = new java.io.File(folder.getRoot(), "broken.mp4").getPath();
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("unreadable"));
        // The first series has no url, the second has a data source that throws, and the third
        // plays. Each failure reports an error and the manager moves on, so all three ids appear
        // in played().
        manager.playVideo(programme(series("noUrl").build(), series("broken", url(broken, null)).build(),
                series("good", url(media("good.mp4", 1000), null)).build()));
        idle();
        assertTrue(events.contains("error -9002"));
        assertTrue(events.contains("error -1004"));
        assertEquals(Arrays.asList("noUrl", "broken", "good"), played());
        assertTrue(manager.isPlaying());
        try {
            // A LIVE_P2P series is expected to make playVideo throw IllegalArgumentException
            // itself, rather than report an error through callbacks.
            manager.playVideo(programme(series("p2p").setVideoType(VideoTypeModel.LIVE_P2P).build()));
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("unsupport player type!", expected.getMessage());
        }
    }
}
