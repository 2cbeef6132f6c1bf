/*
 * BrowserBaseActivity.onBackPressed passes one in to run the deferred default Back.
 */
package dradelor.sdk.support;

/**
 * A callback without arguments: an ES page that takes Back calls it when the host shall go back
 * after all.
 */
public interface EsEmptyCallback {
    void onCallback();
}
