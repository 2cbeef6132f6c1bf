/*
 * Other ad listeners extend it, and onError carries a status code and a message.
 */
package tv.scene.ad.opensdk.basecallback;

/**
 * Base of every ad listener: a load or play failure with an SdkStatusCode.
 */
public interface NormAdListener {
    void onError(int code, String message);
}
