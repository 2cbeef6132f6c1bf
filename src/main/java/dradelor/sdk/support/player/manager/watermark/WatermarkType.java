/*
 * IMAGE is the only constant, and the enum has no fields or methods.
 */
package dradelor.sdk.support.player.manager.watermark;

/**
 * Kind of watermark content; an image is shown from the content's url.
 */
public enum WatermarkType {
    IMAGE
}
