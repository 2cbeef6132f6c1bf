/*
 * Subclasses implement onClick and forward to clickCallback once they have handled the click. The
 * callback is optional and can be set at any time, so it must be checked for null.
 */
package tv.scene.ad.opensdk.core.click;

import android.view.View;

/**
 * Click listener of an ad view. After it has acted on the click it tells its AdClickCallback.
 */
public abstract class BaseClickHandler implements View.OnClickListener {

    public interface AdClickCallback {
        void onClick(View v);
    }

    protected AdClickCallback clickCallback;

    public void setClickCallback(AdClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
