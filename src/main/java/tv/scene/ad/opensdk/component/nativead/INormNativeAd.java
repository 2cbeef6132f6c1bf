/*
 * Contract for a native ad as an app sees it: click registration on a container and click area,
 * text, image, thumbnail and video parts, duration, filter words and extra media data.
 */
package tv.scene.ad.opensdk.component.nativead;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import tv.scene.ad.net.bean.FilterWords;

public interface INormNativeAd {

    /***
     * 用于注册interactionListener的类.
     */
    interface AdInteractionListener {
        /**
         * Receives the clicked view together with the ad it belongs to, so one listener can serve
         * several ads.
         */
        void onAdClicked(View view, INormNativeAd ad);
    }

    /***
     * 注册点击事件
     *
     * @param container             广告容器
     * @param clickArea             交互区域
     * @param adInteractionListener 广告交互回调监听
     */
    void registerViewForInteraction(ViewGroup container, View clickArea, AdInteractionListener adInteractionListener);

    /***
     * 交互类型
     */
    int getInteractionType();

    String getTitle();

    /***
     * 广告描述
     */
    String getDescription();

	/**
	 * 返回图片模式
     */
    int getImageMode();

	/**
	 * 返回缩略图
	 */
	NativeThumbnailAd getThumbnail();

    Map<String, Object> getMediaExtraInfo();

	/**
	 * 广告时长
     */
    int getDuration();

	/**
	 * 广告视图
	 */
	View getAdView();

	List<FilterWords> getFilterWords();

	/**
	 * 大图
	 */
    NativeImageAd getImageInfo();

	/**
	 * 返回视频广告
     */
	NativeVideoAd getVideo();
}
