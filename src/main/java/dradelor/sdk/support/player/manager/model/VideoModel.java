/*
 * Describes a video by id, name and extra data, built once through Builder, with every field
 * final. Equality and hash code use only the vid, so two models with the same vid but different
 * names are equal.
 */
package dradelor.sdk.support.player.manager.model;

import dradelor.sdk.support.player.manager.utils.Preconditions;

public class VideoModel implements IVideo {

    private final String vid;
    private final String name;
    private final Object extra;

    public VideoModel(Builder builder) {
        this.vid = builder.vid;
        this.name = builder.name;
        this.extra = builder.extra;
    }

    @Override
    public String getVid() {
        return vid;
    }

    @Override
    public String getVideoName() {
        return name;
    }

    @Override
    public Object getExtra() {
        return extra;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoModel that = (VideoModel) o;

        // Handles null vids, so two models whose vids are both null are equal. The getClass
        // comparison means an instance of a subclass never equals a plain VideoModel.
        return vid != null ? vid.equals(that.vid) : that.vid == null;
    }

    @Override
    public int hashCode() {
        return vid != null ? vid.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "VideoModel{" +
                "vid='" + vid + '\'' +
                ", name='" + name + '\'' +
                ", extra=" + extra +
                '}';
    }

    public static class Builder {
        private String vid;
        private String name;
        private Object extra;

        public Builder setVid(String vid) {
            // Null vids are rejected here, but a model built without setVid keeps a null vid,
            // which equals and hashCode both handle.
            this.vid = Preconditions.checkNotNull(vid);
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public VideoModel build() {
            return new VideoModel(this);
        }
    }

}
