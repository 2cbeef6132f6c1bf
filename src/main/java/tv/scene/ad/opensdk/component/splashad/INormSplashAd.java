/*
 * Declares what a loaded splash ad offers its host. The host starts playback into a parent view,
 * either alone or on an IAdCorePlayerShell it supplies, and forwards key events. It can pause,
 * resume and release playback, and read the duration, skip time and media size.
 */
package tv.scene.ad.opensdk.component.splashad;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import tv.scene.ad.opensdk.core.INormAdCreate;
import tv.scene.ad.opensdk.core.player.i.IAdCorePlayerShell;

public interface INormSplashAd {
    void startPlay(ViewGroup adParentView);

    /**
     * Takes a player shell from the caller, so the ad can play through the host's own player.
     */
    void startPlay(ViewGroup adParentView, IAdCorePlayerShell playerShell);

    boolean dispatchKeyEvent(KeyEvent event);

    View getSplashView();

    void setSplashAdListener(INormAdCreate.SplashAdListener listener);

    void pauseAdPlay();

    void resumeAdPlay();

    void release();

    InteractionType getInteractionType();

    //广告时长
    int getDuration();

    //可跳过时间
    int getSkipTime();

    int getMediaWidth();

    int getMediaHeight();

    Map<String, Object> getMediaExtraInfo();
}
