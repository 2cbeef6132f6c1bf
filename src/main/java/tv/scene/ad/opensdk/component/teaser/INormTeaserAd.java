/*
 * Declares what a loaded teaser ad offers its host, in the same shape as the splash contract. It
 * adds clickView and onSizeChange, and reports its interaction type as a plain int.
 */
package tv.scene.ad.opensdk.component.teaser;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import tv.scene.ad.opensdk.core.INormAdCreate;
import tv.scene.ad.opensdk.core.player.i.IAdCorePlayerShell;

/**
 * teaser广告模版
 */
public interface INormTeaserAd {
    void startPlay(ViewGroup adParentView);

    void startPlay(ViewGroup adParentView, IAdCorePlayerShell adCorePlayerShell);

    boolean dispatchKeyEvent(KeyEvent event);

    View getTeaserView();

    int getInteractionType();

    void clickView();

    //广告时长
    int getDuration();

    int getMediaWidth();

    int getMediaHeight();

    Map<String, Object> getMediaExtraInfo();

    /**
     * Both parameters are floats handed through by the host.
     */
    void onSizeChange(float videoScale, float shrinkMargin);


    /**
     * Registering the listener here lets callbacks reach the host after the ad object is
     * delivered.
     */
    void setTeaserAdListener(INormAdCreate.TeaserAdListener listener);

    void pauseAdPlay();

    void resumeAdPlay();

    void release();
}
