/*
 * Holds a Context and the player's view dimensions, and exposes the full and default width and
 * height plus the full-screen state of the current IPlayerDimension. build() supplies a default
 * PlayerDimensionModel when none was given. The dimension field is not final, so setPlayerViewSize
 * can swap it after building.
 */
package dradelor.sdk.support.player.manager.manager;

import android.content.Context;

import dradelor.sdk.support.player.manager.model.IPlayerDimension;
import dradelor.sdk.support.player.manager.model.PlayerDimensionModel;
import dradelor.sdk.support.player.manager.utils.Preconditions;

public class PlayerUIConfiguration {

    private final Context context;
    private IPlayerDimension playerViewSize;


    public PlayerUIConfiguration(Builder builder) {
        this.context = builder.context;
        this.playerViewSize = builder.playerViewSize;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Each getter falls back to 0, or false for isFullScreen, when the dimension has been cleared
     * with setPlayerViewSize(null).
     */
    public int getFullPlayerWidth() {
        return playerViewSize != null ? playerViewSize.getFullPlayerWidth() : 0;
    }

    public int getFullPlayerHeight() {
        return playerViewSize != null ? playerViewSize.getFullPlayerHeight() : 0;
    }

    public int getDefaultPlayerWidth() {
        return playerViewSize != null ? playerViewSize.getDefaultPlayerWidth() : 0;
    }

    public int getDefaultPlayerHeight() {
        return playerViewSize != null ? playerViewSize.getDefaultPlayerHeight() : 0;
    }

    public boolean isFullScreen() {
        return playerViewSize != null ? playerViewSize.isFullScreen() : false;
    }

    public IPlayerDimension getPlayerViewSize() {
        return playerViewSize;
    }

    public void setPlayerViewSize(IPlayerDimension playerViewSize) {
        this.playerViewSize = playerViewSize;
    }

    public static class Builder {
        private final Context context;
        private IPlayerDimension playerViewSize;


        public Builder(Context context) {
            this.context = Preconditions.checkNotNull(context);
        }

        public Builder setPlayerViewSize(IPlayerDimension playerViewSize) {
            this.playerViewSize = playerViewSize;
            return this;
        }

        public PlayerUIConfiguration build() {
            // Without this default every getter would read zeros; the default is built from the
            // same context.
            if (playerViewSize == null) {
                playerViewSize = new PlayerDimensionModel.Builder(context).build();
            }
            return new PlayerUIConfiguration(this);
        }
    }
}
