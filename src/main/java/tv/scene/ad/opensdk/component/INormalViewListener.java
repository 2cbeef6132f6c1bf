/*
 * Callbacks that report when a given view starts and completes.
 */
package tv.scene.ad.opensdk.component;

import android.view.View;

public interface INormalViewListener {
    void onStart(View view);

    void onComplete(View view);
}
