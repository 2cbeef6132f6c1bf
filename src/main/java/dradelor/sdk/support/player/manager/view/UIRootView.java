/*
 * Hosts a single player UI view filling the whole layout, replacing whatever was shown before each
 * time a UI is added.
 */
package dradelor.sdk.support.player.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import dradelor.sdk.support.player.manager.ui.IPlayerUI;

/**
 * 播放的UI
 *
 */

public class UIRootView extends PlayerBaseFrameLayout {


    public UIRootView(Context context) {
        super(context);

        init();
    }

    /**
     * Chains through the three- and four-argument constructors so init runs once per construction.
     */
    public UIRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public UIRootView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init(){
    }

    public void addPlayerUI(IPlayerUI playerUI){
        // Clears first, so passing null or a UI without a view leaves the layout empty, and a view
        // already attached here is detached before it is re-added.
        removeAllViews();
        if(playerUI != null && playerUI.getUIView() != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(playerUI.getUIView(), layoutParams);
        }
    }



}
