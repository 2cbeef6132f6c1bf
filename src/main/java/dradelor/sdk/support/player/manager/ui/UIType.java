/*
 * Twelve constants: NONE_UI, LOADING_UI, four content kinds (video, live, image, web) and six more
 * for ads and for alpha or transparent layers.
 */
package dradelor.sdk.support.player.manager.ui;

/**
 * Kind of player UI; the managers pick one per series from its video type.
 */
public enum UIType {
    NONE_UI,
    LOADING_UI,
    VIDEO_UI,
    LIVE_UI,
    IMAGE_UI,
    WEB_UI,
    AD_VIDEO_UI,
    AD_FLOW_UI,
    AD_MIXED_UI,
    AD_PAUSED_UI,
    ALPHA_UI,
    TRANSPARENT_BG_AD_UI
}
