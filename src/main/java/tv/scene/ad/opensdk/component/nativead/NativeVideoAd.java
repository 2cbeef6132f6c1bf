/*
 * Wraps one native video ad: it builds a NativeVideoView from the NativeVideo data, passes it the
 * slot, the tracking list and the video URL, and wires clicks only when the landing data in adExt
 * is usable. Width, height and URL are copied from the video data at construction and decide
 * isValid, while the duration comes from the view.
 */
package tv.scene.ad.opensdk.component.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import tv.scene.ad.net.bean.AdExt;
import tv.scene.ad.net.bean.NativeVideo;
import tv.scene.ad.opensdk.AdSlot;
import tv.scene.ad.opensdk.component.INormalMediaPlayListener;
import tv.scene.ad.opensdk.component.splashad.INormSplashAd;
import tv.scene.ad.opensdk.core.SdkStatusCode;
import tv.scene.ad.opensdk.core.click.BaseClickHandler;
import tv.scene.ad.opensdk.core.click.ClickHandler;
import tv.scene.ad.opensdk.utils.HwLogUtils;

public class NativeVideoAd {

    private NativeVideo nativeVideo;
    private AdSlot slot;
    private AdExt adExt;
    private Context context;
    private NativeVideoView nativeVideoView;
    private INormalMediaPlayListener videoPlayListener;
    private int width;
    private int height;
    private String url;

    public NativeVideoAd(Context context, AdSlot slot, NativeVideo nativeVideo, AdExt adExt) {
        this.context = context;
        this.nativeVideo = nativeVideo;
        this.slot = slot;
        this.adExt = adExt;
        this.url = nativeVideo.getUrl();
        this.width = nativeVideo.getW();
        this.height = nativeVideo.getH();
        initView();
    }

    private void dealClick() {
        // ClickHandler becomes the view's click listener; after it runs, the callback makes the
        // view release the player and stop its countdown.
        ClickHandler clickHandler = new ClickHandler(context, adExt, slot);
        clickHandler.setClickCallback(new BaseClickHandler.AdClickCallback() {
            @Override
            public void onClick(View view) {
                nativeVideoView.onInteraction();
            }
        });
        nativeVideoView.setOnClickListener(clickHandler);
    }








    private void initView() {
        nativeVideoView = new NativeVideoView(context);

        if(null != nativeVideo ) {
            if(null != adExt) {
                // Only a non-empty tracking list is handed to the view, which starts exposure
                // tracking with it on the first frame.
                if (null != adExt.getTm() && adExt.getTm().size() > 0){
                    nativeVideoView.setTm(adExt.getTm());
                }
            }
            // init must run before setDataSource, since init creates the MediaSurfaceView that
            // setDataSource writes to.
            nativeVideoView.init(slot,nativeVideo);
            nativeVideoView.setDataSource(nativeVideo.getUrl());
        }else {
            HwLogUtils.e("the video info issssssssssssssss nulll");
        }

        // Clicks are wired only when ldp_type is positive and either equals TOAPP or comes with a
        // non-empty ldp; for example TOAPP with an empty ldp is clickable, another positive type
        // with an empty ldp is not.
        if (adExt == null || adExt.getDp() == null || adExt.getDp().getLdp_type() <= 0 || (adExt.getDp().getLdp_type() != SdkStatusCode.TOAPP && TextUtils.isEmpty(adExt.getDp().getLdp()))) {
            HwLogUtils.e("adExt is invalid not support click");
        }else {
            if (adExt.getDp().getLdp_type() == SdkStatusCode.TOAPP) {
                dealClick();
            } else {
                if (!TextUtils.isEmpty(adExt.getDp().getLdp())) {
                    dealClick();
                }
            }
        }
    }







	/**
	 * 视频时长
     */
    public int getDuration() {
        // Before the first frame this is the duration from the video data; after it, the player's
        // duration in whole seconds.
        if (nativeVideoView != null) {
            return nativeVideoView.getShowDuration();
        }
        return 0;
    }

    public int getHeight() {
        return height;
    }

    public NativeVideoView getNativeVideoView() {
        return nativeVideoView;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }


    public boolean isValid() {
        return (width > 0 && height > 0 && !TextUtils.isEmpty(url));
    }

    public void setInteractionListener(INormSplashAd splashAdInteractionListener) {
    }

    /**
     * Changes only what getUrl and isValid see; the view keeps the source set during construction.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoPlayListener(INormalMediaPlayListener videoPlayListener) {
        nativeVideoView.setNativeVideoListener(videoPlayListener);
    }
}
