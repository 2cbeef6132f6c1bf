/*
 * Tests the player manager's ad slots against LocalAds, which wraps MockADDataProvider and points
 * every ad at a local 4x4 PNG or a 2000 ms clip so the ad player can open them under Robolectric.
 * Each test builds the manager through PlayerTestBase's start() with an ad configuration naming
 * only the slot ids it needs. It then plays a programme, moves the clock with advance() and
 * waitFor(), and checks which player is shown and playing. The last test uses a provider that
 * answers at once, to show that empty or failing slots hand playback back to the programme.
 */
package dradelor.sdk.support.player.manager.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import dradelor.sdk.support.player.manager.ad.ADDataProvider;
import dradelor.sdk.support.player.manager.ad.ADTypeModel;
import dradelor.sdk.support.player.manager.ad.MockADDataProvider;
import dradelor.sdk.support.player.manager.model.ADPositionModel;
import dradelor.sdk.support.player.manager.model.IAD;
import dradelor.sdk.support.player.manager.model.IADPosition;
import dradelor.sdk.support.player.manager.provider.IProvider;
import dradelor.sdk.support.player.manager.provider.ProviderType;
import dradelor.sdk.support.player.manager.ui.UIType;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Ads before, during, on pause of and after the programme, from the SDK's MockADDataProvider
 * with its media pointed at local files; provider failure and empty slots.
 */
public class ADPlayerTest extends PlayerTestBase {

    /**
     * The SDK's example provider, its ads' media replaced by a local picture and a local video.
     */
    private class LocalAds implements ADDataProvider {
        /**
         * The mock supplies each slot's data; provide() only rewrites the urls before passing it
         * on.
         */
        final MockADDataProvider mock = new MockADDataProvider(context);
        final String image;
        final String video;

        /**
         * Writes the picture into the temporary folder and makes the clip once per instance; each
         * test builds its own LocalAds.
         */
        LocalAds() throws Exception {
            image = new File(folder.getRoot(), "ad.png").getPath();
            try (FileOutputStream out = new FileOutputStream(image)) {
                // A 4x4 bitmap saved as PNG gives the image ads a real file on disk.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            video = media("ad.mp4", 2000);
        }

        @Override
        public ProviderType getProviderType() {
            return mock.getProviderType();
        }

        @Override
        public void provide(IADPosition position, Object tag, Callback<IADPosition> callback) {
            mock.provide(position, tag, new Callback<IADPosition>() {
                @Override
                public void onSuccess(IADPosition data, Object tag) {
                    for (IAD ad : data.getADList()) {
                        // Video ads get the clip and every other type gets the picture, so no ad
                        // keeps the address the mock gave it.
                        ad.setADUrl(ad.getADType() == ADTypeModel.AD_TYPE_VIDEO ? video : image);
                    }
                    // Passes the same modified position on with the caller's tag, so the manager
                    // sees it exactly as it would see the mock's answer.
                    callback.onSuccess(data, tag);
                }

                @Override
                public void onFailure(Throwable throwable, Object tag) {
                    callback.onFailure(throwable, tag);
                }
            });
        }
    }

    private PlayerADConfiguration.Builder ads(ADDataProvider provider) {
        // Starts an ad configuration with the given provider; each test adds only the slot ids it
        // exercises.
        return new PlayerADConfiguration.Builder(context).setADDataProvider(provider);
    }

    @Test
    public void frontAdsPlayThenTheProgramme() throws Exception {
        // The front slot is expected to yield ad1 then ad2 before e1; the AD_VIDEO_UI added next
        // is asserted to hear the ad player's playing call.
        start(configuration().build(), ads(new LocalAds()).setFrontADId("ZERO_QIANTIEPIAN").build());
        manager.getPlayerADUIManager().addUI(ui(UIType.AD_VIDEO_UI));
        manager.playVideo(programme(series("e1", url(media("e1.mp4", 5000), null)).build()));
        advance(500);
        waitFor(() -> manager.isPlayingAD() && manager.isPlaying());
        assertEquals("ad1", manager.getADPlayerManager().getPlayingSeriesModel().getId());
        // While an ad plays, the ad root view is shown and the video root view is hidden.
        assertFalse(manager.getVideoPlayerManager().isPlayerRootViewShowing());
        assertTrue(manager.getADPlayerManager().isPlayerRootViewShowing());
        advance(10000);
        assertEquals("ad2", manager.getADPlayerManager().getPlayingSeriesModel().getId());
        assertTrue(events.contains("AD_VIDEO_UI onPlayerPlaying"));
        advance(2000);
        // Both ads played in order, then the programme took over its own root view, and only e1
        // began.
        assertTrue(events.indexOf("adSeries ad2") > events.indexOf("adSeries ad1"));
        assertFalse(manager.isPlayingAD());
        assertTrue(manager.getVideoPlayerManager().isPlaying());
        assertTrue(manager.getVideoPlayerManager().isPlayerRootViewShowing());
        assertEquals(Arrays.asList("e1"), played());
    }

    @Test
    public void pauseAdShowsInFullScreenUntilStart() throws Exception {
        // Full screen is entered before pausing, and the pause ad is then expected to show on the
        // ad root view while the programme stays paused.
        start(configuration().build(), ads(new LocalAds()).setPausedADId("ZERO_ZANTING").build());
        manager.playVideo(programme(series("e1", url(media("e1.mp4", 5000), null)).build()));
        idle();
        manager.changeToFullScreen(true);
        manager.pause();
        advance(500);
        waitFor(() -> manager.getADPlayerManager().isPlayerRootViewShowing());
        assertTrue(manager.isPlayingAD());
        assertTrue(manager.getVideoPlayerManager().isPaused());
        // start() is expected to end the pause ad and resume the programme at once, with no clock
        // advance.
        manager.start();
        assertFalse(manager.isPlayingAD());
        assertTrue(manager.getVideoPlayerManager().isPlaying());
    }

    @Test
    public void middleAdPlaysAndTheProgrammeGoesOnWhereItWas() throws Exception {
        start(configuration().build(), ads(new LocalAds()).setMiddleADId("middleAD").build());
        manager.playVideo(programme(series("e1", url(media("e1.mp4", 60000), null)).build()));
        idle();
        // The slot is asked for on a progress tick and answers 5 s later; the ad is at 20 s.
        waitFor(() -> progress != null);
        // Once progress ticks have begun, the clock is moved to just short of the 20 s point, and
        // waitFor covers the remaining ticks until the ad starts.
        advance(19800);
        waitFor(() -> manager.isPlayingAD());
        assertFalse(manager.getVideoPlayerManager().isPlaying());
        advance(2000);
        assertFalse(manager.isPlayingAD());
        advance(2000);
        assertTrue(manager.getVideoPlayerManager().isPlaying());
        long position = manager.getCurrentPosition();
        // The programme resumes between 19500 and 20000 ms, where it stopped for the ad, rather
        // than from 0.
        assertTrue(position >= 19500 && position <= 20000);
        // Further ticks near the ad's position don't play it again.
        int tick = ticks;
        // Waiting until at least two more ticks have passed gives the manager ticks near the ad's
        // position in which it must not play the ad again.
        waitFor(() -> ticks > tick + 1);
        assertFalse(manager.isPlayingAD());
        assertTrue(manager.getVideoPlayerManager().isPlaying());
    }

    @Test
    public void completeAdPlaysBeforeTheNextSeries() throws Exception {
        start(configuration().build(), ads(new LocalAds()).setCompleteADId("completeAD").build());
        manager.playVideo(programme(series("e1", url(media("e1.mp4", 1000), null)).build(),
                series("e2", url(media("e2.mp4", 1000), null)).build(),
                series("e3", url(media("e3.mp4", 1000), null)).build()));
        idle();
        advance(1000);
        // At the end of e1 the programme player is not playing, because the next series waits for
        // the complete ad.
        assertFalse(manager.getVideoPlayerManager().isPlaying());
        advance(20000);
        assertTrue(manager.isPlayingAD());
        advance(2000);
        // After the ad, playback moves to index 1, so e2 starts rather than e1 repeating.
        assertEquals(1, manager.getPlayingSeriesIndex());
        assertEquals(Arrays.asList("e1", "e2"), played());
    }

    @Test
    public void failedOrEmptySlotsHandBackAndAFailedMiddleSlotIsAskedOnce() throws Exception {
        final List<String> calls = new ArrayList<>();
        // Records each slot id asked for and answers in the same call: an empty list for "empty"
        // and a failure for any other id.
        ADDataProvider provider = new ADDataProvider() {
            @Override
            public ProviderType getProviderType() {
                return ProviderType.PROVIDER_TYPE_AD_POSITION;
            }

            @Override
            public void provide(IADPosition position, Object tag, IProvider.Callback<IADPosition> callback) {
                // Answers at once, as from a cache.
                calls.add(position.getADPositionId());
                if ("empty".equals(position.getADPositionId())) {
                    // setSupport(true) with an empty ad list builds a slot that answers but has
                    // nothing to play.
                    callback.onSuccess(new ADPositionModel.Builder().setADId("empty").setSupport(true)
                            .setAdPositionType(position.getADPositionType()).setADList(new ArrayList<>()).build(), tag);
                } else {
                    callback.onFailure(new Exception("no ads"), tag);
                }
            }
        };
        start(configuration().build(), ads(provider).setFrontADId("empty").setMiddleADId("failing").build());
        manager.playVideo(programme(series("e1", url(media("e1.mp4", 60000), null)).build()));
        idle();
        assertTrue(manager.getVideoPlayerManager().isPlaying());
        // Ticks keep offering the middle slot; after its failure it is not asked again.
        waitFor(() -> ticks > 2);
        // Each id is asked exactly once: the empty front slot when playback starts, and the
        // failing middle slot on a single tick despite later ticks.
        assertEquals(Arrays.asList("empty", "failing"), calls);
        assertTrue(manager.getVideoPlayerManager().isPlaying());

        // The first manager is stopped and released before start() builds a second one whose only
        // slot is a failing front slot.
        manager.stop();
        manager.release();
        calls.clear();
        start(configuration().build(), ads(provider).setFrontADId("failing").build());
        manager.playVideo(programme(series("e1", url(media("e1.mp4", 60000), null)).build()));
        idle();
        // A failing front slot is asked once and the programme still plays, just as with an empty
        // one.
        assertEquals(Arrays.asList("failing"), calls);
        assertTrue(manager.getVideoPlayerManager().isPlaying());
    }
}
