/*
 * Adds an optional watermark-fetching step before playback. play checks whether the video URL
 * carries a supported watermark with provider params, and whether a provider is registered for
 * that type. If so, it asks that provider asynchronously and resumes playback from the callback;
 * otherwise it goes straight to the parent's play. The shared requestTime field stamps each
 * request and is passed as the tag, so an older callback can be told apart from the latest one.
 * init must run before play, because the provider map is loaded there.
 */
package dradelor.sdk.support.player.manager.engine;

import android.util.Log;

import dradelor.sdk.support.player.manager.log.PLog;
import dradelor.sdk.support.player.manager.manager.PlayerConfiguration;
import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.provider.IProvider;
import dradelor.sdk.support.player.manager.provider.ProviderType;
import dradelor.sdk.support.player.manager.watermark.IWatermark;
import dradelor.sdk.support.player.manager.watermark.IWatermarkContent;
import dradelor.sdk.support.player.manager.watermark.IWatermarkProvider;
import dradelor.sdk.support.player.manager.watermark.IWatermarkProviderParams;

import java.util.Map;

/**
 * 增加视频水印功能
 */
public abstract class WatermarkPlayerEngine extends PlayUrlParserPlayerEngine {

    /**
     * Provider lookup by type, filled from the configuration in init. While it is null, play skips
     * the watermark step.
     */
    private Map<ProviderType, IWatermarkProvider> watermarkProviderMap;

    /**
     * Stamp of the most recent provider request; each play call that reaches a provider overwrites
     * it.
     */
    private long requestTime;

    public WatermarkPlayerEngine(PlayerEngineBuilder builder) {
        super(builder);
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d("PlayerManager", "#--------WatermarkPlayerEngine---constructor---->>>>>");
        }
    }

    @Override
    public void init(PlayerConfiguration configuration) {
        super.init(configuration);
        watermarkProviderMap = configuration.getWatermarkProviderList();
    }

    @Override
    public void play(final IVideoUrl videoUrl) {
        if (isStopped()) {
            return;
        }
        if (videoUrl != null && videoUrl.getWatermark() != null) {
            final IWatermark watermark = videoUrl.getWatermark();
            // Both support() and non-null provider params are required; failing either leads to
            // the branch that plays without watermark content.
            if (videoUrl.getWatermark().support() && watermark.getProviderParams() != null) {
                IWatermarkProviderParams params = watermark.getProviderParams();
                if (watermarkProviderMap != null && watermarkProviderMap.containsKey(params.getProviderType())) {
                    if (isStopped()) {
                        return;
                    }
                    // The stamp is set before provide is called, so a callback that fires
                    // synchronously still compares against this request's value.
                    requestTime = System.currentTimeMillis();
                    final IWatermarkProvider watermarkProvider = watermarkProviderMap.get(
                            params.getProviderType());
                    // the request time is passed as tag so stale responses can be discarded
                    watermarkProvider.provide(params, requestTime, new IProvider.Callback<IWatermarkContent>() {

                        @Override
                        public void onSuccess(IWatermarkContent data, Object tag) {
                            if (isStopped()) {
                                return;
                            }
                            try {
                                // Example: play A is stamped 1000, then play B is stamped 1500;
                                // A's callback arrives with tag 1000, which differs from 1500, so
                                // it is dropped and only B's result starts playback. A null tag
                                // skips the check and counts as current. A non-Long tag throws on
                                // the cast, is logged by the catch, and the callback then proceeds
                                // as if current.
                                if (tag != null && requestTime != ((long) tag)) {
                                    if (PLog.isLoggable(Log.DEBUG)) {
                                        PLog.d("PlayerManager", watermarkProvider + "#--provide--onSuccess--返回的数据已过期，丢弃数据------->>>>>requestTime:" + requestTime + "----->>>tag:" + tag);
                                    }
                                    return;
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            // Measured from the latest request stamp, which for a non-stale
                            // callback is this request's own.
                            long TIME_COST = System.currentTimeMillis() - requestTime;
                            if (PLog.isLoggable(Log.DEBUG)) {
                                PLog.e("PlayerManager", "#WatermarkPlayerEngine----TIME_COST---->>>>>" + TIME_COST);
                            }
                            // The content is attached to the watermark object before handing off,
                            // so the parent's play sees it through the same videoUrl.
                            videoUrl.getWatermark().setWatermarkContent(data);
                            playUrl(videoUrl);
                        }

                        @Override
                        public void onFailure(Throwable throwable, Object tag) {
                            if (isStopped()) {
                                return;
                            }
                            try {
                                // Same staleness check as in onSuccess; a current failure still
                                // starts playback, just without watermark content.
                                if (tag != null && requestTime != ((long) tag)) {
                                    if (PLog.isLoggable(Log.DEBUG)) {
                                        PLog.d("PlayerManager", watermarkProvider + "#--provide--onSuccess--返回的数据已过期，丢弃数据------->>>>>requestTime:" + requestTime + "----->>>tag:" + tag);
                                    }
                                    return;
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            long TIME_COST = System.currentTimeMillis() - requestTime;
                            if (PLog.isLoggable(Log.DEBUG)) {
                                PLog.e("PlayerManager", "#WatermarkPlayerEngine----TIME_COST---->>>>>" + TIME_COST);
                            }
                            playUrl(videoUrl);
                        }
                    });
                } else {
                    if (PLog.isLoggable(Log.DEBUG)) {
                        PLog.e("PlayerManager", "#####################################");
                        PLog.e("PlayerManager", "   watermark IWatermarkProvider is null...");
                        PLog.e("PlayerManager", "#####################################");
                    }
                    // Either no map was configured or no provider is registered for this type.
                    playUrl(videoUrl);
                }
            } else {
                if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.e("PlayerManager", "#####################################");
                    PLog.e("PlayerManager", "   watermark providerParams is null...");
                    PLog.e("PlayerManager", "#####################################");
                }
                playUrl(videoUrl);
            }
        } else {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e("PlayerManager", "#####################################");
                PLog.e("PlayerManager", "       watermark is null...");
                PLog.e("PlayerManager", "#####################################");
            }
            // Also reached when videoUrl itself is null; the null is passed on to the parent's
            // play.
            playUrl(videoUrl);
        }
    }

    /**
     * Single exit to the parent. The isStopped check matters because this can run from an
     * asynchronous callback after playback was stopped.
     */
    private void playUrl(IVideoUrl videoUrl) {
        if (isStopped()) {
            return;
        }
        super.play(videoUrl);
    }
}
