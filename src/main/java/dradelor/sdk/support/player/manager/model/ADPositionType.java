/*
 * Placement of an ad slot relative to its series; IADPosition reports one of these four values.
 */
package dradelor.sdk.support.player.manager.model;

/**
 * Where an ad slot plays: before, during, after the series, or while it is paused.
 */
public enum ADPositionType {
    AD_POSITION_TYPE_START,
    AD_POSITION_TYPE_MIDDLE,
    AD_POSITION_TYPE_END,
    AD_POSITION_TYPE_PAUSED
}
