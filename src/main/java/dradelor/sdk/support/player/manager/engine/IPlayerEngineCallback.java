/*
 * Listener contract for an engine: status changes, the url chosen to play, running off either end
 * of the url list, and the auth outcome of a series, whether authorised or with its free watch
 * time over.
 */
package dradelor.sdk.support.player.manager.engine;

import dradelor.sdk.support.player.manager.model.IVideoSeries;
import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.player.IPlayerCallback;

/**
 * Events of a player engine, beside those of its player.
 */
public interface IPlayerEngineCallback extends IPlayerCallback {

    void onPlayerEngineStatusChanged(PlayerEngineStatus playerEngineStatus);

    void onPlayUrl(IVideoUrl url);

    /**
     * @param next true at the end of the url list, false at its start
     */
    void onNoUrlCanPlay(boolean next);

    void onPlayAuthorized(IVideoSeries seriesModel);

    void onPlayFreeWatchEnd(IVideoSeries seriesModel);
}
