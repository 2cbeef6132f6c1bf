/*
 * Adds a cached LayoutInflater to the base frame layout so player containers and subclasses can
 * inflate child layouts without looking it up each time.
 */
package dradelor.sdk.support.player.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

public class PlayerBaseView extends PlayerBaseFrameLayout {

    /**
     * Shared by subclasses, so their log lines still carry the PlayerBaseView name.
     */
    protected static final String TAG = PlayerBaseView.class.getSimpleName();

    private LayoutInflater layoutInflater;


    public PlayerBaseView(Context context) {
        super(context);

        init();
    }

    public PlayerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public PlayerBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public PlayerBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    /**
     * Runs at the end of every constructor, after super has attached the context, so getContext is
     * valid when the inflater is fetched.
     */
    private void init(){
        layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public LayoutInflater getLayoutInflater(){
        return layoutInflater;
    }
}
