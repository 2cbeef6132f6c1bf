/*
 * Groups the kinds of series by prefix: three VIDEO_, six LIVE_ and six AD_ kinds, plus IMAGE and
 * WEB. The constants carry no values of their own.
 */
package dradelor.sdk.support.player.manager.model;

/**
 * Kind of a series; it picks the engine (PlayerEngineFactory) and the UI type.
 */
public enum VideoTypeModel {
    VIDEO_REAL_URL,
    VIDEO_PARSE_URL,
    VIDEO_TVBC,
    LIVE_URL_VIDEO,
    LIVE_PARSE_URL,
    LIVE_MIX,
    LIVE_P2P,
    LIVE_PARSER_P2P,
    LIVE_STARS_CHINA,
    IMAGE,
    WEB,
    AD_VIDEO,
    AD_PARSE_ID,
    AD_MIXED,
    AD_ALPHA_VIDEO,
    AD_TRANSPARENT_VIDEO,
    AD_TRANSPARENT_BG
}
