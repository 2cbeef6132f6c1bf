/*
 * Paired calls: one when loading begins, one when it has finished.
 */
package tv.scene.ad.opensdk.basecallback;

/**
 * A host View shown while the ad loads, in place of the built-in LoadingView.
 */
public interface ILoadingListener {
    void onLoadingStart();

    void onLoadingComplete();
}
