package tv.scene.ad.opensdk.component.aiad;

/**
 * An AI ad as handed to AIAdListener.onAdLoad.
 */
public interface IAIAd {
}
