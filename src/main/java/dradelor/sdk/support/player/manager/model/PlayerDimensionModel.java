/*
 * Immutable set of sizes built by the nested Builder. The Builder seeds all four sizes from the
 * display metrics of the given context, setters override single sizes, and build() copies them
 * into final fields. fullScreen defaults to false. PlayerConfiguration.Builder uses an untouched
 * Builder as its fallback dimension.
 */
package dradelor.sdk.support.player.manager.model;

import android.content.Context;
import android.util.DisplayMetrics;

import dradelor.sdk.support.player.manager.utils.Preconditions;

/**
 * Player sizes in pixels. A size left unset is the display's, so by default the player fills the
 * screen in both states.
 */
public class PlayerDimensionModel implements IPlayerDimension {

    private final int fullPlayerWidth;
    private final int fullPlayerHeight;
    private final int defaultPlayerWidth;
    private final int defaultPlayerHeight;
    /**
     * Fixed at build time; PlayerConfiguration copies it into its own fullScreen field and changes
     * that copy instead.
     */
    private final boolean fullScreen;

    /**
     * The Builder's fields are read once and are primitives, so changing the Builder later does
     * not affect a model that is already built.
     */
    public PlayerDimensionModel(Builder builder) {
        this.fullPlayerWidth = builder.fullPlayerWidth;
        this.fullPlayerHeight = builder.fullPlayerHeight;
        this.defaultPlayerWidth = builder.defaultPlayerWidth;
        this.defaultPlayerHeight = builder.defaultPlayerHeight;
        this.fullScreen = builder.fullScreen;
    }

    @Override
    public int getFullPlayerWidth() {
        return fullPlayerWidth;
    }

    @Override
    public int getFullPlayerHeight() {
        return fullPlayerHeight;
    }

    @Override
    public int getDefaultPlayerWidth() {
        return defaultPlayerWidth;
    }

    @Override
    public int getDefaultPlayerHeight() {
        return defaultPlayerHeight;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public String toString() {
        return "PlayerDimensionModel{" +
                "fullPlayerWidth=" + fullPlayerWidth +
                ", fullPlayerHeight=" + fullPlayerHeight +
                ", defaultPlayerWidth=" + defaultPlayerWidth +
                ", defaultPlayerHeight=" + defaultPlayerHeight +
                ", fullScreen=" + fullScreen +
                '}';
    }

    public static class Builder {
        private int fullPlayerWidth;
        private int fullPlayerHeight;
        private int defaultPlayerWidth;
        private int defaultPlayerHeight;
        /**
         * Not seeded from the display, so it stays false unless setFullScreen(true) is called.
         */
        private boolean fullScreen;

        /**
         * The metrics are read only once, here, so a rotation after the Builder is made is not
         * reflected; on a 1920x1080 display, all four sizes start at 1920 wide and 1080 high.
         */
        public Builder(Context context) {
            DisplayMetrics metrics = Preconditions.checkNotNull(context).getResources().getDisplayMetrics();
            fullPlayerWidth = metrics.widthPixels;
            fullPlayerHeight = metrics.heightPixels;
            defaultPlayerWidth = metrics.widthPixels;
            defaultPlayerHeight = metrics.heightPixels;
        }

        /**
         * Sizes are taken as given with no check, so 0 or a negative size passes straight through
         * to the model.
         */
        public Builder setFullPlayerWidth(int fullPlayerWidth) {
            this.fullPlayerWidth = fullPlayerWidth;
            return this;
        }

        public Builder setFullPlayerHeight(int fullPlayerHeight) {
            this.fullPlayerHeight = fullPlayerHeight;
            return this;
        }

        /**
         * For example, setDefaultPlayerWidth(960).setDefaultPlayerHeight(540) on a 1920x1080
         * display gives a 960x540 window and keeps the 1920x1080 full size.
         */
        public Builder setDefaultPlayerWidth(int defaultPlayerWidth) {
            this.defaultPlayerWidth = defaultPlayerWidth;
            return this;
        }

        public Builder setDefaultPlayerHeight(int defaultPlayerHeight) {
            this.defaultPlayerHeight = defaultPlayerHeight;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        /**
         * Each call makes a new model from the Builder's current values, so one Builder can
         * produce several variants.
         */
        public PlayerDimensionModel build() {
            return new PlayerDimensionModel(this);
        }
    }
}
