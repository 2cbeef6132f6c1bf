/*
 * Size contract read by the size getters of PlayerConfiguration; PlayerDimensionModel is the shown
 * implementation.
 */
package dradelor.sdk.support.player.manager.model;

/**
 * Sizes of the player in pixels, full screen and in its default (window) place.
 */
public interface IPlayerDimension {

    int getFullPlayerWidth();

    int getFullPlayerHeight();

    int getDefaultPlayerWidth();

    int getDefaultPlayerHeight();

    boolean isFullScreen();
}
