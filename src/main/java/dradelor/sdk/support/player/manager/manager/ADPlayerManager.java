/*
 * Plays ads in the shared player around a main video series, then hands control back to the main
 * playback. The interceptor hooks (front, middle, completion and paused) store the series and its
 * consumer, pick an ad position from the configuration, and start the ad, returning true when they
 * take over. playAD asks the data provider for ad data, drops stale or late replies, and plays
 * what comes back. An empty reply, a player error, a no-series event or the end of the ad all
 * reach productResult or onADStop, which give the stored series back to the consumer. init must
 * run before any hook, since the hooks read the configuration without a null check.
 */
package dradelor.sdk.support.player.manager.manager;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import dradelor.sdk.support.player.manager.ad.ADDataProvider;
import dradelor.sdk.support.player.manager.ad.ADPlayerDataAdapter;
import dradelor.sdk.support.player.manager.ad.IPlayerADManager;
import dradelor.sdk.support.player.manager.engine.IPlayerEngineCallback;
import dradelor.sdk.support.player.manager.interceptor.PlaySeriesInterceptor;
import dradelor.sdk.support.player.manager.log.PLog;
import dradelor.sdk.support.player.manager.model.ADPositionType;
import dradelor.sdk.support.player.manager.model.IAD;
import dradelor.sdk.support.player.manager.model.IADPosition;
import dradelor.sdk.support.player.manager.model.IPlay;
import dradelor.sdk.support.player.manager.model.IVideoSeries;
import dradelor.sdk.support.player.manager.model.VideoTypeModel;
import dradelor.sdk.support.player.manager.player.IPlayerCallback;
import dradelor.sdk.support.player.manager.player.PlayerError;
import dradelor.sdk.support.player.manager.player.PlayerStatus;
import dradelor.sdk.support.player.manager.player.PlayerStatusEnum;
import dradelor.sdk.support.player.manager.producers.Consumer;
import dradelor.sdk.support.player.manager.producers.ProducerContext;
import dradelor.sdk.support.player.manager.provider.IProvider;
import dradelor.sdk.support.player.manager.ui.UIType;

import java.util.List;
import java.util.Map;

/**
 * Extends the base manager, so the ad reuses its player view, UI manager and enabled flag.
 */
public class ADPlayerManager extends BasePlayerManager implements IPlayerADManager, PlaySeriesInterceptor {

    private static final String TAG = "PlayerManager";

    /**
     * Taken from the configuration in init; when it is null, playAD hands the series straight back
     * without requesting anything.
     */
    private ADDataProvider dataProvider;

    /**
     * Set only by init; every hook dereferences it, so calling a hook before init throws a
     * NullPointerException.
     */
    private PlayerADConfiguration configuration;

    //当前正在播放的广告位置
    private IADPosition currentADPosition;
    //请求的当前广告时间
    private long requestTime;
    //是否支持中插广告
    private boolean supportMiddleAD = true;
    //中插广告数据
    private IADPosition middleADPosition;
    //当前临时播放的正片
    private IVideoSeries videoSeries;
    //已播放的中插广告及其正片：正片从广告处接着播放时不再匹配这个广告
    private IAD playedMiddleAD;
    private IVideoSeries playedMiddleADSeries;

    /**
     * Each hook overwrites this and videoSeries; productResult and onADStop pass the stored series
     * and 0 to it so the main playback can go on.
     */
    private Consumer<IVideoSeries> consumer;

    /**
     * Set after playVideo and cleared by the error, no-series and STOP paths; while it is true, a
     * middle-ad check returns without choosing an ad.
     */
    private boolean isPlaying = false;

    /**
     * Registers the status listener below; release removes it again.
     */
    public synchronized void init(PlayerADConfiguration playerADConfiguration) {
        this.configuration = playerADConfiguration;
        this.dataProvider = playerADConfiguration.getDataProvider();
        registerPlayerManagerCallback(playerManagerCallback);
    }

    /**
     * Turns player events into ad flow. PLAYING reveals a paused ad that playAD kept hidden.
     * ERROR, onPlayerError and onNoSeriesCanPlay end the ad through continuePlayVideo, and STOP
     * ends it through onADStop.
     */
    private IPlayerManagerCallback playerManagerCallback = new DefaultPlayerManagerCallback() {
        @Override
        public void onPlayerStatusChanged(PlayerStatus playerStatus) {
            super.onPlayerStatusChanged(playerStatus);
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, "#ADPlayerManager-----onPlayerStatusChanged----->>>" + playerStatus);
            }
            // A paused ad stays hidden from playAD until its player reaches PLAYING, so the
            // overlay appears only once playback starts.
            if (playerStatus.status == PlayerStatusEnum.PLAYER_STATE_PLAYING) {
                if (currentADPosition != null && currentADPosition.getADPositionType() == ADPositionType.AD_POSITION_TYPE_PAUSED) {
                    if (PLog.isLoggable(Log.DEBUG)) {
                        PLog.d(TAG, "#ADPlayerManager-----暂停广告---PlayerStatusEnum.PLAYER_STATE_PLAYING-->>>");
                    }
                    // Skipped once the manager is disabled, so a late PLAYING event does not
                    // reopen the view.
                    if (isEnabled()) {
                        showPlayerRootView(true);
                    }
                }
            } else if (playerStatus.status == PlayerStatusEnum.PLAYER_STATE_ERROR) {
                continuePlayVideo();
            } else if (playerStatus.status == PlayerStatusEnum.PLAYER_STATE_STOP) {
                if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.d(TAG, "#ADPlayerManager-----PLAYER_STATE_STOP----->>>");
                }
                // STOP hands back without calling stop() again, unlike the error path, which goes
                // through productResult.
                onADStop();
            }
        }

        @Override
        public void onPlayerError(PlayerError playerError) {
            super.onPlayerError(playerError);
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, "#ADPlayerManager-----onPlayerError----->>>" + playerError);
            }
            continuePlayVideo();
        }

        @Override
        public void onNoSeriesCanPlay(boolean next) {
            super.onNoSeriesCanPlay(next);
            continuePlayVideo();
        }
    };

    /**
     * Error path: clears isPlaying and hides the ad view, then productResult stops this player and
     * returns the series to the consumer.
     */
    private void continuePlayVideo() {
        isPlaying = false;
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, "#ADPlayerManager-----onNoSeriesCanPlay----->>>");
        }
        showPlayerRootView(false);
        productResult();
    }

    /**
     * Normal end of an ad. The player has already stopped, so this only hides the view and hands
     * the series back, and only while the manager is enabled.
     */
    private void onADStop() {
        isPlaying = false;
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, "#ADPlayerManager-----onNoSeriesCanPlay----->>>");
        }
        showPlayerRootView(false);

        if (!isEnabled()) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e(TAG, "#ADPlayerManager---onSuccess---<<<<<广告播放已经停止>>>>>------>>>>>");
            }
            return;
        }

        if (this.consumer != null) {
            this.consumer.onNewResult(this.videoSeries, 0);
        }
    }

    /**
     * WEB maps to the web UI and AD_VIDEO to the ad video UI. IMAGE and AD_MIXED map to the
     * paused-ad UI when the current position is a paused one, and otherwise to the image or ad
     * video UI. A null series or any other type yields NONE_UI.
     */
    @Override
    public UIType getSeriesUIType(IVideoSeries videoSeries) {
        UIType uiType = UIType.NONE_UI;
        if (videoSeries != null) {
            VideoTypeModel videoTypeModel = videoSeries.getVideoType();
            switch (videoTypeModel) {
                case WEB:
                    uiType = UIType.WEB_UI;
                    break;
                case IMAGE:
                    if (currentADPosition != null && ADPositionType.AD_POSITION_TYPE_PAUSED == currentADPosition.getADPositionType()) {
                        uiType = UIType.AD_PAUSED_UI;
                    } else {
                        uiType = UIType.IMAGE_UI;
                    }
                    break;
                case AD_VIDEO:
                    uiType = UIType.AD_VIDEO_UI;
                    break;
                case AD_MIXED:
                    if (currentADPosition != null && ADPositionType.AD_POSITION_TYPE_PAUSED == currentADPosition.getADPositionType()) {
                        uiType = UIType.AD_PAUSED_UI;
                    } else {
                        uiType = UIType.AD_VIDEO_UI;
                    }
                    break;
                default:
                    break;
            }
        }

        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#------getSeriesUIType->>>>>" + uiType);
        }
        return uiType;
    }

    /**
     * 播放广告
     *
     * @param adPosition adPosition
     */
    @Override
    public void playAD(final IADPosition adPosition) {
        // Enables the manager first; every later callback checks isEnabled and drops its work once
        // the flag is cleared.
        setPlayingSeries(true);
        setEnabled(true);
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, "#ADPlayerManager-----playAD-->>>>>" + adPosition);
        }
        if (dataProvider == null) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, "#ADPlayerManager------dataProvider == null--->>>>>" + adPosition);
            }
            //没有广告数据，接着视频继续播放
            productResult();
            return;
        }

        //初始化UI
        this.currentADPosition = adPosition;
        // The layout comes from the position before the request is made, so the frame is sized
        // while waiting; a null position throws here.
        initADRootView(adPosition);
        showPlayerUI(UIType.AD_VIDEO_UI);
        //如果是暂停广告，先隐藏界面
        if (adPosition.getADPositionType() == ADPositionType.AD_POSITION_TYPE_PAUSED) {
            // Auto-show is turned off for paused ads so the view stays hidden until the PLAYING
            // status arrives; other ad types are shown at once.
            getConfiguration().setAutoShowPlayerView(false);
            showPlayerRootView(false);
        } else {
            getConfiguration().setAutoShowPlayerView(true);
            showPlayerRootView(true);
        }
        // Each request is stamped with the current time and this value is passed as its tag. A
        // newer playAD overwrites it, so replies to older requests no longer match.
        this.requestTime = System.currentTimeMillis();
        //请求广告数据
        dataProvider.provide(adPosition, requestTime, new IProvider.Callback<IADPosition>() {
            @Override
            public void onSuccess(IADPosition adPosition, Object tag) {
                // Drops replies from superseded requests. Example: a request at 1000 is followed
                // by one at 2000, so the reply tagged 1000, compared with requestTime 2000, is
                // ignored. A null tag is always accepted, and a non-null tag must be a Long for
                // the cast.
                if (tag != null && requestTime != (long) tag) {
                    if (PLog.isLoggable(Log.DEBUG)) {
                        PLog.d(TAG, "#ADPlayerManager--provide-1-onSuccess--返回的数据已过期，丢弃数据------->>>>>requestTime:" + requestTime + "----->>>tag:" + tag);
                    }
                    return;
                }

                if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.d(TAG, "#ADPlayerManager------getADData->>>>>" + adPosition);
                }
                if (!isEnabled()) {
                    if (PLog.isLoggable(Log.DEBUG)) {
                        PLog.e(TAG, "#ADPlayerManager---onSuccess--1-<<<<<广告播放已经停止>>>>>------>>>>>");
                    }
                    return;
                }

                // Paused ads show only in full screen. A paused reply that arrives outside full
                // screen is ignored: nothing plays and nothing is handed back.
                if (!isFullScreen() && adPosition != null && adPosition.getADPositionType() == ADPositionType.AD_POSITION_TYPE_PAUSED) {
                    if (PLog.isLoggable(Log.DEBUG)) {
                        PLog.d(TAG, "#ADPlayerManager------非全屏状态，不显示广告--->>>>>" + configuration.getPausedAD());
                    }
                    return;
                }

                if (adPosition == null) {
                    //没有广告数据，接着视频继续播放
                    productResult();
                } else {
                    // A null play model or one without series means the position has nothing
                    // playable, and it is treated like an empty reply.
                    IPlay playModel = ADPlayerDataAdapter.generatePlayVideo(adPosition);
                    if (playModel != null && playModel.getVideoSeries().size() > 0) {
                        if (isEnabled()) {
                            if (PLog.isLoggable(Log.DEBUG)) {
                                PLog.d(TAG, "#ADPlayerManager------playVideo->>>>>" + playModel);
                            }
                            // playVideo sets isPlaying; the listener's STOP, error or no-series
                            // events end the ad later.
                            playVideo(playModel);
                        } else {
                            if (PLog.isLoggable(Log.DEBUG)) {
                                PLog.e(TAG, "#ADPlayerManager---2---<<<<<广告播放已经停止>>>>>------>>>>>" + playModel);
                            }
                        }
                    } else {
                        //没有广告数据，接着视频继续播放
                        productResult();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, Object tag) {
                // Same staleness check as onSuccess, so a late failure from an older request
                // cannot hand back the series of a newer one.
                if (tag != null && requestTime != (long) tag) {
                    if (PLog.isLoggable(Log.DEBUG)) {
                        PLog.d(TAG, "#ADPlayerManager--provide--onFailure--返回的数据已过期，丢弃数据------->>>>>requestTime:" + requestTime + "------->>>tag:" + tag);
                    }
                    return;
                }
                if (!isEnabled()) {
                    if (PLog.isLoggable(Log.DEBUG)) {
                        PLog.e(TAG, "#ADPlayerManager---onFailure---<<<<<广告播放已经停止>>>>>------>>>>>");
                    }
                    return;
                }
                //没有广告数据，接着视频继续播放
                productResult();
            }
        });
    }

    /**
     * Applies the position's ad layout to the player parent and its UI layout to the UI parent,
     * then makes the UI root fill that parent.
     */
    private void initADRootView(IADPosition adPosition) {
        if (adPosition == null) {
            throw new IllegalArgumentException();
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.e(TAG, this + "#-----广告---initADRootView--adLayoutParams->>>>>" + adPosition.getADLayoutParams());
        }
        getPlayerRootView().getPlayerParentView().setLayoutParams(adPosition.getADLayoutParams());
        getPlayerRootView().getPlayerUIParentView().setLayoutParams(adPosition.getADUILayoutParams());
        //默认UI
        getPlayerUIManager().getRootView().setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }

    @Override
    public void playVideo(IPlay playInfo) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.e(TAG, this + "#-----广告---playVideo--->>>>>" + playInfo);
        }
        // isPlaying is set only after the base call returns; if that call throws, the flag stays
        // false.
        super.playVideo(playInfo);
        isPlaying = true;
    }

    @Override
    public void playSeries(IVideoSeries videoSeriesModel) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.e(TAG, this + "#-----广告---playSeries--->>>>>" + videoSeriesModel);
        }
        super.playSeries(videoSeriesModel);
    }

    /**
     * Shared hand-back. It does nothing once the manager is disabled. Otherwise it stops this ad
     * player before giving the stored series to the consumer, so the ad does not keep running
     * under the main video.
     */
    private void productResult() {
        if (!isEnabled()) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e(TAG, "#ADPlayerManager---onSuccess---<<<<<广告播放已经停止>>>>>------>>>>>");
            }
            return;
        }
        //接着视频继续播放
        stop();
        if (this.consumer != null) {
            this.consumer.onNewResult(this.videoSeries, 0);
        }
    }

    @Override
    public IAD getPlayingAD() {
        return null;
    }

    @Override
    public IADPosition getPlayingADPosition() {
        return this.currentADPosition;
    }

    /**
     * Front-ad hook. It stores the consumer and series even when front ads are off. It then hides
     * the main player view and plays the configured front ad, returning true so the caller waits
     * for the hand-back.
     */
    @Override
    public boolean preIntercept(IVideoSeries videoSeries, ProducerContext producerContext, Consumer<IVideoSeries> consumer) {
        this.consumer = consumer;
        this.videoSeries = videoSeries;
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, "#ADPlayerManager--------preIntercept--->>>>>" + videoSeries);
        }
        if (!configuration.supportFrontAD()) {
            return false;
        }

        IPlayerManager manager = producerContext.getPlayerManager();
        manager.showPlayerRootView(false);

        IADPosition adPosition = configuration.getFrontAD();
        Object object = videoSeries.getExtra();
        // When the series extra is a Map, its videoAssets entry is set as the ad position's extra;
        // any other extra leaves the position as it is.
        if (object instanceof Map) {
            Map map = (Map) object;
            Object videoAssets = map.get("videoAssets");
            adPosition.setExtra(videoAssets);
        }
        playAD(adPosition);
        return true;
    }

    /**
     * Middle-ad hook. The middle-ad position is requested once and cached in middleADPosition;
     * later calls reuse it. On failure, supportMiddleAD is set to false and no more is requested.
     */
    @Override
    public boolean intercept(IVideoSeries videoSeries, ProducerContext producerContext, Consumer<IVideoSeries> consumer) {
        this.consumer = consumer;
        this.videoSeries = videoSeries;
        // Both the configuration and the runtime flag must allow middle ads. The flag goes false
        // only in the failure callback below, so after one failed request this manager stops
        // asking for middle ads.
        if (configuration.supportMiddleAD() && supportMiddleAD) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-------开始中插广告------>>>>>");
            }
            if (middleADPosition == null) {
                // This reply is not compared with requestTime; the first successful result is
                // cached in middleADPosition and reused by every later call.
                dataProvider.provide(configuration.getMiddleAD(), requestTime, new IProvider.Callback<IADPosition>() {
                    @Override
                    public void onSuccess(IADPosition adPosition, Object tag) {
                        middleADPosition = adPosition;
                        playMiddleADPosition(producerContext);
                    }

                    @Override
                    public void onFailure(Throwable throwable, Object tag) {
                        supportMiddleAD = false;
                    }
                });
            } else {
                playMiddleADPosition(producerContext);
            }
            // Returns true whether or not an ad matches; when none matches, the consumer is not
            // called here.
            return true;
        }

        return false;
    }

    /**
     * 播放中插广告
     */
    private void playMiddleADPosition(final ProducerContext producerContext) {
        // A null position or an empty ad list hands the series back at once. No ad near the
        // current start position, or only the one that just played there, returns without
        // handing back.
        IAD currenTimeMiddleAD;
        if (this.middleADPosition == null) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, "#ADPlayerManager---中插广告位空--->>>>>");
            }
            productResult();
            return;
        }

        if (isPlaying) {
            return;
        }

        List<IAD> adList = this.middleADPosition.getADList();
        if (adList == null || adList.size() <= 0) {
            productResult();
        } else {
            currenTimeMiddleAD = null;
            for (IAD iad : adList) {
                // The start position is read on each pass but stays the same for every item in the
                // loop.
                long totalPosition = videoSeries.getStartPosition().getPosition();
                int position = iad.getADPosition();
                int progress = position - (int) totalPosition;
                if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.d(TAG, totalPosition + "#ADPlayerManager--progress--->>>>>" + progress);
                }
                // An ad matches when it lies within 500 units of the start position on either
                // side. Example: an ad at 30000 with a start of 29700 gives a progress of 300 and
                // matches, while a start of 30600 gives -600 and does not. The comparison with the
                // last played ad and series uses ==, so it checks for the same objects.
                if (Math.abs(progress) <= 500 && !(iad == playedMiddleAD && videoSeries == playedMiddleADSeries)) {
                    //找到当前时机的中插广告
                    currenTimeMiddleAD = iad;
                    break;
                }
            }
            if (currenTimeMiddleAD == null) {
                return;
            }

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, Thread.currentThread().getName() + "#ADPlayerManager---找到的中插广告--->>>>>" + currenTimeMiddleAD);
            }
            playedMiddleAD = currenTimeMiddleAD;
            playedMiddleADSeries = videoSeries;
            IPlayerManager manager = producerContext.getPlayerManager();
            // The main player is stopped and hidden before the ad starts, so the two never play
            // together. Its consumer plays it on from the saved position after the ad.
            manager.stop();
            manager.showPlayerRootView(false);
            // Builds a play model from the cached position and only the chosen ad.
            IPlay playVideo = ADPlayerDataAdapter.generatePlayVideo(middleADPosition, currenTimeMiddleAD);
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, Thread.currentThread().getName() + "#ADPlayerManager---即将播放的广告--->>>>>" + playVideo);
            }
            playVideo(playVideo);
        }
    }

    /**
     * Completion-ad hook. It stops the main player before requesting the ad, and reports true:
     * the consumer moves on to the next series once the ad is over.
     */
    @Override
    public boolean postIntercept(IVideoSeries videoSeries, ProducerContext producerContext, Consumer<IVideoSeries> consumer) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, "#ADPlayerManager--------postIntercept--->>>>>" + videoSeries);
        }
        // The consumer and series are replaced before the support check, so they change even when
        // no completion ad plays.
        this.consumer = consumer;
        this.videoSeries = videoSeries;
        if (!configuration.supportCompleteAD()) {
            return false;
        }
        IPlayerManager manager = producerContext.getPlayerManager();
        manager.stop();

        // The completion ad goes through playAD, so it gets the same staleness checks and
        // hand-back as the front ad.
        playAD(configuration.getCompleteADId());
        return true;
    }

    /**
     * Paused-ad hook. It declines when paused ads are off or the player is not in full screen.
     * Otherwise it copies videoAssets as the front hook does and plays the paused ad, whose view
     * stays hidden until its player reaches PLAYING.
     */
    @Override
    public boolean pausedIntercept(IVideoSeries videoSeries, ProducerContext producerContext, Consumer<IVideoSeries> consumer) {
        this.consumer = consumer;
        this.videoSeries = videoSeries;
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, "#ADPlayerManager--------pausedIntercept--->>>>>" + configuration.getPausedAD());
        }

        if (!configuration.supportPausedAD()) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, "#ADPlayerManager--------不支持暂停广告--->>>>>" + configuration.getPausedAD());
            }
            return false;
        }

        //非全屏情况下，不显示暂时广告
        if (!isFullScreen()) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, "#ADPlayerManager------非全屏状态，不显示广告--->>>>>" + configuration.getPausedAD());
            }
            return false;
        }

        IADPosition adPosition = configuration.getPausedAD();
        Object object = videoSeries.getExtra();
        if (object instanceof Map) {
            Map map = (Map) object;
            Object videoAssets = map.get("videoAssets");
            adPosition.setExtra(videoAssets);
        }
        playAD(adPosition);
        return true;
    }

    @Override
    public void release() {
        super.release();
        // Removes the listener that init registered, after the base release has run.
        unregisterPlayerManagerCallback(playerManagerCallback);
    }

    /**
     * Seeking and the registration of outside callbacks are refused: each of these five overrides
     * throws UnsupportedOperationException.
     */
    @Override
    public void seekTo(long milliseconds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerPlayerCallback(IPlayerCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterPlayerCallback(IPlayerCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerPlayerEngineCallback(IPlayerEngineCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterPlayerEngineCallback(IPlayerEngineCallback callback) {
        throw new UnsupportedOperationException();
    }

}
