/*
 * Resolves the address list for a video series before the inherited watermark engine plays it.
 * init takes a map from provider type to series provider out of the configuration. playSeries
 * picks the provider named by the series' parser parameters and requests the addresses
 * asynchronously. A current, non-empty answer becomes a play-url model that starts at the first
 * address; it is stored on the same series object, and the inherited playSeries is then called.
 * Callbacks are matched to the newest request through requestTime, and listeners receive a
 * parse-success or parse-error status. init must run before playSeries, or every series that needs
 * parsing fails.
 */
package dradelor.sdk.support.player.manager.engine;

import android.util.Log;

import dradelor.sdk.support.player.manager.log.PLog;
import dradelor.sdk.support.player.manager.manager.PlayerConfiguration;
import dradelor.sdk.support.player.manager.model.IPlayUrl;
import dradelor.sdk.support.player.manager.model.IVideoSeries;
import dradelor.sdk.support.player.manager.model.PlayUrlModel;
import dradelor.sdk.support.player.manager.parser.IUrlContent;
import dradelor.sdk.support.player.manager.parser.IUrlProviderParams;
import dradelor.sdk.support.player.manager.parser.IVideoSeriesUrlProvider;
import dradelor.sdk.support.player.manager.provider.IProvider;
import dradelor.sdk.support.player.manager.provider.ProviderType;

import java.util.Map;

public abstract class VideoSeriesUrlParserPlayerEngine extends WatermarkPlayerEngine {
    /**
     * Series provider for each type, taken from the configuration in init and null until then.
     */
    private Map<ProviderType, IVideoSeriesUrlProvider> urlProviderMap;
    /**
     * Strictly increasing request stamp. Example: a first call at clock 5000 stores 5000; a second
     * call in the same millisecond stores 5001, so a callback tagged 5000 is later discarded.
     */
    private long requestTime;

    public VideoSeriesUrlParserPlayerEngine(PlayerEngineBuilder builder) {
        super(builder);
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d("PlayerManager", "#--------VideoSeriesUrlParserPlayerEngine---constructor---->>>>>");
        }
    }

    @Override
    public void init(PlayerConfiguration configuration) {
        super.init(configuration);
        urlProviderMap = configuration.getVideoSeriesUrlParserList();
    }

    @Override
    public void playSeries(final IVideoSeries seriesModel) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.e("PlayerManager", "----1---VideoSeriesUrlParserPlayerEngine-----playSeries------->>>>" + seriesModel);
        }
        // A stopped engine ignores the call and sends no status.
        if (isStopped()) {
            return;
        }
        // A null series takes this same path, so the inherited playSeries receives null; a missing
        // or unsupported parser means the series plays as given, with no parse status.
        if (seriesModel == null || seriesModel.getUrlParser() == null || !seriesModel.getUrlParser().support()) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e("PlayerManager", "###########################################################");
                PLog.e("PlayerManager", "####UrlProvider#######不支持地址解析，直接返回，继续播放...#######");
                PLog.e("PlayerManager", "###########################################################");
            }
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e("PlayerManager", "-------VideoSeriesUrlParserPlayerEngine-----不支持地址解析，直接返回，继续播放------->>>>" + seriesModel);
            }
            super.playSeries(seriesModel);
            return;
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.e("PlayerManager", "-----2--VideoSeriesUrlParserPlayerEngine-----playSeries------->>>>UrlParser:" + seriesModel.getUrlParser());
        }
        // Parsing needs the map, the provider parameters and an entry for their type; otherwise
        // listeners get a parse error and nothing plays.
        if (urlProviderMap == null || seriesModel.getUrlParser().getProviderParams() == null
                || !urlProviderMap.containsKey(seriesModel.getUrlParser()
                        .getProviderParams().getProviderType())) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e("PlayerManager", "###########################################################");
                PLog.e("PlayerManager", "#################UrlProvider is null...#############");
                PLog.e("PlayerManager", "###########################################################");
            }
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e("PlayerManager", "-------VideoSeriesUrlParserPlayerEngine-----解析参数错误------->>>>" + seriesModel);
            }
            notifyPlayerParserError();
            return;
        }
        // This timestamp is both the request tag and the staleness key. Calling playSeries again
        // overwrites it, a millisecond later at least, so only callbacks tagged with the newest
        // value take effect.
        requestTime = Math.max(System.currentTimeMillis(), requestTime + 1);
        IUrlProviderParams urlProviderParams = seriesModel.getUrlParser().getProviderParams();
        // The key was checked above; a null value stored for it makes provide throw, and the outer
        // catch reports a parse error.
        final IVideoSeriesUrlProvider urlProvider = urlProviderMap.get(urlProviderParams.getProviderType());
        try {
            // The stamp is passed as the tag, so the provider's callback can be matched to this
            // request.
            urlProvider.provide(urlProviderParams, requestTime, new IProvider.Callback<IUrlContent>() {
                @Override
                public void onSuccess(IUrlContent urlContent, Object tag) {
                    try {
                        // A null tag counts as current; a tag that is not a Long throws, the
                        // exception is caught, and processing continues as if current.
                        if (tag != null && requestTime != (Long) tag) {
                            if (PLog.isLoggable(Log.DEBUG)) {
                                PLog.d("PlayerManager", urlProvider + "#--VideoSeriesUrlParserPlayerEngine--onSuccess--返回的数据已过期，丢弃数据------->>>>>requestTime:" + requestTime + "----->>>tag:" + tag);
                            }
                            return;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Success needs at least one address; a null content object or a null or empty
                    // list reports a parse error.
                    if (urlContent != null && urlContent.getUrlList() != null && urlContent.getUrlList().size() > 0) {
                        // A stopped engine drops a usable list without notifying listeners.
                        if (isStopped()) {
                            return;
                        }
                        long endTime = System.currentTimeMillis();
                        if (PLog.isLoggable(Log.DEBUG)) {
                            PLog.e("PlayerManager", "#VideoSeriesUrlParserPlayerEngine----TIME_COST---->>>>>" + (endTime - requestTime));
                        }
                        // Index 0 makes the first address in the returned list the one to play.
                        IPlayUrl playUrl = new PlayUrlModel.Builder().setUrlIndex(0).setVideoUrl(urlContent.getUrlList()).build();
                        // Mutates the caller's series object so the inherited playSeries sees the
                        // resolved list; success is announced before playback begins.
                        seriesModel.setPlayUrl(playUrl);
                        notifyPlayerEngineParseSuccess();
                        // The qualified super skips this override; calling playSeries here would
                        // start parsing again.
                        VideoSeriesUrlParserPlayerEngine.super.playSeries(seriesModel);
                    } else {
                        notifyPlayerParserError();
                    }
                }

                @Override
                public void onFailure(Throwable throwable, Object tag) {
                    try {
                        // An outdated failure is dropped silently, like an outdated success.
                        if (tag != null && requestTime != (Long) tag) {
                            if (PLog.isLoggable(Log.DEBUG)) {
                                PLog.d("PlayerManager", urlProvider + "#--VideoSeriesUrlParserPlayerEngine--onSuccess--返回的数据已过期，丢弃数据------->>>>>requestTime:" + requestTime + "----->>>tag:" + tag);
                            }
                            return;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    long endTime = System.currentTimeMillis();
                    if (PLog.isLoggable(Log.DEBUG)) {
                        PLog.e("PlayerManager", "#VideoSeriesUrlParserPlayerEngine----TIME_COST---->>>>>" + (endTime - requestTime));
                    }
                    // A current failure always reports a parse error, even if the engine has
                    // stopped meanwhile.
                    notifyPlayerParserError();
                }
            });
        } catch (Throwable e) {
            // Covers exceptions thrown synchronously by provide, including a null provider.
            e.printStackTrace();
            notifyPlayerParserError();
        }
    }

    /**
     * A fresh status object is built for each notification.
     */
    private void notifyPlayerParserError() {
        PlayerEngineStatus playerEngineStatus = new PlayerEngineStatus();
        playerEngineStatus.playerEngineStatus = PlayerEngineStatusEnum.PLAYER_ENGINE_DATA_PARSE_ERROR;
        notifyListeners(playerEngineStatus);
    }

    private void notifyPlayerEngineParseSuccess() {
        PlayerEngineStatus playerEngineStatus = new PlayerEngineStatus();
        playerEngineStatus.playerEngineStatus = PlayerEngineStatusEnum.PLAYER_ENGINE_DATA_PARSE_SUCCESS;
        notifyListeners(playerEngineStatus);
    }
}
