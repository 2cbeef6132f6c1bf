/*
 * Provides a FrameLayout base for the player views, exposing all four standard view constructors
 * and overriding measurement, layout, focus and layout requests. Each override calls
 * PLog.isLoggable(Log.DEBUG) and then delegates to FrameLayout with the same arguments, so
 * behaviour matches a plain FrameLayout.
 */
package dradelor.sdk.support.player.manager.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import dradelor.sdk.support.player.manager.log.PLog;

public class PlayerBaseFrameLayout extends FrameLayout {


    public PlayerBaseFrameLayout(Context context) {
        super(context);
    }

    public PlayerBaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerBaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument constructor is the one PlayerRootView and UIRootView chain into;
     * FrameLayout only offers it from API level 21.
     */
    public PlayerBaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PLog.isLoggable(Log.DEBUG);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        PLog.isLoggable(Log.DEBUG);
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The focus result from FrameLayout is returned unchanged.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        PLog.isLoggable(Log.DEBUG);
        return super.requestFocus(direction, previouslyFocusedRect);
    }
    @Override
    public void requestLayout() {
        PLog.isLoggable(Log.DEBUG);
        super.requestLayout();
    }
}
