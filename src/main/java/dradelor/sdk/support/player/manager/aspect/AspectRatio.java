/*
 * Scaling choices; ORIGINAL is the one AspectRatioManager starts with.
 */
package dradelor.sdk.support.player.manager.aspect;

/**
 * 画面比例: the video's own ratio, stretched to the player, or fitted to 16:9 or 4:3.
 */
public enum AspectRatio {
    ORIGINAL,
    FULL,
    RATIO_16_9,
    RATIO_4_3
}
