/*
 * Both constructors pass straight to FrameLayout.LayoutParams. The two-argument one leaves gravity
 * unspecified, and the three-argument one sets it, for example to Gravity.TOP | Gravity.END.
 */
package dradelor.sdk.support.player.manager.watermark;

import android.widget.FrameLayout;

/**
 * Where a watermark sits over the video, as a distinct type like ADLayoutParams.
 */
public class WatermarkLayoutParams extends FrameLayout.LayoutParams {

    public WatermarkLayoutParams(int width, int height) {
        super(width, height);
    }

    public WatermarkLayoutParams(int width, int height, int gravity) {
        super(width, height, gravity);
    }
}
