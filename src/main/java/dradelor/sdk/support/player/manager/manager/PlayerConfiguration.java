/*
 * Holds every player-manager setting built by the nested Builder: fixed flags, the default
 * definition, four provider maps keyed by ProviderType, and the mutable dimension, volume,
 * full-screen and auto-show values. The Builder starts with defaults, build() fills in a
 * display-sized dimension and a default volume, and the constructor then copies the fields across.
 * The size getters all read through the current IPlayerDimension, so setPlayerDimension changes
 * every size at once. release() empties the provider maps.
 */
package dradelor.sdk.support.player.manager.manager;

import android.content.Context;

import dradelor.sdk.support.player.manager.auth.IAuthProvider;
import dradelor.sdk.support.player.manager.definition.Definition;
import dradelor.sdk.support.player.manager.model.IPlayerDimension;
import dradelor.sdk.support.player.manager.model.PlayerDimensionModel;
import dradelor.sdk.support.player.manager.parser.IPlayUrlProvider;
import dradelor.sdk.support.player.manager.parser.IVideoSeriesUrlProvider;
import dradelor.sdk.support.player.manager.provider.ProviderType;
import dradelor.sdk.support.player.manager.utils.Preconditions;
import dradelor.sdk.support.player.manager.volume.IPlayerVolume;
import dradelor.sdk.support.player.manager.volume.PlayerVolumeModel;
import dradelor.sdk.support.player.manager.watermark.IWatermarkProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of a player manager, built once; the dimension, the volume, full screen and
 * auto-show change while it plays. Providers are kept by their own ProviderType.
 */
public class PlayerConfiguration {

    /**
     * The Builder passes the context through Preconditions.checkNotNull, and it is kept for the
     * whole life of the configuration.
     */
    private final Context context;
    private final boolean enabled;
    private final boolean loopPlay;
    /**
     * The Builder default is 0, and the value is stored as given with no range check, so a
     * negative count passes through unchanged.
     */
    private final int loopPlayTime;
    private final boolean autoPlayNext;
    private final boolean autoPlayVideo;
    private final boolean enableChangeDimension;
    private final boolean networkConnectedAutoPlay;
    private final boolean readLocalDefinition;
    /**
     * This is null unless setDefaultDefinition is called, because build() supplies no fallback, so
     * readers must handle null.
     */
    private final Definition defaultDefinition;
    /**
     * These are the Builder's own HashMap objects, not copies: a provider added to the Builder
     * after build() shows up here too, and release() empties the Builder's maps as well.
     */
    private final Map<ProviderType, IAuthProvider> authProviderList;
    private final Map<ProviderType, IPlayUrlProvider> playUrlParserList;
    private final Map<ProviderType, IVideoSeriesUrlProvider> videoSeriesUrlParserList;
    private final Map<ProviderType, IWatermarkProvider> watermarkProviderList;
    /**
     * These fields are not final, so the setters below change them after construction, and every
     * reader sees the latest value.
     */
    private boolean autoShowPlayerView;
    /**
     * This starts from the dimension's isFullScreen() flag but is tracked separately afterwards,
     * so setPlayerDimension does not refresh it.
     */
    private boolean fullScreen;
    private IPlayerDimension playerDimension;
    private IPlayerVolume playerVolume;

    /**
     * Expects build() to have run first: the constructor calls isFullScreen() on the builder's
     * dimension, and only build() guarantees that the dimension is non-null.
     */
    public PlayerConfiguration(Builder builder) {
        this.context = builder.context;
        this.enabled = builder.enabled;
        this.loopPlay = builder.loopPlay;
        this.loopPlayTime = builder.loopPlayTime;
        this.autoPlayNext = builder.autoPlayNext;
        this.autoPlayVideo = builder.autoPlayVideo;
        this.enableChangeDimension = builder.enableChangeDimension;
        this.networkConnectedAutoPlay = builder.networkConnectedAutoPlay;
        this.readLocalDefinition = builder.readLocalDefinition;
        this.defaultDefinition = builder.defaultDefinition;
        this.authProviderList = builder.authProviderList;
        this.playUrlParserList = builder.playUrlParserList;
        this.videoSeriesUrlParserList = builder.videoSeriesUrlParserList;
        this.watermarkProviderList = builder.watermarkProviderList;
        this.autoShowPlayerView = builder.autoShowPlayerView;
        this.playerDimension = builder.playerDimension;
        this.fullScreen = builder.playerDimension.isFullScreen();
        this.playerVolume = builder.playerVolume;
    }

    public Context getContext() {
        return context;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLoopPlay() {
        return loopPlay;
    }

    /**
     * How many times the series list starts over from the first series when looping.
     */
    public int getLoopPlayTime() {
        return loopPlayTime;
    }

    public boolean isAutoPlayNext() {
        return autoPlayNext;
    }

    public boolean isAutoPlayVideo() {
        return autoPlayVideo;
    }

    public boolean isEnableChangeDimension() {
        return enableChangeDimension;
    }

    public boolean isNetworkConnectedAutoPlay() {
        return networkConnectedAutoPlay;
    }

    public boolean isReadLocalDefinition() {
        return readLocalDefinition;
    }

    public Definition getDefaultDefinition() {
        return defaultDefinition;
    }

    public boolean isAutoShowPlayerView() {
        return autoShowPlayerView;
    }

    public void setAutoShowPlayerView(boolean autoShowPlayerView) {
        this.autoShowPlayerView = autoShowPlayerView;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * All four size getters delegate to the current dimension; for example, after a dimension with
     * a 1280x720 full size is swapped in, getFullPlayerWidth returns 1280.
     */
    public int getFullPlayerWidth() {
        return playerDimension.getFullPlayerWidth();
    }

    public int getFullPlayerHeight() {
        return playerDimension.getFullPlayerHeight();
    }

    public int getDefaultPlayerWidth() {
        return playerDimension.getDefaultPlayerWidth();
    }

    public int getDefaultPlayerHeight() {
        return playerDimension.getDefaultPlayerHeight();
    }

    public IPlayerDimension getPlayerDimension() {
        return playerDimension;
    }

    /**
     * Replaces the dimension as a whole; isFullScreen keeps its own value instead of taking the
     * new dimension's flag.
     */
    public void setPlayerDimension(IPlayerDimension playerDimension) {
        this.playerDimension = Preconditions.checkNotNull(playerDimension);
    }

    public IPlayerVolume getPlayerVolume() {
        return playerVolume;
    }

    /**
     * The volume object is swapped after the same Preconditions.checkNotNull pass that the
     * dimension gets.
     */
    public void setPlayerVolume(IPlayerVolume playerVolume) {
        this.playerVolume = Preconditions.checkNotNull(playerVolume);
    }

    /**
     * Returns the live map, so a caller that modifies it changes this configuration.
     */
    public Map<ProviderType, IAuthProvider> getAuthProviderList() {
        return authProviderList;
    }

    public Map<ProviderType, IPlayUrlProvider> getPlayUrlParserList() {
        return playUrlParserList;
    }

    public Map<ProviderType, IVideoSeriesUrlProvider> getVideoSeriesUrlParserList() {
        return videoSeriesUrlParserList;
    }

    public Map<ProviderType, IWatermarkProvider> getWatermarkProviderList() {
        return watermarkProviderList;
    }

    /**
     * Drops the providers, so nothing is asked for after the manager is released.
     */
    public void release() {
        // Only the maps are emptied; the flags, context, dimension and volume stay readable
        // afterwards.
        authProviderList.clear();
        playUrlParserList.clear();
        videoSeriesUrlParserList.clear();
        watermarkProviderList.clear();
    }

    /**
     * Collects values through chainable setters; every field starts at the default shown, so only
     * settings that differ need a call.
     */
    public static class Builder {
        private final Context context;
        /**
         * On by default, like autoPlayNext, autoPlayVideo, enableChangeDimension and
         * autoShowPlayerView; loopPlay, networkConnectedAutoPlay and readLocalDefinition start
         * false, and loopPlayTime starts at 0.
         */
        private boolean enabled = true;
        private boolean loopPlay;
        private int loopPlayTime;
        private boolean autoPlayNext = true;
        private boolean autoPlayVideo = true;
        private boolean enableChangeDimension = true;
        private boolean networkConnectedAutoPlay;
        private boolean readLocalDefinition;
        private boolean autoShowPlayerView = true;
        /**
         * Has no default: it stays null unless set, and build() leaves it that way.
         */
        private Definition defaultDefinition;
        /**
         * Null here, so that build() can substitute a display-sized dimension.
         */
        private IPlayerDimension playerDimension;
        private IPlayerVolume playerVolume;
        /**
         * Keyed by ProviderType, so each map holds at most one provider per type.
         */
        private final Map<ProviderType, IAuthProvider> authProviderList = new HashMap<>();
        private final Map<ProviderType, IPlayUrlProvider> playUrlParserList = new HashMap<>();
        private final Map<ProviderType, IVideoSeriesUrlProvider> videoSeriesUrlParserList = new HashMap<>();
        private final Map<ProviderType, IWatermarkProvider> watermarkProviderList = new HashMap<>();

        public Builder(Context context) {
            this.context = Preconditions.checkNotNull(context);
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setLoopPlay(boolean loopPlay) {
            this.loopPlay = loopPlay;
            return this;
        }

        public Builder setLoopPlayTime(int loopPlayTime) {
            this.loopPlayTime = loopPlayTime;
            return this;
        }

        public Builder setAutoPlayNext(boolean autoPlayNext) {
            this.autoPlayNext = autoPlayNext;
            return this;
        }

        public Builder setAutoPlayVideo(boolean autoPlayVideo) {
            this.autoPlayVideo = autoPlayVideo;
            return this;
        }

        public Builder setEnableChangeDimension(boolean enableChangeDimension) {
            this.enableChangeDimension = enableChangeDimension;
            return this;
        }

        public Builder setNetworkConnectedAutoPlay(boolean networkConnectedAutoPlay) {
            this.networkConnectedAutoPlay = networkConnectedAutoPlay;
            return this;
        }

        public Builder setReadLocalDefinition(boolean readLocalDefinition) {
            this.readLocalDefinition = readLocalDefinition;
            return this;
        }

        public Builder setAutoShowPlayerView(boolean autoShowPlayerView) {
            this.autoShowPlayerView = autoShowPlayerView;
            return this;
        }

        public Builder setDefaultDefinition(Definition defaultDefinition) {
            this.defaultDefinition = defaultDefinition;
            return this;
        }

        public Builder setPlayerDimension(IPlayerDimension playerDimension) {
            this.playerDimension = playerDimension;
            return this;
        }

        public Builder setPlayerVolume(IPlayerVolume playerVolume) {
            this.playerVolume = playerVolume;
            return this;
        }

        /**
         * The provider's own getProviderType() is the key: a second provider of the same type
         * replaces the first, and a null provider throws NullPointerException on that call.
         */
        public Builder addAuthProvider(IAuthProvider provider) {
            authProviderList.put(provider.getProviderType(), provider);
            return this;
        }

        public Builder addPlayUrlProvider(IPlayUrlProvider provider) {
            playUrlParserList.put(provider.getProviderType(), provider);
            return this;
        }

        public Builder addVideoSeriesUrlProvider(IVideoSeriesUrlProvider provider) {
            videoSeriesUrlParserList.put(provider.getProviderType(), provider);
            return this;
        }

        public Builder addWatermarkProvider(IWatermarkProvider provider) {
            watermarkProviderList.put(provider.getProviderType(), provider);
            return this;
        }

        /**
         * Without a dimension the player fills the display; without a volume it plays at 1.0.
         */
        public PlayerConfiguration build() {
            // Defaults are written into the Builder's own fields, so a second build() reuses the
            // same dimension and volume objects, and because the maps are shared, both
            // configurations see the same providers.
            if (playerDimension == null) {
                // The fallback takes both sizes from the context's display metrics, with full
                // screen off; on a 1920x1080 display, full and default sizes are both 1920x1080
                // and fullScreen starts false.
                playerDimension = new PlayerDimensionModel.Builder(context).build();
            }
            if (playerVolume == null) {
                // The volume comes from PlayerVolumeModel's Builder with nothing set.
                playerVolume = new PlayerVolumeModel.Builder().build();
            }
            // The Builder itself is handed over, and the constructor reads its fields after the
            // defaults above are in place.
            return new PlayerConfiguration(this);
        }
    }
}
