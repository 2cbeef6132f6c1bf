/*
 * Builds the player surface as two full-size PlayerBaseView layers: a black container for the
 * video view underneath and a transparent UI container on top, since FrameLayout draws later
 * children above earlier ones. Callers add views through the two getters, clear them with the
 * remove methods, and use show to hide or reveal the whole stack at once.
 */
package dradelor.sdk.support.player.manager.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import dradelor.sdk.support.player.manager.log.PLog;

/**
 * 播放的View
 *
 */

public class PlayerRootView extends PlayerBaseFrameLayout {

    private PlayerBaseView mPlayerParentView;
    private PlayerBaseView mPlayerUIParentView;


    public PlayerRootView(Context context) {
        super(context);

        init();
    }

    /**
     * The two- and three-argument constructors chain to the four-argument one, which calls init,
     * so init runs once per construction on every path.
     */
    public PlayerRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PlayerRootView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init(){

        mPlayerParentView = new PlayerBaseView(getContext());
        mPlayerParentView.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPlayerParentView.setLayoutParams(layoutParams);
        addView(mPlayerParentView);

        mPlayerUIParentView = new PlayerBaseView(getContext());
        FrameLayout.LayoutParams uiLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPlayerUIParentView.setLayoutParams(uiLayoutParams);
        addView(mPlayerUIParentView);
    }


    public ViewGroup getPlayerParentView(){
        return mPlayerParentView;
    }

    /**
     * Clears only the video layer; the UI layer and both containers stay attached.
     */
    public void removePlayerView(){
        mPlayerParentView.removeAllViews();
    }


    public ViewGroup getPlayerUIParentView(){
        return mPlayerUIParentView;
    }

    public void removePlayerUIView(){
        mPlayerUIParentView.removeAllViews();
    }


    public void show(boolean needShow){
        if(PLog.isLoggable(Log.DEBUG)) {
            PLog.e("PlayerManager", this + "#----show--->>>>>" + needShow);
        }
        // Only the first child of the video container gets its own visibility set; it is null when
        // no player view has been added yet.
        View view = mPlayerParentView.getChildAt(0);
        if (needShow) {
            mPlayerParentView.setVisibility(View.VISIBLE);
            mPlayerUIParentView.setVisibility(View.VISIBLE);
            this.setVisibility(View.VISIBLE);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            // GONE rather than INVISIBLE, so the hidden root takes no space in its parent's
            // layout.
            mPlayerParentView.setVisibility(View.GONE);
            mPlayerUIParentView.setVisibility(View.GONE);
            this.setVisibility(View.GONE);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }


}
