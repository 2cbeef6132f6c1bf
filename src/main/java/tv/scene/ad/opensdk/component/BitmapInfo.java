package tv.scene.ad.opensdk.component;

/**
 * Holder of an image ad's decoded picture (NormalImageInfo.bitmapInfo); nothing reads its members.
 */
public class BitmapInfo {
}
