/*
 * Classifies a video series as an advertisement by checking its video type against a fixed set of
 * ad categories.
 */
package dradelor.sdk.support.player.manager.utils;

import android.util.Log;

import dradelor.sdk.support.player.manager.log.PLog;
import dradelor.sdk.support.player.manager.model.IVideoSeries;
import dradelor.sdk.support.player.manager.model.VideoTypeModel;

public class VideoTypeUtils {

    private static final String TAG = "VideoTypeUtils";

    /**
     * 判断视频当前播放的是否是广告视频
     */
    public static boolean videoTypeIsAD(IVideoSeries videoSeries){
        // A null series or a series without a type is treated as not an ad and returns false
        // without logging.
        if(videoSeries != null && videoSeries.getVideoType() != null){
            VideoTypeModel videoType = videoSeries.getVideoType();
            if(PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, "---VideoTypeUtils---videoTypeIsAD-->>>>>" + videoType);
            }
            // True for exactly these six ad types; any other type, including ones later added to
            // VideoTypeModel, returns false.
            return videoType.equals(VideoTypeModel.AD_TRANSPARENT_BG)
                    || videoType.equals(VideoTypeModel.AD_VIDEO)
                    || videoType.equals(VideoTypeModel.AD_PARSE_ID)
                    || videoType.equals(VideoTypeModel.AD_ALPHA_VIDEO)
                    || videoType.equals(VideoTypeModel.AD_TRANSPARENT_VIDEO)
                    || videoType.equals(VideoTypeModel.AD_MIXED);
        }
        return false;
    }
}
