/*
 * Holds four flags saying whether a series allows an ad to be inserted before playback, in the
 * middle, on pause and at the end. Builder starts every flag as true, so a default build allows
 * all four. The model's setters let each flag change after building.
 */
package dradelor.sdk.support.player.manager.model;

/**
 * 连续剧是否支持插入ad
 */
public class SeriesInterceptedModel implements ISeriesIntercepted {

    /**
     * Not final, so the setters can update the built model; toString reports all four values.
     */
    private boolean canPreIntercepted;
    private boolean canMiddleIntercepted;
    private boolean canPauseIntercepted;
    private boolean canEndIntercepted;

    public SeriesInterceptedModel(Builder builder) {
        this.canPreIntercepted = builder.canPreIntercepted;
        this.canMiddleIntercepted = builder.canMiddleIntercepted;
        this.canPauseIntercepted = builder.canPauseIntercepted;
        this.canEndIntercepted = builder.canEndIntercepted;
    }

    @Override
    public boolean canEndIntercepted() {
        return canEndIntercepted;
    }

    @Override
    public boolean canMiddleIntercepted() {
        return canMiddleIntercepted;
    }

    @Override
    public boolean canPauseIntercepted() {
        return canPauseIntercepted;
    }

    @Override
    public boolean canPreIntercepted() {
        return canPreIntercepted;
    }

    /**
     * Each setter writes the matching can field, and that value is what the matching getter
     * returns from then on.
     */
    @Override
    public void setCanPreIntercepted(boolean supportPreIntercepted) {
        this.canPreIntercepted = supportPreIntercepted;
    }

    @Override
    public void setCanMiddleIntercepted(boolean supportMiddleIntercepted) {
        this.canMiddleIntercepted = supportMiddleIntercepted;
    }

    @Override
    public void setCanEndIntercepted(boolean supportEndIntercepted) {
        this.canEndIntercepted = supportEndIntercepted;
    }

    @Override
    public void setCanPauseIntercepted(boolean supportPauseIntercepted) {
        this.canPauseIntercepted = supportPauseIntercepted;
    }

    @Override
    public String toString() {
        return "SeriesInterceptedModel{" +
                "canPreIntercepted=" + canPreIntercepted +
                ", canMiddleIntercepted=" + canMiddleIntercepted +
                ", canPauseIntercepted=" + canPauseIntercepted +
                ", canEndIntercepted=" + canEndIntercepted +
                '}';
    }

    public static class Builder {
        /**
         * A flag is off only when the matching builder method passes false. For example, new
         * Builder().canEndIntercepted(false).build() allows pre, middle and pause but not end.
         */
        private boolean canPreIntercepted = true;
        private boolean canMiddleIntercepted = true;
        private boolean canPauseIntercepted = true;
        private boolean canEndIntercepted = true;

        public Builder canPreIntercepted(boolean canPreIntercepted) {
            this.canPreIntercepted = canPreIntercepted;
            return this;
        }


        public Builder canMiddleIntercepted(boolean canMiddleIntercepted) {
            this.canMiddleIntercepted = canMiddleIntercepted;
            return this;
        }

        public Builder canPauseIntercepted(boolean canPauseIntercepted) {
            this.canPauseIntercepted = canPauseIntercepted;
            return this;
        }

        public Builder canEndIntercepted(boolean canEndIntercepted) {
            this.canEndIntercepted = canEndIntercepted;
            return this;
        }

        /**
         * No validation is done; the four values are copied as they stand.
         */
        public SeriesInterceptedModel build() {
            return new SeriesInterceptedModel(this);
        }
    }
}
