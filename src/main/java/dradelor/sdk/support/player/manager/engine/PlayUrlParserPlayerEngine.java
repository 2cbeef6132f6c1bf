/*
 * Resolves a video's final play address before the inherited engine plays it. init takes a map
 * from provider type to address provider out of the configuration. play picks the provider named
 * by the video's parser parameters and requests the address asynchronously. On a current,
 * non-empty answer it writes the address back into the same video object and calls the inherited
 * play. Each request is stamped with requestTime, which is also passed as the callback tag, so a
 * callback whose tag differs from the newest stamp is dropped. init must run before play;
 * otherwise the map is null and every video that needs parsing reports a parse error.
 */
package dradelor.sdk.support.player.manager.engine;

import android.text.TextUtils;
import android.util.Log;

import dradelor.sdk.support.player.manager.log.PLog;
import dradelor.sdk.support.player.manager.manager.PlayerConfiguration;
import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.parser.IPlayUrlProvider;
import dradelor.sdk.support.player.manager.parser.IUrlProviderParams;
import dradelor.sdk.support.player.manager.provider.IProvider;
import dradelor.sdk.support.player.manager.provider.ProviderType;

import java.util.Map;

public abstract class PlayUrlParserPlayerEngine extends BasePlayerEngine {
    /**
     * Provider for each type, taken from the configuration in init and null until then.
     */
    private Map<ProviderType, IPlayUrlProvider> urlProviderMap;
    /**
     * Stamp of the newest request; callbacks compare their tag with it, so each new play call
     * invalidates answers still pending for earlier calls.
     */
    private long requestTime;

    public PlayUrlParserPlayerEngine(PlayerEngineBuilder builder) {
        super(builder);
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d("PlayerManager", "#--------PlayUrlParserPlayerEngine---constructor---->>>>>");
        }
    }

    @Override
    public void init(PlayerConfiguration configuration) {
        super.init(configuration);
        urlProviderMap = configuration.getPlayUrlParserList();
    }

    @Override
    public void play(final IVideoUrl url) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.e("PlayerManager", "----1---PlayUrlParserPlayerEngine-----play------->>>>" + url);
        }
        // A stopped engine ignores play entirely and sends no status to listeners.
        if (isStopped()) {
            return;
        }
        // A null url skips parsing and goes straight to the inherited play in the else branch.
        if (url != null) {
            // With no parser, or a parser that reports no support, the url is treated as already
            // playable: it is played as is and no parse status is sent.
            if (url.getUrlParser() == null || !url.getUrlParser().support()) {
                if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.e("PlayerManager", "###########################################################");
                    PLog.e("PlayerManager", "####UrlProvider#######不支持地址解析，直接返回，继续播放...#######");
                    PLog.e("PlayerManager", "###########################################################");
                }
                if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.e("PlayerManager", "-------UrlParserPlayerEngine-----不支持地址解析，直接返回，继续播放------->>>>" + url);
                }
                super.play(url);
                return;
            }
            // Parsing needs the map, the provider parameters and a map entry for their provider
            // type; if any is missing a parse error is sent and nothing plays.
            if (urlProviderMap == null || url.getUrlParser().getProviderParams() == null
                    || !urlProviderMap.containsKey(url.getUrlParser()
                    .getProviderParams().getProviderType())) {
                if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.e("PlayerManager", "###########################################################");
                    PLog.e("PlayerManager", "#################UrlProvider is null...#############");
                    PLog.e("PlayerManager", "###########################################################");
                }
                if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.e("PlayerManager", "-------UrlParserPlayerEngine-----解析参数错误------->>>>" + url);
                }
                notifyPlayerParserError();
                return;
            }
            // Stamp taken just before the request. Example: play A at 1000 ms, then play B at 1500
            // ms; A's late callback carries tag 1000, which no longer equals 1500, so it is
            // discarded.
            requestTime = System.currentTimeMillis();
            IUrlProviderParams urlProviderParams = url.getUrlParser().getProviderParams();
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e("PlayerManager", "-------PlayUrlParserPlayerEngine-----urlProviderParams------->>>>" + urlProviderParams);
            }
            // The key was checked above, so this lookup is null only if the map stores null for
            // that type; calling provide on null then throws, and the outer catch reports a parse
            // error.
            final IPlayUrlProvider urlProvider = urlProviderMap.get(urlProviderParams.getProviderType());
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e("PlayerManager", "-------PlayUrlParserPlayerEngine-----urlProvider------->>>>" + urlProvider);
            }
            try {
                // Exceptions thrown synchronously by provide land in the outer catch and become a
                // parse error.
                urlProvider.provide(urlProviderParams, requestTime, new IProvider.Callback<IVideoUrl>() {
                    @Override
                    public void onSuccess(IVideoUrl videoUrl, Object tag) {
                        try {
                            // A null tag skips the check and counts as current; a tag that is not
                            // a Long throws ClassCastException, which is caught, and processing
                            // continues as if the answer were current.
                            if (tag != null && requestTime != (Long) tag) {
                                if (PLog.isLoggable(Log.DEBUG)) {
                                    PLog.d("PlayerManager", urlProvider + "#--UrlParserPlayerEngine--onSuccess--返回的数据已过期，丢弃数据------->>>>>requestTime:" + requestTime + "----->>>tag:" + tag);
                                }
                                return;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // Only a non-empty address counts as success; a null result or empty
                        // address yields a parse error.
                        if (videoUrl != null && !TextUtils.isEmpty(videoUrl.getUrl())) {
                            // A stopped engine drops a usable address without notifying listeners.
                            if (isStopped()) {
                                return;
                            }
                            long endTime = System.currentTimeMillis();
                            if (PLog.isLoggable(Log.DEBUG)) {
                                PLog.e("PlayerManager", "#PlayUrlParserPlayerEngine----TIME_COST---->>>>>" + (endTime - requestTime));
                            }
                            // Mutates the caller's url object in place so the inherited play uses
                            // the resolved address; listeners hear success before playback starts.
                            url.setUrl(videoUrl.getUrl());
                            notifyPlayerEngineParseSuccess();
                            // The qualified super reaches the inherited play from inside the
                            // callback; calling play here would run this override again and start
                            // another parse.
                            PlayUrlParserPlayerEngine.super.play(url);
                        } else {
                            notifyPlayerParserError();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, Object tag) {
                        try {
                            // Same staleness rule as onSuccess: an outdated failure is dropped
                            // silently.
                            if (tag != null && requestTime != (Long) tag) {
                                if (PLog.isLoggable(Log.DEBUG)) {
                                    PLog.d("PlayerManager", urlProvider + "#--UrlParserPlayerEngine--onSuccess--返回的数据已过期，丢弃数据------->>>>>requestTime:" + requestTime + "----->>>tag:" + tag);
                                }
                                return;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        long endTime = System.currentTimeMillis();
                        if (PLog.isLoggable(Log.DEBUG)) {
                            PLog.e("PlayerManager", "#PlayUrlParserPlayerEngine----TIME_COST---->>>>>" + (endTime - requestTime));
                        }
                        // A current failure always reports a parse error, whether or not the
                        // engine has since stopped.
                        notifyPlayerParserError();
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
                notifyPlayerParserError();
            }
        } else {
            super.play(url);
        }
    }

    /**
     * A fresh status object is built for each notification, so listeners never share one instance.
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
