package tv.scene.ad.opensdk.basecallback;

/**
 * 获取当前播放回调
 */
public interface TVPlayCallback {

    /**
     * 获取当前播放时长
     */
    int getPlayTime();

}
