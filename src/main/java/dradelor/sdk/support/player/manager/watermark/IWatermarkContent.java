/*
 * Holds an id, an image url, the placement over the video and a type.
 */
package dradelor.sdk.support.player.manager.watermark;

public interface IWatermarkContent {

    String getWatermarkId();

    String getWatermarkUrl();

    WatermarkLayoutParams getWatermarkLayoutParams();

    WatermarkType getWatermarkType();
}
