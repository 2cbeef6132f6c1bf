/*
 * Drives a PlayerManager built by PlayerTestBase.start through its runtime controls and checks the
 * results in the manager's getters, the views' layout params, the recorded ShadowMediaPlayers and
 * the callback strings in events. Each test starts a manager, plays a programme of shadow media
 * files, and moves the main looper with idle and advance so that preparation and progress happen.
 * waitFor is used where the result comes from another thread. Positions are checked after
 * definition, decoder and network changes to show that playback resumes where it was. The base
 * class stops and releases the manager after each test.
 */
package dradelor.sdk.support.player.manager.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import dradelor.sdk.support.player.manager.aspect.AspectRatio;
import dradelor.sdk.support.player.manager.decode.Decode;
import dradelor.sdk.support.player.manager.definition.Definition;
import dradelor.sdk.support.player.manager.model.PlayerDimensionModel;
import dradelor.sdk.support.player.manager.rate.PlayRate;
import dradelor.sdk.support.player.manager.receiver.NetworkReceiver;
import dradelor.sdk.support.player.manager.ui.UIType;
import dradelor.sdk.support.player.manager.volume.PlayerVolumeModel;
import dradelor.sdk.support.player.manager.volume.VolumeManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

/**
 * Definition, rate, aspect ratio and decoder; volume; size; keys and the progress UI; network
 * loss.
 */
public class PlayerControlsTest extends PlayerTestBase {

    @Test
    public void definitionRateAspectRatioAndDecoderSwitch() throws Exception {
        // A default of SD makes the manager pick the SD url even though HD is listed first, as the
        // next assertion shows; getAllDefinition keeps the list order.
        start(configuration().setDefaultDefinition(Definition.SD).build(), null);
        String sd = media("sd.mp4", 10000), hd = media("hd.mp4", 10000);
        manager.playVideo(programme(series("e1", url(hd, Definition.HD), url(sd, Definition.SD)).build()));
        idle();
        assertEquals(sd, manager.getPlayUrl().getUrl());
        assertEquals(Arrays.asList(Definition.HD, Definition.SD), manager.getAllDefinition());
        // Two seconds in, switching to HD must reopen the HD url and resume at 2000 ms rather than
        // from zero.
        advance(2000);
        manager.setDefinition(Definition.HD);
        idle();
        assertEquals(hd, manager.getPlayUrl().getUrl());
        assertEquals(Definition.HD, manager.getCurrentDefinition());
        assertEquals(2000, manager.getCurrentPosition());
        assertTrue(events.contains("definition " + Definition.HD));

        manager.setPlayRate(PlayRate.RATE_1_5);
        assertEquals(PlayRate.RATE_1_5, manager.getCurrentPlayRate());
        // Nine rates are expected from getAllPlayRate; only the count is checked, not which rates
        // they are.
        assertEquals(9, manager.getAllPlayRate().size());
        assertTrue(events.contains("rate RATE_1_5"));

        manager.setAspectRatio(AspectRatio.RATIO_4_3);
        assertEquals(AspectRatio.RATIO_4_3, manager.getCurrentAspectRatio());
        // The picture is the first child of the player view.
        View picture = ((ViewGroup) manager.getPlayerView()).getChildAt(0);
        // 4:3 inside the 640x360 default size keeps the height and narrows the picture: 360 * 4 /
        // 3 = 480 wide, 360 high.
        assertEquals(480, picture.getLayoutParams().width);
        assertEquals(360, picture.getLayoutParams().height);

        // A decoder change is expected to build a new media player, one more shadow recorded by
        // the create listener, that resumes at the same 2000 ms.
        int players = mediaPlayers.size();
        manager.setDecode(Decode.SOFT);
        idle();
        assertEquals(Decode.SOFT, manager.getCurrentDecode());
        assertEquals(players + 1, mediaPlayers.size());
        assertTrue(manager.isPlaying());
        assertEquals(2000, manager.getCurrentPosition());

        // The chosen definition is the preferred one of the next start that reads it back.
        manager.stop();
        manager.release();
        start(configuration().setReadLocalDefinition(true).build(), null);
        manager.playVideo(programme(series("e1", url(hd, Definition.HD), url(sd, Definition.SD)).build()));
        idle();
        // HD wins here even though this configuration sets no default definition.
        assertEquals(hd, manager.getPlayUrl().getUrl());
    }

    @Test
    public void volumeOfThePlayersAndOfTheSystem() throws Exception {
        start(configuration().build(), null);
        manager.playVideo(programme(series("e1", url(media("e1.mp4", 5000), null)).build()));
        idle();
        // Left and right are set apart (0.25 and 0.5) so that a swapped channel would fail the
        // checks below.
        manager.setVolume(new PlayerVolumeModel.Builder().setLeftVolume(0.25f).setRightVolume(0.5f).build());
        // The last shadow recorded is the media player of the episode now playing.
        ShadowMediaPlayer player = mediaPlayers.get(mediaPlayers.size() - 1);
        assertEquals(0.25f, player.getLeftVolume(), 0);
        assertEquals(0.5f, player.getRightVolume(), 0);
        assertEquals(0.5f, manager.getVolume().getRightVolume(), 0);
        assertTrue(events.contains("volume 0.25,0.5"));
        // The volume is also written back into the ad player manager's configuration, which is
        // read here.
        assertEquals(0.25f, manager.getADPlayerManager().getPlayerConfiguration().getPlayerVolume().getLeftVolume(), 0);

        // VolumeManager works on the system volume, apart from the player's; each up or down moves
        // it by one step, 3 to 4 and back to 3.
        VolumeManager volumeManager = new VolumeManager(context);
        volumeManager.setVolume(3);
        volumeManager.upVolume();
        assertEquals(4, volumeManager.getCurrentVolume());
        volumeManager.downVolume();
        assertEquals(3, volumeManager.getCurrentVolume());
        assertTrue(volumeManager.getMaxVolume() > 3);
    }

    @Test
    public void sizePositionVisibilityAndEnabled() throws Exception {
        start(configuration().build(), null);
        View root = manager.getPlayerRootView();
        // Full screen takes the 1280x720 full size from configuration(), and leaving it restores
        // the 640 default width.
        manager.changeToFullScreen(true);
        assertTrue(manager.isFullScreen());
        assertEquals(1280, root.getLayoutParams().width);
        assertEquals(720, manager.getVideoPlayerManager().getPlayerRootView().getLayoutParams().height);
        assertTrue(events.contains("enterFullScreen"));
        manager.changeToFullScreen(false);
        assertEquals(640, root.getLayoutParams().width);
        assertTrue(events.contains("exitFullScreen"));
        // A new dimension replaces the default size at once, without a full-screen toggle.
        manager.setPlayerDimension(new PlayerDimensionModel.Builder(context).setDefaultPlayerWidth(800)
                .setDefaultPlayerHeight(450).build());
        assertEquals(800, root.getLayoutParams().width);
        assertEquals(450, manager.getVideoPlayerManager().getPlayerRootView().getLayoutParams().height);
        assertTrue(events.contains("dimension 800"));
        // Only the y offset of 20 is checked.
        manager.setPlayerTranslation(10, 20);
        assertEquals(20f, root.getTranslationY(), 0);
        manager.showPlayerRootView(false);
        assertFalse(manager.isPlayerRootViewShowing());
        manager.showPlayerRootView(true);
        assertTrue(manager.isPlayerRootViewShowing());
        // Once disabled, the root view is GONE and playVideo is ignored: no play model is kept and
        // nothing plays.
        manager.setEnabled(false);
        assertEquals(View.GONE, root.getVisibility());
        manager.playVideo(programme(series("e1", url(media("e1.mp4", 5000), null)).build()));
        idle();
        assertNull(manager.getPlayModel());
        assertFalse(manager.isPlaying());
    }

    @Test
    public void keysAndProgressReachTheCurrentUI() throws Exception {
        start(configuration().build(), null);
        // Two UIs are added, and playing a video must make VIDEO_UI the current one, so keys and
        // progress go to it and not to IMAGE_UI.
        manager.getPlayerUIManager().addUI(Arrays.asList(ui(UIType.VIDEO_UI), ui(UIType.IMAGE_UI)));
        manager.playVideo(programme(series("e1", url(media("e1.mp4", 4000), null)).build()));
        idle();
        assertEquals(UIType.VIDEO_UI, manager.getPlayerUIManager().getCurrentUI().getUIType());
        assertTrue(manager.getPlayerUIManager().interceptKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        assertTrue(events.contains("VIDEO_UI key " + KeyEvent.KEYCODE_DPAD_CENTER));
        advance(1000);
        // Progress comes from a player timer on another thread, hence waitFor; 1000 ms of the 4000
        // ms clip gives 25.
        waitFor(() -> events.contains("VIDEO_UI progress 25"));
        // the UI managers' switch enables the UI, and leaves the size alone
        manager.setPlayerUIManagerEnable(true);
        // Only the last event is checked, so the enable call must reach the UI after anything else
        // it logs.
        assertEquals("VIDEO_UI enabled true", events.get(events.size() - 1));
        assertFalse(manager.isFullScreen());
    }

    @Test
    public void networkLossStopsAndItsReturnPlaysOn() throws Exception {
        // networkConnectedAutoPlay is what makes the connect broadcast below resume play.
        start(configuration().setNetworkConnectedAutoPlay(true).build(), null);
        manager.playVideo(programme(series("e1", url(media("e1.mp4", 5000), null)).build()));
        idle();
        advance(1000);
        // The disconnect broadcast must stop play and report error code -9000 to the callback.
        context.sendBroadcast(new Intent(NetworkReceiver.NETWORK_DISCONNECT_ACTION));
        idle();
        assertFalse(manager.isPlaying());
        assertTrue(events.contains("error -9000"));
        context.sendBroadcast(new Intent(NetworkReceiver.NETWORK_CONNECT_ACTION));
        idle();
        assertTrue(manager.isPlaying());
        // Play resumes where it stopped, 1000 ms in, not from the start.
        assertEquals(1000, manager.getCurrentPosition());
    }
}
