/*
 * Set indeterminate at construction, so it animates without any progress value being fed in.
 */
package tv.scene.ad.opensdk.core.widget;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The built-in spinner shown until the ad video's first frame.
 */
public class LoadingView extends ProgressBar {
    public LoadingView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
