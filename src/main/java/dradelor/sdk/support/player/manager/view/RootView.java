/*
 * Adds no behaviour to PlayerBaseFrameLayout and has only a Context constructor.
 */
package dradelor.sdk.support.player.manager.view;

import android.content.Context;

/**
 * 播放器视图容器: holds the video, ad and root UI layers that PlayerManager stacks in it.
 */
public class RootView extends PlayerBaseFrameLayout {

    public RootView(Context context) {
        super(context);
    }
}
