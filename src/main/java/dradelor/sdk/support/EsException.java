/*
 * Checked exception, so load failures must be handled; BrowserBaseActivity.onError receives it.
 */
package dradelor.sdk.support;

/**
 * An error of the ES engine, such as a page that cannot be loaded.
 */
public class EsException extends Exception {

    public EsException(String message) {
        super(message);
    }
}
