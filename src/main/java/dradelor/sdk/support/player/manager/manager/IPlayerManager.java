/*
 * Manager contract that adds a programme level to the engine contract. playVideo takes an IPlay;
 * series are chosen by index or stepped with next and previous, and the canPlay checks tell
 * whether a step is possible. It also owns the root view that hosts the player, a UI manager that
 * can be switched off, manager-level callbacks and series interceptors, and addVideoSeries extends
 * the series list.
 */
package dradelor.sdk.support.player.manager.manager;

import android.view.View;
import android.view.ViewGroup;

import dradelor.sdk.support.player.manager.engine.IPlayerEngine;
import dradelor.sdk.support.player.manager.interceptor.PlaySeriesInterceptor;
import dradelor.sdk.support.player.manager.model.IPlay;
import dradelor.sdk.support.player.manager.model.IVideo;
import dradelor.sdk.support.player.manager.model.IVideoSeries;

import java.util.List;

/**
 * Plays a programme (IPlay): its series one after another, each through an engine of its type.
 */
public interface IPlayerManager extends IPlayerEngine {

    PlayerConfiguration getPlayerConfiguration();

    void playVideo(IPlay playInfo);

    boolean canPlayNextSeries();

    boolean canPlayPreviousSeries();

    void playNextSeries();

    void playPreviousSeries();

    /**
     * The index refers to the list that getVideoSeriesList returns, the same numbering that
     * getPlayingSeriesIndex reports.
     */
    void playSeries(int index);

    boolean isPlayingSeries();

    IPlay getPlayModel();

    IVideo getPlayingVideoModel();

    IVideoSeries getPlayingSeriesModel();

    int getPlayingSeriesIndex();

    List<IVideoSeries> getVideoSeriesList();

    View getPlayerRootView();

    void setPlayerRootView(ViewGroup parentView);

    IPlayerUIManager getPlayerUIManager();

    void setPlayerUIManagerEnable(boolean enable);

    void registerPlayerManagerCallback(IPlayerManagerCallback callback);

    void unregisterPlayerManagerCallback(IPlayerManagerCallback callback);

    void registerSeriesInterceptor(PlaySeriesInterceptor interceptor);

    void showPlayerRootView(boolean show);

    boolean isPlayerRootViewShowing();

    void addVideoSeries(List<IVideoSeries> videoSeriesList);
}
