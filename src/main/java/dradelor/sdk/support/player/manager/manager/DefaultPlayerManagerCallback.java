/*
 * Gives an empty body to each callback method it declares, so a listener subclass overrides only
 * the events it needs. ADPlayerManager's listener is one such subclass: it overrides the player
 * status, player error and no-series events and leaves the others doing nothing.
 */
package dradelor.sdk.support.player.manager.manager;

import dradelor.sdk.support.player.manager.aspect.AspectRatio;
import dradelor.sdk.support.player.manager.decode.Decode;
import dradelor.sdk.support.player.manager.definition.Definition;
import dradelor.sdk.support.player.manager.engine.PlayerEngineStatus;
import dradelor.sdk.support.player.manager.model.IPlay;
import dradelor.sdk.support.player.manager.model.IPlayerDimension;
import dradelor.sdk.support.player.manager.model.IVideo;
import dradelor.sdk.support.player.manager.model.IVideoSeries;
import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.player.PlayerError;
import dradelor.sdk.support.player.manager.player.PlayerInfo;
import dradelor.sdk.support.player.manager.player.PlayerStatus;
import dradelor.sdk.support.player.manager.rate.PlayRate;

import java.util.List;

/**
 * Abstract even though every method here has a body, so it is used only through a subclass, such
 * as the anonymous listener in ADPlayerManager.
 */
public abstract class DefaultPlayerManagerCallback implements IPlayerManagerCallback {

    @Override
    public void onPlayerManagerStatusChanged(PlayerManagerStatus playerManagerStatus) {

    }

    @Override
    public void onPlaySeries(IVideoSeries videoSeriesModel) {

    }

    @Override
    public void onPlayVideo(IVideo videoModel) {

    }

    @Override
    public void onPlayInfo(IPlay playModel) {

    }

    @Override
    public void onPlayADSeries(IVideoSeries videoSeriesModel) {

    }

    @Override
    public void onPlayADInfo(IPlay playModel) {

    }

    @Override
    public void onPlayUrl(IVideoUrl url) {

    }

    @Override
    public void onPlayerEngineStatusChanged(PlayerEngineStatus playerEngineStatus) {

    }

    /**
     * The body is empty, so an override that calls super, as ADPlayerManager's listener does, gets
     * no behaviour from this level.
     */
    @Override
    public void onPlayerStatusChanged(PlayerStatus playerStatus) {

    }

    /**
     * Kept apart from onPlayerStatusChanged; ADPlayerManager's listener does not override this
     * one, so it stays a no-op there.
     */
    @Override
    public void onADPlayerStatusChanged(PlayerStatus playerStatus) {

    }

    /**
     * ADPlayerManager overrides this to end the ad and hand the series back; by default an error
     * is ignored.
     */
    @Override
    public void onPlayerError(PlayerError error) {

    }

    @Override
    public void onDefinitionChanged(Definition why) {

    }

    @Override
    public void onAspectRatioChanged(AspectRatio aspectRatio) {

    }

    @Override
    public void onPlayerDimensionChanged(IPlayerDimension playerViewSize) {

    }

    @Override
    public void onEnterFullScreen() {

    }

    @Override
    public void onExitFullScreen() {

    }

    @Override
    public void onPlayerInfo(PlayerInfo playerInfo) {

    }

    @Override
    public void onPlayerProgressChanged(long currentPosition, long duration) {

    }

    @Override
    public void onPlayAuthorized(IVideoSeries seriesModel) {

    }

    @Override
    public void onPlayFreeWatchEnd(IVideoSeries seriesModel) {

    }

    @Override
    public void onAllPlayRateChanged(List<PlayRate> RateList) {

    }

    @Override
    public void onPlayRateChanged(PlayRate rate) {

    }

    @Override
    public void onAllSeriesChanged(List<IVideoSeries> seriesModelList) {

    }

    @Override
    public void onAllDefinitionChanged(List<Definition> definitionList) {

    }

    @Override
    public void onAllAspectRatioChanged(List<AspectRatio> aspectRatioList) {

    }

    @Override
    public void onDecodeChanged(Decode decode) {

    }

    @Override
    public void onAllDecodeChanged(List<Decode> decodes) {

    }

    /**
     * ADPlayerManager ignores the next flag and hands its stored series back in either direction.
     */
    @Override
    public void onNoSeriesCanPlay(boolean next) {

    }

    @Override
    public void onNoUrlCanPlay(boolean next) {

    }

    @Override
    public void onPlayerVolumeChanged(float leftVolume, float rightVolume) {

    }
}
