package tv.scene.ad.net.bean;

/**
 * The ad's location part; nothing in the SDK reads its fields.
 */
public class AdLocation {
}
