/*
 * Declares the entry point for loading each ad kind, each with its own listener interface. Loaded
 * ad objects reach the caller through an on…Load callback, not a return value. The splash, teaser
 * and bumper listeners also share onUpdate for countdown and progress. Most listeners extend
 * NormAdListener, and some add INormalViewListener or INormalMediaPlayListener for view and
 * playback events.
 */
package tv.scene.ad.opensdk.core;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tv.scene.ad.opensdk.AdSlot;
import tv.scene.ad.opensdk.basecallback.NormAdListener;
import tv.scene.ad.opensdk.basecallback.TVPlayCallback;
import tv.scene.ad.opensdk.component.INormalMediaPlayListener;
import tv.scene.ad.opensdk.component.INormalViewListener;
import tv.scene.ad.opensdk.component.aiad.IAIAd;
import tv.scene.ad.opensdk.component.bumperad.INormBumperAd;
import tv.scene.ad.opensdk.component.nativead.INormNativeAd;
import tv.scene.ad.opensdk.component.splashad.INormSplashAd;
import tv.scene.ad.opensdk.component.teaser.INormTeaserAd;

public interface INormAdCreate {
    /**
     * 开屏广告
     */
    void loadSplashAd(AdSlot adSlot, INormAdCreate.SplashAdListener adListener);


    /**
     * 角标广告
     */
    void loadTeaserAd(AdSlot adSlot, INormAdCreate.TeaserAdListener adListener);

    void loadNativeAd(AdSlot adSlot, INormAdCreate.NativeAdListener nativeAdListener);


    void loadBumperAd(AdSlot adSlot, INormAdCreate.BumperAdListener bumperAdListener);

    /**
     * Unlike the splash, teaser, native and bumper loaders, this takes the parent view up front.
     */
    void loadAIAd(ViewGroup adParentView, AdSlot adSlot, INormAdCreate.AIAdListener listener);

    /**
     * Also takes the parent view and a TVPlayCallback alongside the AI listener.
     */
    void loadPoint(ViewGroup adParentView, AdSlot adSlot, TVPlayCallback tvPlayCallback, INormAdCreate.AIAdListener listener);

    /**
     * Pairs with loadPoint; it is the only release call declared here.
     */
    void releasePoint();

    interface AIAdListener extends NormAdListener, INormalViewListener {
        /**
         * isAd is delivered together with the IAIAd.
         */
        void onAdLoad(IAIAd aiAd, boolean isAd);

        void onAdClicked(View adView);
    }

    //角标广告回调
    interface TeaserAdListener extends NormAdListener, INormalMediaPlayListener {
        /**
         * Reports remaining time, progress and total duration together in one call.
         */
        void onUpdate(int remainTime, int progress, int duration);

        void onTeaserAdLoad(INormTeaserAd teaserAd);

        void onAdClicked(View adView);

        void onTimeout();
    }

    /**
     * Shares onUpdate, onAdClicked and onTimeout with TeaserAdListener; only the load callback
     * differs.
     */
    interface SplashAdListener extends NormAdListener, INormalMediaPlayListener {
        void onUpdate(int remainTime, int progress, int duration);

        /**
         * Also passes an isConfigAd flag along with the loaded splash ad.
         */
        void onSplashAdLoad(INormSplashAd splashAd, boolean isConfigAd);

        void onAdClicked(View adView);

        void onTimeout();
    }


    /**
     * The only listener here that gets a list of ads in one callback.
     */
    interface NativeAdListener extends NormAdListener {
        void onNativeAdLoad(List<INormNativeAd> adList);
    }


    interface BumperAdListener extends NormAdListener, INormalViewListener {
        void onUpdate(int remainTime, int progress, int duration);

        /**
         * isVideoAd accompanies the loaded bumper ad.
         */
        void onBumperAdLoad(INormBumperAd bumperAd, boolean isVideoAd);

        void onAdClicked(View adView);

        /**
         * Playback failures arrive as an Exception, not as a code and message.
         */
        void onPlayError(Exception e);

        void onSkip();
    }


}
