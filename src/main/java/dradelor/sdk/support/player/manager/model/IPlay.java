/*
 * Programme contract: the video, its series list, and the index to start from, which setPlayIndex
 * can move.
 */
package dradelor.sdk.support.player.manager.model;

import java.util.List;

/**
 * A programme: the video, its series and the index of the series to play.
 */
public interface IPlay {

    IVideo getVideo();

    List<IVideoSeries> getVideoSeries();

    int getPlayIndex();

    void setPlayIndex(int playIndex);

    Object getExtra();
}
