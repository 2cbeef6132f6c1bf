package tv.scene.ad.opensdk.component;

/**
 * Holder of an image ad's decoded picture (NormalImageInfo.bitmapInfo). The name is the one the
 * code imports; nothing reads its members.
 */
public class d {
}
