/*
 * Holds one video series: its id, type, name, index, start and stop positions, interception
 * settings, URL parser, auth and play URL, built through the nested Builder. The Builder's setters
 * record values, checking id and video type as they are set. build then checks that both are
 * present, fills in default positions, interception and auth, and passes itself to the
 * constructor, which copies every builder field. After construction only the play URL and the
 * enabled flag can change, and two series are equal exactly when their ids are equal.
 */
package dradelor.sdk.support.player.manager.model;

import dradelor.sdk.support.player.manager.auth.AuthModel;
import dradelor.sdk.support.player.manager.auth.IAuth;
import dradelor.sdk.support.player.manager.parser.IUrlParser;
import dradelor.sdk.support.player.manager.utils.Preconditions;

public class VideoSeriesModel implements IVideoSeries {

    private final int index;
    private final String id;
    private final String seriesName;
    private final VideoTypeModel videoType;
    private final IPosition startPosition;
    private final IPosition stopPosition;
    private final ISeriesIntercepted intercepted;
    private final Object extra;
    private final IUrlParser urlParser;
    private final IAuth auth;
    /**
     * Not final: setPlayUrl can replace it after construction. It is null if the builder never set
     * one.
     */
    private IPlayUrl playUrl;
    private boolean enabled;

    /**
     * Reads the builder's fields directly, so it takes whatever build has filled in. Calling it
     * with a builder on which build never ran skips the id and type check and the defaults, which
     * leaves unset positions, interception and auth null.
     */
    public VideoSeriesModel(Builder builder){
        id = builder.id;
        seriesName = builder.videoSeriesName;
        videoType = builder.videoType;
        playUrl = builder.playUrl;
        startPosition = builder.startPosition;
        stopPosition = builder.stopPosition;
        extra = builder.extra;
        this.index = builder.index;
        intercepted = builder.intercepted;
        urlParser = builder.urlParser;
        auth = builder.auth;
        enabled = builder.enabled;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public IPlayUrl getPlayUrl() {
        return playUrl;
    }

    @Override
    public void setPlayUrl(IPlayUrl playUrl) {
        this.playUrl = playUrl;
    }

    @Override
    public IPosition getStartPosition() {
        return this.startPosition;
    }

    @Override
    public IPosition getStopPosition() {
        return this.stopPosition;
    }

    @Override
    public Object getExtra() {
        return extra;
    }

    @Override
    public VideoTypeModel getVideoType() {
        return videoType;
    }

    @Override
    public String getSeriesName() {
        return seriesName;
    }

    @Override
    public ISeriesIntercepted getIntercepted() {
        return intercepted;
    }

    @Override
    public IUrlParser getUrlParser() {
        return urlParser;
    }

    @Override
    public IAuth getAuth() {
        return auth;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Equality and hash use only the id, so two series with id "a" but different index or name are
     * equal and count as one entry in a HashSet. A null id equals only another null id and hashes
     * to 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoSeriesModel that = (VideoSeriesModel) o;

        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "VideoSeriesModel{" +
                "index=" + index +
                ", id='" + id + '\'' +
                ", seriesName='" + seriesName + '\'' +
                ", videoType=" + videoType +
                ", startPosition=" + startPosition +
                ", stopPosition=" + stopPosition +
                ", intercepted=" + intercepted +
                ", extra=" + extra +
                ", urlParser=" + urlParser +
                ", auth=" + auth +
                ", playUrl=" + playUrl +
                ", enabled=" + enabled +
                '}';
    }

    //构造器
    public static class Builder{
        private int index;
        private String id;
        private VideoTypeModel videoType;
        private String videoSeriesName;
        private IPosition startPosition;
        private IPosition stopPosition;
        private ISeriesIntercepted intercepted;
        private Object extra;
        private IUrlParser urlParser;
        private IAuth auth;
        private IPlayUrl playUrl;
        /**
         * A series is enabled unless setEnabled(false) is called before build.
         */
        private boolean enabled = true;

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        /**
         * The id is checked through Preconditions.checkNotEmptyString when it is set, so an empty
         * id is refused here rather than at build.
         */
        public Builder setId(String id) {
            this.id = Preconditions.checkNotEmptyString(id);
            return this;
        }

        public Builder setVideoType(VideoTypeModel videoType) {
            this.videoType = Preconditions.checkNotNull(videoType);
            return this;
        }


        public Builder setVideoSeriesName(String videoSeriesName) {
            this.videoSeriesName = videoSeriesName;
            return this;
        }

        public Builder setStartPosition(IPosition startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public Builder setStopPosition(IPosition stopPosition) {
            this.stopPosition = stopPosition;
            return this;
        }

        public Builder setPlayUrl(IPlayUrl playUrl) {
            this.playUrl = playUrl;
            return this;
        }

        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public Builder setUrlParser(IUrlParser urlParser) {
            this.urlParser = urlParser;
            return this;
        }

        public Builder setAuth(IAuth auth) {
            this.auth = auth;
            return this;
        }

        public Builder setIntercepted(ISeriesIntercepted intercepted) {
            this.intercepted = intercepted;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Requiring id and video type catches a builder on which setId or setVideoType was never
         * called. Defaults are written into the builder's own fields, so two builds from one
         * builder give models that share the same default position, interception and auth objects.
         */
        public VideoSeriesModel build(){
            Preconditions.checkArgument((id != null && videoType != null));
            if(startPosition == null){
                // The default start position does not play with a position and sits at 0L; the
                // stop position below gets the same shape.
                startPosition = new PositionModel.Builder().playWithPosition(false).setPosition(0L).build();
            }

            if(stopPosition == null){
                stopPosition = new PositionModel.Builder().playWithPosition(false).setPosition(0L).build();
            }

            if(intercepted == null){
                intercepted = new SeriesInterceptedModel.Builder().build();
            }

            if(auth == null){
                // Without an auth object, the series gets one whose support flag is false.
                auth = new AuthModel.Builder().setSupport(false).build();
            }

            // Series name, URL parser, play URL and extra get no default and stay null if never
            // set.
            return new VideoSeriesModel(this);
        }
    }
}
