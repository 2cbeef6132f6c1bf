/*
 * Frame layout that, on construction, adds one child frame filling the whole area and hands it out
 * through getADParentView as the container for ad player views.
 */
package dradelor.sdk.support.player.manager.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ADRootView extends FrameLayout {
    private FrameLayout mADPlayerParentView;

    public ADRootView(@NonNull Context context) {
        super(context);
        init();
    }

    public ADRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ADRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Each constructor path runs this exactly once: the one-argument constructor calls it
     * directly, and the two- and three-argument constructors chain to the four-argument one. As a
     * result the container is always the first child.
     */
    private void init() {
        mADPlayerParentView = new FrameLayout(getContext());
        mADPlayerParentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mADPlayerParentView);
    }

    public ViewGroup getADParentView() {
        return mADPlayerParentView;
    }
}
