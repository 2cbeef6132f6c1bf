/*
 * Holds one playable address with its id, duration, extra object, definition, url parser and
 * watermark, and is built through the nested Builder. The Builder collects values with chained
 * setters, and build() hands the Builder to the constructor, which copies each field once, so
 * later Builder changes never reach a model that is already built. Callers read everything through
 * the IVideoUrl getters, and setUrl is the one write after construction.
 */
package dradelor.sdk.support.player.manager.model;

import dradelor.sdk.support.player.manager.definition.Definition;
import dradelor.sdk.support.player.manager.parser.IUrlParser;
import dradelor.sdk.support.player.manager.watermark.IWatermark;

/**
 * One address of a series. Only the url can change after build, when a parser resolves it.
 */
public class VideoUrlModel implements IVideoUrl {

    private final String id;
    private final long duration;
    private final Object extra;
    private final Definition definition;
    private final IUrlParser urlParser;
    private final IWatermark watermark;
    /**
     * Starts as the Builder's url, which is null if setVideoUrl was never called.
     */
    private String url;

    /**
     * Makes no checks: a Builder field that was never set arrives as null, and duration arrives as
     * 0.
     */
    public VideoUrlModel(Builder builder) {
        this.id = builder.id;
        this.url = builder.url;
        this.duration = builder.duration;
        this.extra = builder.extra;
        this.definition = builder.definition;
        this.urlParser = builder.urlParser;
        this.watermark = builder.watermark;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Replaces the address that getUrl and toString report from now on; id, duration and the other
     * fields stay as built.
     */
    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public Object getExtra() {
        return extra;
    }

    @Override
    public Definition getDefinition() {
        return definition;
    }

    @Override
    public IUrlParser getUrlParser() {
        return urlParser;
    }

    @Override
    public IWatermark getWatermark() {
        return watermark;
    }

    @Override
    public String toString() {
        // Null fields print as null, and extra, definition, urlParser and watermark print through
        // their own toString.
        return "VideoUrlModel{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", duration=" + duration +
                ", definition=" + definition +
                ", urlParser=" + urlParser +
                ", watermark=" + watermark +
                ", extra=" + extra +
                '}';
    }

    /**
     * One Builder can call build() more than once, and each call returns a new model made from the
     * values set so far.
     */
    public static class Builder {
        private String id;
        private String url;
        private long duration;
        private Object extra;
        private Definition definition;
        private IUrlParser urlParser;
        private IWatermark watermark;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Named setVideoUrl, though the model's field and getter both use url.
         */
        public Builder setVideoUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public Builder setDefinition(Definition definition) {
            this.definition = definition;
            return this;
        }

        public Builder setUrlParser(IUrlParser urlParser) {
            this.urlParser = urlParser;
            return this;
        }

        public Builder setWatermark(IWatermark watermark) {
            this.watermark = watermark;
            return this;
        }

        public VideoUrlModel build() {
            return new VideoUrlModel(this);
        }
    }
}
