/*
 * Listener contract that adds manager-level events to the engine ones: manager status, the
 * programme, video and series starting, ad series and ad player status, a changed series list, and
 * running off either end of that list. Because it extends IPlayerEngineCallback, one listener
 * receives events from both levels.
 */
package dradelor.sdk.support.player.manager.manager;

import dradelor.sdk.support.player.manager.engine.IPlayerEngineCallback;
import dradelor.sdk.support.player.manager.model.IPlay;
import dradelor.sdk.support.player.manager.model.IVideo;
import dradelor.sdk.support.player.manager.model.IVideoSeries;
import dradelor.sdk.support.player.manager.player.PlayerStatus;

import java.util.List;

/**
 * Events of a player manager, beside those of its engines; DefaultPlayerManagerCallback has them
 * all empty.
 */
public interface IPlayerManagerCallback extends IPlayerEngineCallback {

    void onPlayerManagerStatusChanged(PlayerManagerStatus playerManagerStatus);

    void onPlaySeries(IVideoSeries videoSeriesModel);

    void onPlayVideo(IVideo videoModel);

    void onPlayInfo(IPlay playModel);

    /**
     * Ad counterparts of onPlaySeries and onPlayInfo, kept separate so that a listener can tell
     * ads from the programme.
     */
    void onPlayADSeries(IVideoSeries videoSeriesModel);

    void onPlayADInfo(IPlay playModel);

    void onADPlayerStatusChanged(PlayerStatus playerStatus);

    void onAllSeriesChanged(List<IVideoSeries> seriesModelList);

    /**
     * @param next true at the end of the series list, false at its start
     */
    void onNoSeriesCanPlay(boolean next);
}
