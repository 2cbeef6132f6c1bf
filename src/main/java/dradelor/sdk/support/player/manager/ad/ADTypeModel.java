/*
 * Closed set of ad kinds; each ad reports one of them through IAD.getADType.
 */
package dradelor.sdk.support.player.manager.ad;

/**
 * Kind of an ad; ADPlayerDataAdapter turns it into the series' video type.
 */
public enum ADTypeModel {
    AD_TYPE_VIDEO,
    AD_TYPE_IMAGE,
    AD_TYPE_PAUSED,
    AD_TYPE_HTML,
    AD_TYPE_MIXED,
    AD_TYPE_PARSER
}
