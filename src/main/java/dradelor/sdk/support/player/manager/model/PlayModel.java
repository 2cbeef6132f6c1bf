/*
 * Groups what is to be played: a video, its list of series entries, optional extra data and the
 * index of the entry being played. Only the play index can change after building. getPlayIndex and
 * setPlayIndex each log the value through PLog when the debug level is loggable.
 */
package dradelor.sdk.support.player.manager.model;

import android.util.Log;

import dradelor.sdk.support.player.manager.log.PLog;
import dradelor.sdk.support.player.manager.utils.Preconditions;

import java.util.List;

public class PlayModel implements IPlay {

    private final IVideo videoModel;
    private final List<IVideoSeries> seriesModels;
    private final Object extra;
    /**
     * Defaults to 0. Any int is stored as given, with no comparison against the size of the series
     * list.
     */
    private int playIndex;


    public PlayModel(Builder builder) {
        this.videoModel = builder.videoModel;
        this.seriesModels = builder.seriesModels;
        this.playIndex = builder.playIndex;
        this.extra = builder.extra;
    }


    @Override
    public IVideo getVideo() {
        return videoModel;
    }

    @Override
    public List<IVideoSeries> getVideoSeries() {
        return seriesModels;
    }

    @Override
    public int getPlayIndex() {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d("PlayerManager", "#------resume-----getPlayIndex-------->>>>>playIndex:" + playIndex);
        }
        return playIndex;
    }

    @Override
    public void setPlayIndex(int playIndex) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d("PlayerManager", "#-----resume------setPlayIndex-------->>>>>playIndex:" + playIndex);
        }
        this.playIndex = playIndex;
    }

    @Override
    public Object getExtra() {
        return extra;
    }

    public static class Builder {
        private IVideo videoModel;
        private List<IVideoSeries> seriesModels;
        private Object extra;
        private int playIndex;

        /**
         * The video and series setters null-check their argument, but build() itself checks
         * nothing, so skipping either setter leaves that field null.
         */
        public Builder setVideoModel(IVideo videoModel) {
            this.videoModel = Preconditions.checkNotNull(videoModel);
            return this;
        }

        public Builder setVideoSeriesModel(List<IVideoSeries> seriesModels) {
            this.seriesModels = Preconditions.checkNotNull(seriesModels);
            return this;
        }

        public Builder setPlayIndex(int playIndex) {
            this.playIndex = playIndex;
            return this;
        }

        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public PlayModel build() {
            return new PlayModel(this);
        }
    }

}
