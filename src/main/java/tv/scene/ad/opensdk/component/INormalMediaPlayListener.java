/*
 * Callbacks a player reports to its owner: first frame shown, skip, completion and playback
 * failure.
 */
package tv.scene.ad.opensdk.component;

public interface INormalMediaPlayListener {
    /**
     * 显示广告
     */
    void onStart();


    /**
     * 视频播放期间: 跳过
     */
    void onSkip();


    /**
     * 播放完成
     */
    void onComplete();

    /**
     * 缺失视频文件等，导致视频无法播放
     */
    void onPlayError(Exception e);
}
