/*
 * Layout params for ad views that add no fields or behaviour of their own, with one constructor
 * per FrameLayout.LayoutParams constructor.
 */
package dradelor.sdk.support.player.manager.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Each constructor passes its arguments straight to the matching FrameLayout.LayoutParams
 * constructor, so sizes, gravity and margins behave exactly as in a plain FrameLayout.
 */
public class ADLayoutParams extends FrameLayout.LayoutParams {
    public ADLayoutParams(@NonNull Context c, @Nullable AttributeSet attrs) {
        super(c, attrs);
    }

    public ADLayoutParams(int width, int height) {
        super(width, height);
    }

    public ADLayoutParams(int width, int height, int gravity) {
        super(width, height, gravity);
    }

    public ADLayoutParams(@NonNull ViewGroup.LayoutParams source) {
        super(source);
    }

    public ADLayoutParams(@NonNull ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public ADLayoutParams(@NonNull FrameLayout.LayoutParams source) {
        super(source);
    }
}
