/*
 * Receives three kinds of input from its managers. Setup calls are init, the player and UI manager
 * setters, reset, setEnabled and show. Content events carry the play model, series, url or video
 * about to play. Playback events run from idle through preparing, playing, paused, seeking,
 * buffering, completed and stopped. interceptKeyDown lets a UI take part in key handling, and the
 * full-screen and dimension callbacks pass layout changes to it.
 */
package dradelor.sdk.support.player.manager.ui;

import android.view.KeyEvent;
import android.view.View;

import dradelor.sdk.support.player.manager.manager.IPlayerManager;
import dradelor.sdk.support.player.manager.manager.IPlayerUIManager;
import dradelor.sdk.support.player.manager.manager.PlayerUIConfiguration;
import dradelor.sdk.support.player.manager.model.IPlay;
import dradelor.sdk.support.player.manager.model.IPlayerDimension;
import dradelor.sdk.support.player.manager.model.IVideo;
import dradelor.sdk.support.player.manager.model.IVideoSeries;
import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.player.PlayerError;

import java.util.List;

/**
 * A player UI the app supplies (loading, controls, ad countdown ...), one per UIType; the UI
 * manager shows it and passes it the player's events.
 */
public interface IPlayerUI {

    UIType getUIType();

    View getUIView();

    void init(PlayerUIConfiguration configuration);

    void setPlayerManager(IPlayerManager playerManager);

    /**
     * Takes the same IPlayerManager type as setPlayerManager, as a second, separate reference.
     */
    void setMultiPlayerManager(IPlayerManager playerManager);

    void setPlayerUIManager(IPlayerUIManager playerUIManager);

    void reset();

    void setEnabled(boolean enabled);

    void show(boolean show);

    boolean interceptKeyDown(int keyCode, KeyEvent event);

    void onEnterFullScreen();

    void onExitFullScreen();

    /**
     * onPlayADInfo and onPlayADSeries are the ad counterparts of onPlayInfo and onPlaySeries and
     * take the same argument types.
     */
    void onPlayADInfo(IPlay playModel);

    void onPlayInfo(IPlay playModel);

    void onPlayADSeries(IVideoSeries seriesModel);

    void onPlayFreeWatchEnd(IVideoSeries seriesModel);

    void onPlaySeries(IVideoSeries seriesModel);

    void onPlaySeriesList(List<IVideoSeries> seriesModelList);

    void onPlayUrl(IVideoUrl videoUrl);

    void onPlayVideo(IVideo video);

    void onPlayerAuthorized(IVideoSeries seriesModel);

    void onPlayerDimensionChanged(IPlayerDimension dimension);

    void onPlayerError(PlayerError error);

    void onPlayerIdle();

    void onPlayerPreparing();

    void onPlayerPrepared();

    void onPlayerPlaying();

    void onPlayerPaused();

    void onPlayerResumed();

    void onPlayerSeekStart();

    void onPlayerSeekCompleted();

    void onPlayerBufferStart();

    void onPlayerBufferEnd();

    void onPlayerCompleted();

    void onPlayerStop();

    /**
     * @param percentage position as a percentage of the duration
     */
    void onProgressUpdate(long duration, long position, int percentage);
}
