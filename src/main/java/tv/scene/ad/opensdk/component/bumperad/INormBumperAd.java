package tv.scene.ad.opensdk.component.bumperad;

import android.view.View;
import android.view.ViewGroup;

/**
 * 前贴广告功能接口
 */
public interface INormBumperAd {
    /**
     * 从广告的viewContainer添加视图并启动播放
     */
    void start(ViewGroup viewContainer);

    /**
     * 执行暂停视频播放
     */
    void pauseAdPlay();

    /**
     * 恢复视频播放
     */
    void resumeAdPlay();

    /**
     * 释放资源, 释放视图资源(播放器界面)
     */
    void release();

    /**
     * 执行点击动作
     */
    void clickView();

    /**
     * 拿到videoView
     */
    View getBumperView();

    /**
     * 获取媒体宽度
     */
    int getMediaWidth();

    /**
     * 获取媒体高度
     */
    int getMediaHeight();

    /**
     * 交互类型
     */
    int getInteractionType();

    /**
     * 跳过时间
     */
    int getSkipTime();

    /**
     * 广告时长
     */
    int getDuration();

}
