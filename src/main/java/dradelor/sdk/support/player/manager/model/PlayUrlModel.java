/*
 * Holds a list of IVideoUrl entries and an index into it. The list reference is fixed at build
 * time, while setUrlIndex can move the index later.
 */
package dradelor.sdk.support.player.manager.model;

import dradelor.sdk.support.player.manager.utils.Preconditions;

import java.util.List;

public class PlayUrlModel implements IPlayUrl {

    private final List<IVideoUrl> urls;
    /**
     * Starts at 0 unless set, and is stored with no bounds check against the list.
     */
    private int index;

    public PlayUrlModel(Builder builder) {
        this.urls = builder.urls;
        this.index = builder.index;
    }

    @Override
    public int getUrlIndex() {
        return index;
    }

    @Override
    public void setUrlIndex(int index) {
        this.index = index;
    }

    @Override
    public List<IVideoUrl> getUrlList() {
        return urls;
    }

    @Override
    public String toString() {
        return "PlayUrlModel{" +
                "urls=" + urls +
                ", index=" + index +
                '}';
    }

    public static class Builder {
        private List<IVideoUrl> urls;
        private int index;

        public Builder setVideoUrl(List<IVideoUrl> urls) {
            // Null lists are rejected by Preconditions.checkNotNull, but build() does not require
            // this setter to be called.
            this.urls = Preconditions.checkNotNull(urls);
            return this;
        }

        public Builder setUrlIndex(int index) {
            this.index = index;
            return this;
        }

        public PlayUrlModel build() {
            return new PlayUrlModel(this);
        }
    }
}
