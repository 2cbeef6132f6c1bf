/*
 * Engine contract layered on IPlayer. A series or a url list goes in, and playNextUrl and
 * playPreviousUrl step through the list. Registered IPlayerEngineCallback listeners hear the
 * outcome, and getPlayer exposes the player underneath.
 */
package dradelor.sdk.support.player.manager.engine;

import dradelor.sdk.support.player.manager.model.IPlayUrl;
import dradelor.sdk.support.player.manager.model.IVideoSeries;
import dradelor.sdk.support.player.manager.player.IPlayer;

/**
 * Plays a series or a list of urls through one IPlayer.
 */
public interface IPlayerEngine extends IPlayer {

    void playSeries(IVideoSeries seriesModel);

    void playUrls(IPlayUrl playUrl);

    void playNextUrl();

    void playPreviousUrl();

    void registerPlayerEngineCallback(IPlayerEngineCallback callback);

    void unregisterPlayerEngineCallback(IPlayerEngineCallback callback);

    IPlayer getPlayer();
}
