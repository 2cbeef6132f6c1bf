/*
 * Plays a list of video series (episodes) from a play model. It keeps the model, works out which
 * index to play, and passes each series through an optional interceptor that has hooks before
 * play, on pause, during play and at the end. It then builds a player engine that suits the
 * series' video type, puts the engine's view in the root view and starts it, seeking to any saved
 * position. Engine status comes back through an inner callback, which starts and stops a 500 ms
 * progress timer and moves to the next series on completion or error. Several flags are shared
 * across methods: the enabled flag guards most entry points, the stopped flag is re-checked during
 * engine setup, the resume flag skips the pre-play hook, and a counter tracks loop play. init must
 * run before any other call, because it creates the handler, root view and UI manager; release
 * undoes it.
 */
package dradelor.sdk.support.player.manager.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import dradelor.sdk.support.player.manager.aspect.AspectRatio;
import dradelor.sdk.support.player.manager.aspect.AspectRatioManager;
import dradelor.sdk.support.player.manager.decode.Decode;
import dradelor.sdk.support.player.manager.definition.Definition;
import dradelor.sdk.support.player.manager.definition.DefinitionManager;
import dradelor.sdk.support.player.manager.engine.IPlayerEngine;
import dradelor.sdk.support.player.manager.engine.IPlayerEngineCallback;
import dradelor.sdk.support.player.manager.engine.PlayerEngineBuilder;
import dradelor.sdk.support.player.manager.engine.PlayerEngineFactory;
import dradelor.sdk.support.player.manager.engine.PlayerEngineStatus;
import dradelor.sdk.support.player.manager.interceptor.PlaySeriesInterceptor;
import dradelor.sdk.support.player.manager.log.PLog;
import dradelor.sdk.support.player.manager.model.IPlay;
import dradelor.sdk.support.player.manager.model.IPlayUrl;
import dradelor.sdk.support.player.manager.model.IPlayerDimension;
import dradelor.sdk.support.player.manager.model.IPosition;
import dradelor.sdk.support.player.manager.model.IVideo;
import dradelor.sdk.support.player.manager.model.IVideoSeries;
import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.model.VideoTypeModel;
import dradelor.sdk.support.player.manager.player.IPlayer;
import dradelor.sdk.support.player.manager.player.IPlayerCallback;
import dradelor.sdk.support.player.manager.player.PlayerError;
import dradelor.sdk.support.player.manager.player.PlayerStatus;
import dradelor.sdk.support.player.manager.player.PlayerStatusEnum;
import dradelor.sdk.support.player.manager.player.PlayerType;
import dradelor.sdk.support.player.manager.producers.Consumer;
import dradelor.sdk.support.player.manager.producers.SettableProducerContext;
import dradelor.sdk.support.player.manager.rate.PlayRate;
import dradelor.sdk.support.player.manager.setting.PlayerSetting;
import dradelor.sdk.support.player.manager.ui.UIType;
import dradelor.sdk.support.player.manager.utils.Preconditions;
import dradelor.sdk.support.player.manager.view.PlayerRootView;
import dradelor.sdk.support.player.manager.volume.IPlayerVolume;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class BasePlayerManager implements IPlayerManager {
    public static final String TAG = "PlayerManager";
    /**
     * Created in init. It holds two containers: one for the engine's player view and one for the
     * UI manager's view. addPlayerView and addPlayerUIView each empty their container before
     * adding, so each holds at most one child from this class.
     */
    protected PlayerRootView playerRootView;
    /**
     * Engine for the current series. initPlayerEngine rebuilds it for each series, and stopInner
     * and release set it to null, so every method that delegates to it checks for null first.
     */
    protected IPlayerEngine playerEngine;


    // ------设置---------
    protected AspectRatioManager aspectRatioManager;// 播放宽高比管理器
    /**
     * Singleton, initialised from the configuration in init and released and set to null in
     * release, like playerSetting and aspectRatioManager.
     */
    protected DefinitionManager definitionSettingManager;
    protected PlayerSetting playerSetting;

    /**
     * Set by init and cleared by release. changeToFullScreen, setPlayerDimension, setVolume and
     * getPlayerDimension read it without a null check, so they need init to have run.
     */
    protected PlayerConfiguration configuration;

    /**
     * Created in init. Its root view sits in the root view's UI container, and showPlayerRootView
     * shows and hides it together with the root view.
     */
    private IPlayerUIManager playerUIManager;

    /**
     * Guards the entry points. While false, playVideo, the playSeries and play/playUrl methods,
     * start, pause, seekTo, resume, reset, release and addVideoSeries return at once. stop is not
     * guarded. The value comes from the configuration in init and from setEnabled.
     */
    private  boolean enabled ;

    /**
     * Bound to the main looper, so timer ticks and the delayed replay after a mid-play ad run on
     * the main thread rather than on the Timer thread.
     */
    private Handler handler;

    /**
     * Last player status received by the inner callback; reset clears it.
     */
    private PlayerStatus mCurrentPlayerStatus;

    /**
     * Holds the authoritative play index. Navigation methods reload playSeriesIndex from it, and
     * the playSeries methods write the chosen index back into it.
     */
    private IPlay mPlayInfoModel;
    private IVideo mVideoModel;
    private List<IVideoSeries> videoSeriesModels;
    /**
     * Index of the current series in videoSeriesModels, or -1 when none is playing. stopInner and
     * playVideo set it back to -1, and the navigation methods overwrite it from the play model
     * before using it.
     */
    private int playSeriesIndex = -1;
    /**
     * The series last passed to playSeries. It is kept across stopInner, so resume and the
     * interceptor consumers can play it again.
     */
    private IVideoSeries mCurrentSeries;

    /**
     * Non-null only while progress is being tracked. Ticks already posted to the handler test it
     * for null to tell whether the timer has stopped.
     */
    private Timer timer;// 监听播放进度
    /**
     * Registration ignores duplicates. Every notify loop catches each listener's Throwable so one
     * failing listener does not block the rest; copy-on-write, so a listener may unregister while
     * it is called.
     */
    protected List<IPlayerManagerCallback> listenerList = new CopyOnWriteArrayList<IPlayerManagerCallback>();

    /**
     * Optional. While null, every series plays at once and the pause, middle and end hooks are
     * skipped.
     */
    private PlaySeriesInterceptor playSeriesInterceptor;
    /**
     * Set true in playSeries() before the engine is built and false in stopInner. resume uses it
     * to choose between restarting a paused engine and replaying, and setPlayerUIManagerEnable
     * requires it.
     */
    private boolean isPlayingSeries = false;// 标记，用来控制某些操作在视频播放的时候才可以进行
    /**
     * While true, playSeries skips the pre-play hook and initPlayerEngine seeks to the series'
     * saved start position even if the series does not ask for it. It is cleared after the engine
     * starts.
     */
    private boolean isResumePlay = false;// 标记，当前是否是重播播放，用于控制是否需要播放广告
    /**
     * Set true only through stop (stopInner with reset) and release; the playback entry points
     * clear it. initPlayerEngine checks it after tearing down the old engine and again before
     * playing and starting, so a stop that arrives during setup ends the chain there.
     */
    private boolean isPlayerStopped = false;// 播放器是否是stop状态
    /**
     * Counts how many times playNextSeries has wrapped from the last series back to the first.
     * stop, release and setEnabled(false) reset it to 0.
     */
    private int loopPlayTime = 0;// 标记分集列表播放的次数

    /**
     * The order of steps matters. The configuration is stored first (a null one throws from
     * checkNotNull), then the settings, aspect-ratio and definition singletons are initialised
     * from it, then the root view is created, then the UI manager is built and its view is added
     * to the root view. Calling init again replaces the handler, root view and UI manager.
     */
    @Override
    public synchronized void init(PlayerConfiguration configuration) {
        this.configuration = Preconditions.checkNotNull(configuration);
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#----------configuration------->>>>>" + configuration);
        }
        enabled = configuration.isEnabled();
        handler = new Handler(Looper.getMainLooper());
        playerSetting = PlayerSetting.getInstance();
        playerSetting.init(configuration);
        // 播放视频的宽高管理器
        aspectRatioManager = AspectRatioManager.getInstance();
        aspectRatioManager.init(configuration);
        definitionSettingManager = DefinitionManager.getInstance();
        definitionSettingManager.init(configuration);
        // Runs after the configuration is set because PlayerRootView needs its context.
        initView();
        // The UI layer over the player shows the UI of each series' type.
        playerUIManager = new BasePlayerUIManager();
        playerUIManager.init(new PlayerUIConfiguration.Builder(getPlayContext())
                .setPlayerViewSize(configuration.getPlayerDimension()).build());
        playerUIManager.setPlayerManager(this);
        addPlayerUIView(playerUIManager.getRootView());
    }

    @Override
    public PlayerConfiguration getPlayerConfiguration() {
        return this.configuration;
    }

    private void initView() {
        playerRootView = new PlayerRootView(getPlayContext());
    }

    /**
     * Returns null before init and after release, because both read the configuration.
     */
    public Context getPlayContext() {
        return configuration != null ? configuration.getContext() : null;
    }

    /**
     * Stores the play model and tells the listeners that are not UI managers about it. If auto
     * play is configured, it starts the series at the model's play index; otherwise nothing plays
     * until playSeries or resume is called. A null model or null series list throws from
     * checkNotNull. An empty list only logs. A play index at or past the size throws
     * IllegalArgumentException, e.g. index 3 with 3 series.
     */
    @Override
    public void playVideo(final IPlay playInfo) {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--拦截-isNotEnabled---playVideo(IPlay playInfo)->>>>>");
            }
            return;
        }
        // Clears an earlier stop, so that initPlayerEngine goes on to build and start the engine.
        setStopped(false);
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.e(TAG, this + "#---卧槽，数据来了---TIME_COST--playVideo--->>>>>" + System.currentTimeMillis());
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.e(TAG, this + "#--------playVideo--isLoopPlay->>>>>" + configuration.isLoopPlay());
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.e(TAG, this + "#--------playVideo--isAutoPlayNext->>>>>" + configuration.isAutoPlayNext());
        }
        Preconditions.checkNotNull(playInfo);
        Preconditions.checkNotNull(playInfo.getVideoSeries());

        this.mPlayInfoModel = playInfo;
        this.mVideoModel = playInfo.getVideo();
        this.videoSeriesModels = playInfo.getVideoSeries();
        // Stays -1 until a series actually starts, including when auto play is off.
        playSeriesIndex = -1;
        if (videoSeriesModels != null && videoSeriesModels.size() > 0) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e(TAG, "#播放器数据-------playVideo--->>>>>" + videoSeriesModels.size());
            }
            if (playInfo.getPlayIndex() >= videoSeriesModels.size()) {
                throw new IllegalArgumentException("play index illegal!");
            }

            // false selects the callbacks that are not IPlayerUIManager instances.
            notifyListenerVideoInfo(false);
            if (configuration.isAutoPlayVideo()) {
                playSeriesIndex = playInfo.getPlayIndex();
                playSeries(videoSeriesModels.get(playSeriesIndex));
            }
        } else {
            PLog.e(TAG, "videoSeriesModels can not be null or empty!");
        }
    }

    /**
     * 根据一个分集的信息，选择那种UI来显示
     *
     * @param videoSeriesModel 分集信息
     * @see UIType
     */
    protected void showPlayerUI(IVideoSeries videoSeriesModel) {
        final UIType uiType = getSeriesUIType(videoSeriesModel);
        showPlayerUI(uiType);
    }

    /**
     * Shows the UI of the chosen type, if the app has added one to the UI manager.
     */
    protected void showPlayerUI(UIType uiType) {
        playerUIManager.showUI(uiType);
    }

    /**
     * 根据播放内容选择适合的播放UI
     *
     * @param videoSeriesModel 视频分集
     * @return 播放UI类型
     */
    protected UIType getSeriesUIType(IVideoSeries videoSeriesModel) {
        // Maps the series' video type to a UI type. A null series, WEB-free defaults and any type
        // without a case here give NONE_UI. getVideoType must not return null, because switching
        // on a null enum throws NullPointerException.
        UIType uiType = UIType.NONE_UI;
        if (videoSeriesModel != null) {
            final VideoTypeModel videoType = videoSeriesModel.getVideoType();
            switch (videoType) {
                case WEB: {
                    uiType = UIType.WEB_UI;
                }
                break;
                case LIVE_MIX:
                case LIVE_PARSE_URL:
                case LIVE_P2P:
                case LIVE_PARSER_P2P:
                case LIVE_URL_VIDEO:
                case LIVE_STARS_CHINA: {
                    uiType = UIType.LIVE_UI;
                }
                break;

                case IMAGE: {
                    uiType = UIType.IMAGE_UI;
                }
                break;
                case VIDEO_PARSE_URL:
                case VIDEO_REAL_URL:
                case VIDEO_TVBC: {
                    uiType = UIType.VIDEO_UI;
                }
                break;
                case AD_PARSE_ID: {
                    uiType = UIType.AD_FLOW_UI;
                }
                break;
                case AD_VIDEO: {
                    uiType = UIType.AD_VIDEO_UI;
                }
                break;
                case AD_MIXED: {
                    uiType = UIType.AD_MIXED_UI;
                }
                break;
                case AD_ALPHA_VIDEO: {
                    uiType = UIType.ALPHA_UI;
                }
                break;
                case AD_TRANSPARENT_BG: {
                    uiType = UIType.TRANSPARENT_BG_AD_UI;
                }
                break;
                default: {

                }
                break;
            }
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, videoSeriesModel + "#------getSeriesUIType->>>>>" + uiType);
        }
        return uiType;
    }

    /**
     * Reloads the index from the play model and reports whether a later series exists: index 1 of
     * 3 gives 2 < 3, so true; index 2 gives false. When false, it also calls
     * onNoSeriesCanPlay(true) on every listener, so the check has a side effect. Unlike
     * playNextSeries, it ignores loop play. It needs a play model from playVideo.
     */
    @Override
    public boolean canPlayNextSeries() {
        this.playSeriesIndex = mPlayInfoModel.getPlayIndex();
        boolean canPlayNext = false;
        if (playSeriesIndex + 1 < videoSeriesModels.size()) {
            canPlayNext = true;
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------canPlayPreviousSeries--->>>>>" + playSeriesIndex + "--size-->>" + videoSeriesModels.size() + "---canPlayNextSeries->>" + canPlayNext);
        }
        if (!canPlayNext) {
            for (IPlayerManagerCallback listener : listenerList) {
                try {
                    listener.onNoSeriesCanPlay(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return canPlayNext;
    }

    /**
     * Moves to the series after the play model's index. At the last series, loop play with rounds
     * left wraps to the first. With 3 series and a loop count of 2, the list replays twice; at the
     * third end loopPlayTime is 2, 2 >= 2 holds, and listeners get onNoSeriesCanPlay(true).
     */
    @Override
    public void playNextSeries() {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#---拦截-isNotEnabled----playNextSeries()-->>>>>");
            }
            return;
        }
        setStopped(false);
        this.playSeriesIndex = mPlayInfoModel.getPlayIndex();
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#----resume----playNextSeries--->>>>>" + playSeriesIndex + "-----size-->>" + videoSeriesModels.size());
        }
        if (playSeriesIndex + 1 >= videoSeriesModels.size()) {// 已经是最后一个分集了，不能播放更多了
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-----LoopPlay------>>>>>" + "configuration:" + configuration.getLoopPlayTime() + "------>>>>loopPlayTime:" + loopPlayTime);
            }
            // Stops here when loop play is off or the counter has reached the configured count.
            if (!configuration.isLoopPlay()
                    || configuration.isLoopPlay() && loopPlayTime >= configuration.getLoopPlayTime()) {// 不循环播放或循环次数已用完
                // 通知用户无法播放下一集
                if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.d(TAG, this + "#----LoopPlay----onNoSeriesCanPlay--->>>>>");
                }
                try {
                    if (listenerList != null && listenerList.size() > 0) {
                        for (IPlayerManagerCallback listener : listenerList) {
                            try {
                                listener.onNoSeriesCanPlay(true);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return;
            } else {
                //播放的集的index重置
                playSeriesIndex = -1;
                loopPlayTime++;
            }
        }
        // Pre-increment: index i becomes i + 1, or -1 becomes 0 after a wrap. playSeries then
        // writes it back to the play model.
        playSeries(videoSeriesModels.get(++playSeriesIndex));
    }

    /**
     * True when the model's index is 1 or more. At index 0 it calls onNoSeriesCanPlay(false) on
     * every listener; across this class true is passed for the next direction and false for the
     * previous one.
     */
    @Override
    public boolean canPlayPreviousSeries() {
        this.playSeriesIndex = mPlayInfoModel.getPlayIndex();
        boolean canPlayPre = playSeriesIndex - 1 >= 0;
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------canPlayPreviousSeries--->>>>>" + playSeriesIndex + "--size-->>" + videoSeriesModels.size() + "-----canPlayPreviousSeries->>>" + canPlayPre);
        }
        if (!canPlayPre) {
            for (IPlayerManagerCallback listener : listenerList) {
                try {
                    listener.onNoSeriesCanPlay(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return canPlayPre;
    }

    /**
     * Steps back one series. There is no wrap: at index 0 listeners get onNoSeriesCanPlay(false)
     * and nothing plays.
     */
    @Override
    public void playPreviousSeries() {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--拦截--isNotEnabled----playPreviousSeries()-->>>>>");
            }
            return;
        }
        setStopped(false);
        this.playSeriesIndex = mPlayInfoModel.getPlayIndex();
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------playPreviousSeries--->>>>>" + playSeriesIndex + "--size-->>" + videoSeriesModels.size());
        }
        // 已经是第一个分集了，不能播放前一个
        if (playSeriesIndex - 1 < 0) { // 通知用户无法播放上一集
            for (IPlayerManagerCallback listener : listenerList) {
                try {
                    listener.onNoSeriesCanPlay(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // Pre-decrement: index i becomes i - 1 before the lookup.
        playSeries(videoSeriesModels.get(--playSeriesIndex));
    }

    /*
     * 由各个分集调用的播放方法，在本方法中需要通知播放控制UI当前播放的分集的信息，
     * 同时还需要检查是否设置了拦截器，如果有优先执行广告的播放。
     */

    @Override
    public void playSeries(IVideoSeries videoSeriesModel) {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--拦截-isNotEnabled---playSeries(IVideoSeries videoSeriesModel)-->>>>>");
            }
            return;
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#-----resume---playSeries---->>>>>" + videoSeriesModel);
        }
        // Before the switch, this saves the outgoing engine's position into the outgoing series'
        // start position.
        stopInner(false);
        mCurrentSeries = videoSeriesModel;
        // indexOf compares with equals. A series not in the list gives -1, and this method writes
        // that -1 to the play model as it is.
        this.playSeriesIndex = videoSeriesModels.indexOf(mCurrentSeries);
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#---playSeries---setPlayIndex---->>>>>" + playSeriesIndex + "--->>>" + mCurrentSeries);
        }
        if (mPlayInfoModel != null) {
            mPlayInfoModel.setPlayIndex(playSeriesIndex);
        }
        // The index was just written to the play model, so autoPlayNextSeries moves on from this
        // disabled series, or reports that none can play when auto play next is off.
        if (!videoSeriesModel.isEnabled()) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-------playSeries------分集不可用------>>>>>" + videoSeriesModel);
            }
            // 不可用，播放下一个
            autoPlayNextSeries();
            return;
        }

        for (IPlayerManagerCallback listener : listenerList) {
            try {
                listener.onPlaySeries(videoSeriesModel);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // 是否有设置广告，有就对广告进行处理
        if (mCurrentSeries != null && !isResumePlay && mCurrentSeries.getIntercepted().canPreIntercepted()) {
            if (playSeriesInterceptor != null
                    && playSeriesInterceptor.preIntercept(videoSeriesModel, new SettableProducerContext(this),
                    new Consumer<IVideoSeries>() {

                        @Override
                        public void onNewResult(IVideoSeries newResult, int status) {
                            if (PLog.isLoggable(Log.DEBUG)) {
                                PLog.d(TAG, this + "#---播放前贴广告拦截器--onNewResult----->>>" + newResult);
                            }
                            // The result, failure and cancellation branches all continue with
                            // playSeries(), so the series plays whatever the hook's outcome.
                            playSeries();
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            if (PLog.isLoggable(Log.DEBUG)) {
                                PLog.d(TAG, this + "#---播放前贴广告拦截器--onFailure----->>>");
                            }
                            playSeries();
                        }

                        @Override
                        public void onCancellation() {
                            if (PLog.isLoggable(Log.DEBUG)) {
                                PLog.d(TAG, this + "#---播放前贴广告拦截器--onCancellation----->>>");
                            }
                            playSeries();
                        }
                    })) {
                if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.d(TAG, this + "#---playSeriesInterceptor-----preIntercept---->>>>>" + videoSeriesModel);
                }
                return;
            }
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#---playSeriesInterceptor-----NOT preIntercept---->>>>>" + videoSeriesModel);
        }
        playSeries();
    }

    /**
     * Second half of starting a series, run directly or once an interceptor finishes. It checks
     * enabled again, because the consumer may call back later. It then recomputes the index, marks
     * the series as playing, shows its UI and, if configured, the root view, notifies listeners
     * and builds the engine. A null current series returns without doing anything.
     */
    private void playSeries() {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--拦截-isNotEnabled---private--playSeries()-->>>>>");
            }
            return;
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#-----playCurrentSeries----->>>" + mCurrentSeries);
        }
        if (mCurrentSeries == null) {
            return;
        }
        this.playSeriesIndex = videoSeriesModels.indexOf(mCurrentSeries);
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#---playSeries()---setPlayIndex---->>>>>" + playSeriesIndex);
        }
        try {
            // Unlike playSeries(IVideoSeries), this does not write -1, so a series missing from
            // the list leaves the model's index unchanged.
            if (mPlayInfoModel != null && playSeriesIndex != -1) {
                mPlayInfoModel.setPlayIndex(playSeriesIndex);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Set before the engine exists, so that setPlayerUIManagerEnable and resume already treat
        // the series as playing.
        setPlayingSeries(true);
        showPlayerUI(mCurrentSeries);
        if (configuration.isAutoShowPlayerView()) {
            showPlayerRootView(true);
        }
        notifyListenerVideoInfo(false);

        for (IPlayerManagerCallback listener : listenerList) {
            try {
                listener.onPlaySeries(mCurrentSeries);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        initPlayerEngine(mCurrentSeries);
    }

    /**
     * Checks the index before delegating and returns quietly when it fails: for a negative index,
     * an empty or missing list, an index at or past the size (e.g. 5 with 5 series), or a null
     * entry. Unlike playVideo, it throws nothing for a bad index.
     */
    @Override
    public void playSeries(int index) {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-拦截--isNotEnabled---playSeries(int index)-->>>>>");
            }
            return;
        }
        setStopped(false);
        if (index < 0) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--数据错误，index不能小于0---playSeries----->>> index:" + index);
            }
            return;
        }
        if (videoSeriesModels == null || videoSeriesModels.size() <= 0) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--数据错误---playSeries--分集数据为空--->>>");
            }
            return;
        }
        if (index >= videoSeriesModels.size()) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--数据错误---playSeries----->>> index:" + index + ",size:" + videoSeriesModels.size());
            }
            return;
        }
        final IVideoSeries playSeries = videoSeriesModels.get(index);
        if (playSeries == null) {
            return;
        }
        playSeries(playSeries);
    }

    /**
     * 将播放器视图投放到屏幕上
     *
     * @param playerView 播放器
     */
    private void addPlayerView(View playerView) {
        if (playerView != null) {
            playerRootView.getPlayerParentView()
                    .removeAllViews();
            playerRootView.getPlayerParentView()
                    .addView(playerView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e(TAG, this + "#--------播放器view为空-------->>>>>");
            }
        }
    }

    /**
     * 将UI视图投放到屏幕上
     *
     * @param playerUIView 播放UI视图
     */
    private void addPlayerUIView(View playerUIView) {
        if (playerUIView == null) {
            return;
        }
        if (playerRootView != null) {
            playerRootView.getPlayerUIParentView()
                    .removeAllViews();
            playerRootView.getPlayerUIParentView()
                    .addView(playerUIView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Passes the call to the current engine. Before a series has built one, or after stop, it only
     * logs an error. play, playNextUrl and playPreviousUrl behave the same way.
     */
    @Override
    public void playUrls(IPlayUrl playUrl) {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-拦截--isNotEnabled---playUrls(IPlayUrl playUrl)->>>>>");
            }
            return;
        }
        setStopped(false);
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------playUrls--->>>>>" + playUrl);
        }
        if (playerEngine != null) {
            playerEngine.playUrls(playUrl);
        } else {
            PLog.e(TAG, this + "#------playerEngine is null, can not play--->>>>>");
        }
    }

    @Override
    public void play(IVideoUrl url) {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--拦截--isNotEnabled----play(IVideoUrl url)--->>>>>" + url);
            }
            return;
        }
        setStopped(false);
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------play--->>>>>" + url);
        }
        if (playerEngine != null) {
            playerEngine.play(url);
        } else {
            PLog.e(TAG, this + "#------playerEngine is null, can not play--->>>>>");
        }
    }

    @Override
    public void playNextUrl() {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--拦截--isNotEnabled----playNextUrl()-->>>>>");
            }
            return;
        }
        setStopped(false);
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------playNextUrl--->>>>>");
        }
        if (playerEngine != null) {
            playerEngine.playNextUrl();
        } else {
            PLog.e(TAG, this + "#------playerEngine is null, can not playNextUrl--->>>>>");
        }
    }

    @Override
    public void playPreviousUrl() {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--拦截--isNotEnabled----playPreviousUrl()-->>>>>");
            }
            return;
        }
        setStopped(false);
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------playPreviousUrl--->>>>>");
        }
        if (playerEngine != null) {
            playerEngine.playPreviousUrl();
        } else {
            PLog.e(TAG, this + "#------playerEngine is null, can not playPreviousUrl--->>>>>");
        }
    }

    /**
     * 初始化播放器
     *
     * @param videoSeriesModel 分集信息
     */
    private void initPlayerEngine(IVideoSeries videoSeriesModel) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------initPlayerEngine--->>>>>" + videoSeriesModel);
        }
        Preconditions.checkNotNull(videoSeriesModel);
        if (playerEngine != null) {
            playerEngine.stop();
            playerEngine.release();
            playerEngine.setEnabled(false);
            playerEngine = null;
            if (playerRootView != null) {
                // 移除播放器
                playerRootView.getPlayerParentView()
                        .removeAllViews();
            }
        }

        // Returns with the old engine gone and the player container empty.
        if (isStopped()) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--isPlayerStopped---initPlayerEngine--1->>>");
            }
            return;
        }

        final PlayerEngineBuilder builder = new PlayerEngineBuilder(getConfiguration().getContext());
        builder.setPlayerParentView(playerRootView.getPlayerParentView());
        final VideoTypeModel videoType = videoSeriesModel.getVideoType();
        // Several types share a factory method. VIDEO_REAL_URL, LIVE_URL_VIDEO, AD_VIDEO and
        // AD_TRANSPARENT_BG all get the real-URL engine, and both parse-URL types get the
        // parse-URL engine. WEB and any type without a case leave the engine null, which reaches
        // the exception below.
        switch (videoType) {
            case IMAGE:
                playerEngine = PlayerEngineFactory.getImagePlayerEngine(builder);
                break;

            case VIDEO_TVBC:
                playerEngine = PlayerEngineFactory.getTVBCPlayerEngine(builder);
                break;

            case VIDEO_REAL_URL:
                playerEngine = PlayerEngineFactory.getRealUrlPlayerEngine(builder);
                break;

            case LIVE_URL_VIDEO:
                playerEngine = PlayerEngineFactory.getRealUrlPlayerEngine(builder);
                break;

            case VIDEO_PARSE_URL:
                playerEngine = PlayerEngineFactory.getParseUrlPlayerEngine(builder);

                break;

            case LIVE_PARSE_URL:
                playerEngine = PlayerEngineFactory.getParseUrlPlayerEngine(builder);
                break;

            case LIVE_MIX:
                playerEngine = PlayerEngineFactory.getMixPlayerEngine(builder);
                break;

            case LIVE_PARSER_P2P:
                playerEngine = PlayerEngineFactory.getP2PParserPlayerEngine(builder);
                break;

            case LIVE_STARS_CHINA:
                playerEngine = PlayerEngineFactory.getStarsChinaPlayerEngine(builder);


                break;

            case AD_PARSE_ID:
                playerEngine = PlayerEngineFactory.getParserADPlayerEngine(builder);

                break;

            case AD_ALPHA_VIDEO:
                playerEngine = PlayerEngineFactory.getAlphaPlayerEngine(builder);
                break;

            case AD_MIXED:
                playerEngine = PlayerEngineFactory.getMixedADPlayerEngine(builder);

                break;

            case AD_VIDEO:
                playerEngine = PlayerEngineFactory.getRealUrlPlayerEngine(builder);
                break;

            case AD_TRANSPARENT_VIDEO: {
                playerEngine = PlayerEngineFactory.getTransparentPlayerEngine(builder);
            }
            break;
            case AD_TRANSPARENT_BG: {
                playerEngine = PlayerEngineFactory.getRealUrlPlayerEngine(builder);
            }
            break;
            case WEB:

                break;

            default:
                break;
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#----初始化播放引擎--------initPlayerEngine--------->>>" + playerEngine);
        }
        if (playerEngine != null) {
            // The engine is initialised with the shared configuration before any callback is
            // registered on it or its view is added.
            playerEngine.init(getConfiguration());
            // 将所有的播放状态回调注册到播放引擎中
            for (IPlayerManagerCallback listener : listenerList) {
                playerEngine.registerPlayerEngineCallback(listener);
            }
            // 注册自己的回调
            playerEngine.registerPlayerEngineCallback(playerManagerCallback);
            addPlayerView(playerEngine.getPlayerView());
            playerEngine.setEnabled(true);
        } else {
            // 不支持
            throw new IllegalArgumentException("unsupport player type!");
        }


        if (isStopped()) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--isPlayerStopped---initPlayerEngine--2->>>");
            }
            return;
        }

        // The engine receives the series before start is called on it.
        playerEngine.playSeries(videoSeriesModel);

        final IPosition startPosition = mCurrentSeries.getStartPosition();
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#-----播放历史---->>>" + startPosition);
        }
        // Seeks only to a positive position, and only when the series asks for it or this is a
        // resume. A resume whose saved position is 0 starts from the beginning. stopInner and each
        // timer tick store the position that a resume uses here.
        if ((startPosition.playWithPosition() || isResumePlay)
                && startPosition.getPosition() > 0) {// 视频有播放历史，就要定位到相应的位置播放
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-----播放历史--有播放历史-->>>" + startPosition);
            }
            if (isStopped()){
                if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.d(TAG, this + "#--isPlayerStopped---initPlayerEngine---1--- playerEngine.start->>>");
                }
                return;
            }
            try {
                if (playerEngine != null) {
                    playerEngine.start(startPosition.getPosition());
                } else if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.d(TAG, this + "#-----playerEngine is null--->>>");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-----播放历史--无播放历史--->>>");
            }
            if (isStopped()){
                if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.d(TAG, this + "#--isPlayerStopped---initPlayerEngine---2--- playerEngine.start->>>");
                }
                return;
            }
            try {
                if (playerEngine != null) {
                    playerEngine.start();
                } else if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.d(TAG, this + "#-----playerEngine is null--->>>");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Cleared so that a later series change offers the pre-play hook again. The early returns
        // above leave the flag as it was.
        setResume(false);
    }

    /**
     * Passes the call to the engine. Without an engine nothing happens and nothing is remembered.
     */
    @Override
    public void start(long position) {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--拦截-isNotEnabled---start(long progress)---->>>>>");
            }
            return;
        }
        if (this.playerEngine != null) {
            playerEngine.start(position);
        }
    }

    @Override
    public void start() {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-拦截--isNotEnabled---start()----->>>>>");
            }
            return;
        }
        if (this.playerEngine != null) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#------start()----->>>>>");
            }
            playerEngine.start();
        } else if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#------start()---playerEngine IS NULL-->>>>>");
        }
    }

    /**
     * Reports false whenever there is no engine. getCurrentPosition, getPlayerWidth and
     * getPlayerHeight rely on this.
     */
    @Override
    public boolean isPlaying() {
        if (playerEngine != null) {
            return playerEngine.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isPaused() {
        if (playerEngine != null) {
            return playerEngine.isPaused();
        }
        return false;
    }

    @Override
    public boolean isPlayingSeries() {
        return isPlayingSeries;
    }

    public void setPlayingSeries(boolean isPlaying) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--setPlayingSeries -->>>>>" + isPlaying);
        }
        this.isPlayingSeries = isPlaying;
    }

    /**
     * Takes one of two paths. With an engine and a series in play, it only restarts the engine if
     * paused and returns. Otherwise it rebuilds playback from the stored play model at its saved
     * index, with the resume flag set so the pre-play hook is skipped and the start position is
     * honoured. After stop(), the engine is null and isPlayingSeries is false, so resume replays
     * the series at the index stop left in the model.
     */
    @Override
    public void resume() {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--拦截--isNotEnabled---resume() -->>>>>");
            }
            return;
        }
        setStopped(false);
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#-----resume--重新起播播放器-->>>");
        }
        // 检查播放引擎是否可用，不可用就重新播放视频，可用就调用start继续播放
        if (playerEngine != null && isPlayingSeries) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-----resume--播放器正在播放，无需重新播放--->>>");
            }
            if (playerEngine.isPaused()) {
                playerEngine.start();
            }
            return;
        }

        if (mPlayInfoModel == null) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-----resume--没有可以播放的视频信息--->>>");
            }
            return;
        }

        this.mVideoModel = mPlayInfoModel.getVideo();
        this.videoSeriesModels = mPlayInfoModel.getVideoSeries();
        playSeriesIndex = mPlayInfoModel.getPlayIndex();
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#-----resume--重新起播的index--->>>" + playSeriesIndex);
        }
        if (videoSeriesModels == null || videoSeriesModels.size() <= 0) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-----resume--没有可以播放的视频分集信息--->>>");
            }
            return;
        }
        // Guards the lookup below. For example, index -1 or an index equal to the size returns
        // without playing.
        if (playSeriesIndex < 0 || playSeriesIndex >= videoSeriesModels.size()) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-----resume--播放的分集的index错误--->>>");
            }
            return;
        }
        // 有播放的的信息，可以重新播放视频
        setResume(true);
        playSeries(videoSeriesModels.get(playSeriesIndex));
    }

    /**
     * The engine is paused and the timer stopped before the pause hook is offered. The pause
     * consumer's branches only log, so the interceptor's outcome does not restart playback; the
     * return below only skips the final log.
     */
    @Override
    public void pause() {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--拦截--isNotEnabled---pause()-->>>>>");
            }
            return;
        }
        if (this.playerEngine != null) {
            playerEngine.pause();
        }
        stopTimer();
        // 是否有设置暂停拦截，有就进行处理
        if (mCurrentSeries != null
                && mCurrentSeries.getIntercepted().canPauseIntercepted()) {
            // 做暂停拦截处理
            if (playSeriesInterceptor != null
                    && playSeriesInterceptor.pausedIntercept(mCurrentSeries,
                    new SettableProducerContext(this), new Consumer<IVideoSeries>() {

                        @Override
                        public void onNewResult(IVideoSeries newResult, int status) {
                            if (PLog.isLoggable(Log.DEBUG)) {
                                PLog.d(TAG, this + "#-----onNewResult----->>>" + newResult);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                        }

                        @Override
                        public void onCancellation() {

                        }
                    })) {
                if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.d(TAG, this + "#---playSeriesInterceptor-----pausedIntercept---->>>>>" + mCurrentSeries);
                }
                return;
            }
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#---playSeriesInterceptor-----NOT pausedIntercept---->>>>>" + mCurrentSeries);
        }
    }

    /**
     * Full stop: unlike a series change, it also sets the stopped flag, clears resume and loop
     * count, and sends the manager STOP status.
     */
    @Override
    public void stop() {
        stopInner(true);
    }

    /**
     * reset is true from stop() and false from playSeries, which is switching series. In both
     * cases the engine's position is saved, listeners get PLAYER_STATE_BEFORE_STOP while the
     * engine still exists, the engine is stopped, released and dropped, the playing flag and index
     * are cleared, and the root view is hidden.
     */
    private void stopInner(boolean reset) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.e(TAG, this + "#-1----xxxxx播放器停止xxxxx---stop--->>>>>resetStatus:" + reset);
        }
        stopTimer();
        try {
            if (playerEngine != null) {
                long playPos = playerEngine.getCurrentPosition();
                if (mCurrentSeries != null) {
                    mCurrentSeries.getStartPosition()
                            .setPosition(playPos);
                }
                // getPlayerType reads from the engine, so this status has to be built before the
                // engine is set to null below.
                PlayerStatus playerStatus = new PlayerStatus(getPlayerType());
                playerStatus.status = PlayerStatusEnum.PLAYER_STATE_BEFORE_STOP;
                notifyAllListeners(playerStatus);
                if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.e(TAG, this + "#--2---xxxxx播放器停止xxxxx---stop--->>>>>" + playPos);
                }
                playerEngine.stop();
                playerEngine.release();
                playerEngine.setEnabled(false);
                playerEngine = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        setPlayingSeries(false);
        // The play model's index is left unchanged, which is what lets resume find the series
        // again.
        playSeriesIndex = -1;
        try {
            getPlayerRootView().removePlayerView();
            // This also hides the views on a plain series switch. playSeries() shows them again
            // when auto show is configured.
            showPlayerRootView(false);
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--------removePlayerView--->>>>>");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (reset) {
            setResume(false);
            setStopped(true);
            loopPlayTime = 0;
            PlayerManagerStatus playerStatus = new PlayerManagerStatus();
            playerStatus.status = PlayerManagerStatusEnum.PLAYER_MANAGER_STATE_STOP;
            notifyAllListeners(playerStatus);
        }
    }

    @Override
    public void seekTo(long position) {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--拦截--isNotEnabled---seekTo(long progress) -->>>>>");
            }
            return;
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------seekTo--->>>>>" + position);
        }
        if (this.playerEngine != null) {
            playerEngine.seekTo(position);
        }
    }

    @Override
    public long getBufferPercentage() {
        if (this.playerEngine != null) {
            return playerEngine.getBufferPercentage();
        }
        return 0;
    }

    /**
     * Returns 0 unless the engine is playing, so a paused engine reports 0 here. The timer ticks
     * also read the position through this method.
     */
    @Override
    public long getCurrentPosition() {
        if (isPlaying()) {
            return playerEngine.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (this.playerEngine != null) {
            return playerEngine.getDuration();
        }
        return 0;
    }

    /**
     * Null without an engine. stopInner only builds a status from it while an engine exists.
     */
    @Override
    public PlayerType getPlayerType() {
        if (this.playerEngine != null) {
            return playerEngine.getPlayerType();
        }
        return null;
    }

    /**
     * Resets the engine and clears the play data, but keeps the engine, timer and views.
     * Afterwards the navigation methods, which read the play model and series list without null
     * checks, need a new playVideo first.
     */
    @Override
    public void reset() {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--拦截--isNotEnabled---reset() -->>>>>");
            }
            return;
        }
        if (playerEngine != null) {
            playerEngine.reset();
        }
        // 重置数据
        mPlayInfoModel = null;
        mVideoModel = null;
        videoSeriesModels = null;
        playSeriesIndex = -1;
        mCurrentSeries = null;
        mCurrentPlayerStatus = null;
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.e(TAG, this + "#-------播放器数据--重置---------reset() -->>>>>");
        }
    }

    /**
     * Final teardown: it detaches the root view, drops listeners and the interceptor, stops the
     * progress timer, releases the engine, the managers and configuration, and leaves the manager
     * stopped and disabled. Because it is gated, it does nothing on a manager that is already
     * disabled.
     */
    @Override
    public void release() {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--拦截--isNotEnabled---release() -->>>>>");
            }
            return;
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------release--->>>>>");
        }
        try {
            // The children are removed first, then the root view detaches itself from its parent
            // so that it can be added again after another init.
            getPlayerRootView().removeAllViews();
            // 从父视图中删除自己
            ViewParent parent = playerRootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(playerRootView);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // 释放UI管理器
        if (playerUIManager != null) {
            playerUIManager.release();
        }
        // 清空callback
        if (listenerList != null) {
            listenerList.clear();
        }
        // 清空拦截器
        playSeriesInterceptor = null;
        stopTimer();
        // 清空播放引擎
        if (playerEngine != null) {
            playerEngine.release();
            playerEngine = null;
        }
        // 释放宽高比管理器
        if (aspectRatioManager != null) {
            aspectRatioManager.release();
            aspectRatioManager = null;
        }
        // 释放清晰度管理器
        if (definitionSettingManager != null) {
            definitionSettingManager.release();
            definitionSettingManager = null;
        }
        // 释放设置管理器
        if (playerSetting != null) {
            playerSetting.release();
            playerSetting = null;
        }

        if (configuration != null) {
            configuration.release();
            configuration = null;
        }

        if (configuration != null) {
            configuration.release();
            configuration = null;
        }
        loopPlayTime = 0;
        setStopped(true);
        // The engine is already null here, so this only clears the flag and resets the loop count.
        // From now on the guarded methods, including release itself, return at once.
        setEnabled(false);
        setResume(false);
    }

    /**
     * Does nothing unless the configuration allows dimension changes. Otherwise it stores the
     * mode, resizes the root view, tells the engine and listeners, and then updates the UI
     * manager. Entering full screen enables the UI only if a series is playing and the root view
     * is visible.
     */
    @Override
    public void changeToFullScreen(boolean fullScreen) {
        if (!configuration.isEnableChangeDimension()) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--------不支持改变播放器的尺寸--->>>>>" + fullScreen);
            }
            return;
        }
        this.configuration.setFullScreen(fullScreen);
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------changeToFullScreen--->>>>>" + fullScreen);
        }
        // 设置宽高，这样UI才能获取到正确的尺寸
        onViewSizeChanged(fullScreen);
        if (playerEngine != null) {
            playerEngine.changeToFullScreen(fullScreen);
        }
        // 通知所有的监听器当前的全屏状态
        notifyAllListeners(fullScreen);
        // UI manager 是否是否显示由播放器的状态来决定，当播放器显示的时候，UI才显示。
        setPlayerUIManagerEnable(fullScreen);
    }

    /**
     * Copies the full or default width and height from the configured dimension into the root
     * view's layout params. The root view must already have params, for example from
     * setPlayerRootView, because View.getLayoutParams returns null for a view that has none.
     */
    private void onViewSizeChanged(boolean fullScreen) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------getPlayerViewSize--->>>>>" + configuration.getPlayerDimension());
        }
        if (fullScreen) {
            ViewGroup.LayoutParams layoutParams = getPlayerRootView().getLayoutParams();
            layoutParams.width = configuration.getPlayerDimension().getFullPlayerWidth();
            layoutParams.height = configuration.getPlayerDimension().getFullPlayerHeight();
            getPlayerRootView().setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = getPlayerRootView().getLayoutParams();
            layoutParams.width = configuration.getPlayerDimension().getDefaultPlayerWidth();
            layoutParams.height = configuration.getPlayerDimension().getDefaultPlayerHeight();
            getPlayerRootView().setLayoutParams(layoutParams);
        }
    }

    /**
     * False before init and after release, when no configuration is held.
     */
    @Override
    public boolean isFullScreen() {
        return configuration != null && configuration.isFullScreen();
    }

    /**
     * 0 unless playing, like getPlayerWidth.
     */
    @Override
    public int getPlayerHeight() {
        if (isPlaying()) {
            return playerEngine.getPlayerHeight();
        }

        return 0;
    }

    @Override
    public int getPlayerWidth() {
        if (isPlaying()) {
            return playerEngine.getPlayerWidth();
        }
        return 0;
    }

    @Override
    public IPlayer getPlayer() {
        if (playerEngine == null) {
            return null;
        }
        return playerEngine.getPlayer();
    }

    @Override
    public View getPlayerView() {
        if (playerEngine == null) {
            return null;
        }
        return playerEngine.getPlayerView();
    }

    @Override
    public IVideoUrl getPlayUrl() {
        if (playerEngine == null) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-----1--getPlayUrl---->>>>>");
            }
            return null;
        }
        IVideoUrl url = playerEngine.getPlayUrl();
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#------2-getPlayUrl---->>>>>" + url);
        }
        return url;
    }

    @Override
    public IPlay getPlayModel() {
        return mPlayInfoModel;
    }

    @Override
    public IVideo getPlayingVideoModel() {
        return mVideoModel;
    }

    @Override
    public IVideoSeries getPlayingSeriesModel() {
        return mCurrentSeries;
    }

    @Override
    public int getPlayingSeriesIndex() {
        return playSeriesIndex;
    }

    @Override
    public List<IVideoSeries> getVideoSeriesList() {
        return videoSeriesModels;
    }

    /**
     * Throws from checkNotNull when there is no engine, whereas getCurrentDefinition returns null
     * in that case. getAllAspectRatio does the same.
     */
    @Override
    public List<Definition> getAllDefinition() {
        Preconditions.checkNotNull(playerEngine);
        return playerEngine.getAllDefinition();
    }

    @Override
    public Definition getCurrentDefinition() {
        if (playerEngine != null) {
            return playerEngine.getCurrentDefinition();
        }
        return null;
    }

    @Override
    public void setDefinition(Definition definition) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------setDefinition--->>>>>" + definition);
        }
        if (playerEngine != null) {
            playerEngine.setDefinition(definition);
        }
    }

    @Override
    public void setAspectRatio(AspectRatio aspectRatio) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------setAspectRatio--->>>>>" + aspectRatio);
        }
        if (playerEngine != null) {
            playerEngine.setAspectRatio(aspectRatio);
        }
    }

    @Override
    public AspectRatio getCurrentAspectRatio() {
        if (playerEngine != null) {
            return playerEngine.getCurrentAspectRatio();
        }
        return null;
    }

    @Override
    public List<AspectRatio> getAllAspectRatio() {
        Preconditions.checkNotNull(playerEngine);
        return playerEngine.getAllAspectRatio();
    }

    /**
     * Without an engine the rate is dropped and not stored, unlike setVolume, which keeps the
     * volume in the configuration.
     */
    @Override
    public void setPlayRate(PlayRate playRate) {
        if (playerEngine != null) {
            playerEngine.setPlayRate(playRate);
        }

    }

    @Override
    public PlayRate getCurrentPlayRate() {
        if (playerEngine != null) {
            return playerEngine.getCurrentPlayRate();
        }
        return null;
    }

    @Override
    public List<PlayRate> getAllPlayRate() {
        if (playerEngine != null) {
            return playerEngine.getAllPlayRate();
        }
        return null;
    }

    @Override
    public List<Decode> getDecodeList() {
        if (playerEngine != null) {
            return playerEngine.getDecodeList();
        }
        return null;
    }

    @Override
    public Decode getCurrentDecode() {
        if (playerEngine != null) {
            return playerEngine.getCurrentDecode();
        }
        return null;
    }

    @Override
    public void setDecode(Decode decode) {
        if (playerEngine != null) {
            playerEngine.setDecode(decode);
        }
    }

    /**
     * Any running timer is cancelled first, so at most one exists. A new one then ticks every 500
     * ms, starting at once. Each tick moves to the main thread, saves the position into the
     * series' start position, reports progress, checks the stop position and offers the middle
     * hook.
     */
    private void startTimer() {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#----TIMER---startTimer--->>>>>");
        }
        stopTimer();
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A tick posted before the timer stopped (stop, pause, completion) does
                        // nothing, so it keeps the position the stop saved and the interceptor's
                        // consumer of the end ad.
                        if (timer == null) {
                            return;
                        }
                        // 记录播放进度信息
                        // 获取总进度信息
                        final long duration = getDuration();
                        // 获取当前进度
                        final long currentPosition = getCurrentPosition();
                        try {
                            updateSeriesProgress(currentPosition);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        //给播放器的监听者分发进度回调
                        try {
                            notifyAllListeners(currentPosition, duration);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        try {
                            // 是否到了结束播放的时间
                            if (mCurrentSeries != null) {
                                final IPosition stopPosition = mCurrentSeries.getStopPosition();
                                // For example, a stop position of 30000 fires on the first tick
                                // whose current position is 30000 or more. Moving on goes through
                                // playSeries and stopInner, which stop this timer.
                                if (stopPosition.playWithPosition() && stopPosition.getPosition() > 0 &&
                                        stopPosition.getPosition() <= currentPosition) {
                                    if (PLog.isLoggable(Log.DEBUG)) {
                                        PLog.d(TAG, this + "#-----控制播放结束时间---->>>" +
                                                "\nplayWithPosition:" + stopPosition.playWithPosition() +
                                                "\nstopPosition:------" + stopPosition.getPosition() +
                                                "\ncurrentPosition:" + currentPosition);
                                    }
                                    if (PLog.isLoggable(Log.DEBUG)) {
                                        PLog.d(TAG, this + "#---控制播放结束时间--<<<强制结束播放>>>--->>>");
                                    }
                                    try {
                                        autoPlayNextSeries();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    PLog.isLoggable(Log.DEBUG);
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }


                        try {
                            // 是否该中插广告了??
                            if (mCurrentSeries != null && mCurrentSeries.getIntercepted()
                                    .canMiddleIntercepted()
                                    && playSeriesInterceptor != null) {
                                // Offered on every tick while the series allows middle
                                // interception; the interceptor decides whether to act. On a
                                // result after an ad stopped the series (no engine left), the root
                                // view is shown and after 2000 the series is rebuilt through
                                // playSeries() from its saved position. Failure and cancellation
                                // rebuild it at once.
                                playSeriesInterceptor.intercept(mCurrentSeries,
                                        new SettableProducerContext(BasePlayerManager.this),
                                        new Consumer<IVideoSeries>() {

                                            @Override
                                            public void onNewResult(IVideoSeries newResult, int status) {
                                                if (PLog.isLoggable(Log.DEBUG)) {
                                                    PLog.d(TAG, this + "#-------中插广告---onNewResult--->>>>>" + Thread.currentThread().getName());
                                                }
                                                if (playerEngine != null) {
                                                    return;
                                                }
                                                setStopped(false);
                                                setResume(true);
                                                showPlayerRootView(true);
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        playSeries();
                                                    }
                                                }, 2000);
                                            }

                                            @Override
                                            public void onFailure(Throwable t) {
                                                playSeries();
                                            }

                                            @Override
                                            public void onCancellation() {
                                                playSeries();
                                            }
                                        });
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 0, 500);
    }

    /**
     * Timer.cancel stops future ticks; runnables already posted to the handler find no timer and
     * return.
     */
    private void stopTimer() {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--TIMER-----stopTimer--->>>>>");
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    /**
     * Overwrites the series' start position on every tick, so a later stop or resume continues
     * from near where playback was. The completion handler resets it to 0 afterwards.
     */
    private void updateSeriesProgress(long progress) {
        PLog.isLoggable(Log.DEBUG);
        if (mCurrentSeries != null && mCurrentSeries.getStartPosition() != null) {
            PLog.isLoggable(Log.DEBUG);
            mCurrentSeries.getStartPosition()
                    .setPosition(progress);
            PLog.isLoggable(Log.DEBUG);
        }
    }

    /**
     * If the series allows the end hook and the interceptor takes it, moving on waits for the
     * consumer; each outcome then moves on. Without an interceptor, or when postIntercept returns
     * false, it moves on at once.
     */
    private void onSeriesPlayCompleted() {
        // 分集设置了播放结束的拦截，就先交给拦截器处理，处理完后再自动播放下一个
        if (mCurrentSeries != null && mCurrentSeries.getIntercepted().canEndIntercepted()) {
            if (playSeriesInterceptor != null
                    && playSeriesInterceptor.postIntercept(mCurrentSeries,
                    new SettableProducerContext(this), new Consumer<IVideoSeries>() {

                        @Override
                        public void onNewResult(IVideoSeries newResult, int status) {
                            autoPlayNextSeries();
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            autoPlayNextSeries();
                        }

                        @Override
                        public void onCancellation() {
                            autoPlayNextSeries();
                        }
                    })) {
                return;
            }
        }
        autoPlayNextSeries();
    }

    /**
     * 根据配置判断是否自动播放下一个
     */
    private void autoPlayNextSeries() {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#---拦截--isNotEnabled--autoPlayNext()-->>>>>");
            }
            return;
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#----------autoPlayNext--->>>>>" + getConfiguration().isAutoPlayNext());
        }
        if (getConfiguration().isAutoPlayNext()) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#----------autoPlayNext----------playNextSeries---->>>>>");
            }
            playNextSeries();
        } else {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#----------onNoSeriesCanPlay--->>>>>");
            }
            for (IPlayerManagerCallback listener : listenerList) {
                try {
                    listener.onNoSeriesCanPlay(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public PlayerRootView getPlayerRootView() {
        return playerRootView;
    }

    /**
     * Adds the root view to the given parent, sized from the configuration for the current mode.
     * The root view must not already have a parent, because ViewGroup.addView throws
     * IllegalStateException for a child that has one; release detaches it.
     */
    @Override
    public void setPlayerRootView(ViewGroup parentView) {
        if (configuration.isFullScreen()) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(configuration.getFullPlayerWidth(), configuration.getFullPlayerHeight());
            parentView.addView(getPlayerRootView(), params);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(configuration.getDefaultPlayerWidth(), configuration.getDefaultPlayerHeight());
            parentView.addView(getPlayerRootView(), params);
        }
    }

    /**
     * The UI manager that init created over this manager's player.
     */
    @Override
    public IPlayerUIManager getPlayerUIManager() {
        return playerUIManager;
    }

    /**
     * 设置UI manager 状态
     *
     * @param enable 真：使能
     *               假：不使能，设置屏幕方向的时候，不会把UI放大
     */
    @Override
    public void setPlayerUIManagerEnable(boolean enable) {
        if (enable) {
            getPlayerUIManager().setEnabled(enable && isPlayingSeries() && isPlayerRootViewShowing());
        } else {// 小窗口时，UI manager 不使能
            getPlayerUIManager().setEnabled(false);
        }
    }

    protected PlayerConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Always throws; callbacks are registered as manager callbacks and copied onto each new
     * engine. registerPlayerCallback and both matching unregister methods also throw.
     */
    @Override
    public void registerPlayerEngineCallback(IPlayerEngineCallback callback) {
        /* 不支持，请使用:
         * registerPlayerManagerCallback(IPlayerManagerCallback)
         */
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerPlayerCallback(IPlayerCallback callback) {
        /* 不支持，请使用:
         * registerPlayerManagerCallback(IPlayerManagerCallback)
         */
        throw new UnsupportedOperationException();
    }

    /**
     * A null callback throws from checkNotNull.
     */
    @Override
    public void registerPlayerManagerCallback(IPlayerManagerCallback callback) {
        Preconditions.checkNotNull(callback);
        if (!listenerList.contains(callback)) {
            listenerList.add(callback);
        }
    }

    @Override
    public void unregisterPlayerEngineCallback(IPlayerEngineCallback callback) {
        /* 不支持，请使用:
         * unregisterPlayerManagerCallback(IPlayerManagerCallback)
         */
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterPlayerCallback(IPlayerCallback callback) {
        /* 不支持，请使用:
         * unregisterPlayerManagerCallback(IPlayerManagerCallback)
         */
        throw new UnsupportedOperationException();
    }

    /**
     * Removes the callback from the list only. An engine that is already built keeps calling it
     * until the next series replaces that engine.
     */
    @Override
    public void unregisterPlayerManagerCallback(IPlayerManagerCallback callback) {
        Preconditions.checkNotNull(callback);
        listenerList.remove(callback);
    }

    /**
     * Unlike unregisterPlayerManagerCallback, this also detaches every listed callback from the
     * current engine before emptying the list. The inner callback stays registered on the engine.
     */
    public void clearPlayerManagerCallback() {
        try {
            if (playerEngine != null) {
                for (IPlayerManagerCallback listener : listenerList) {
                    try {
                        playerEngine.unregisterPlayerEngineCallback(listener);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            if (listenerList != null) {
                listenerList.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier interceptor. Passing null turns off all four hooks.
     */
    @Override
    public void registerSeriesInterceptor(PlaySeriesInterceptor interceptor) {
        this.playSeriesInterceptor = interceptor;
    }

    @Override
    public void showPlayerRootView(boolean show) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.e(TAG, this + "#----播放器showPlayerRootView--->>>>>fullScreen:----isPlayingSeries()--" + isPlayingSeries + "----show--" + show);
        }
        getPlayerRootView().show(show);
        getPlayerUIManager().show(show);
    }

    /**
     * Only VISIBLE counts as showing; INVISIBLE and GONE both give false.
     */
    @Override
    public boolean isPlayerRootViewShowing() {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.e(TAG, this + "#----isPlayerRootViewShowing--->>>>>" + getPlayerRootView().getVisibility());
        }
        return getPlayerRootView().getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing unless dimension changes are allowed. Otherwise the new dimension goes to the
     * configuration and the UI configuration first, then the root view is resized for the current
     * mode, then the engine and listeners are told.
     */
    @Override
    public void setPlayerDimension(IPlayerDimension playerDimension) {
        if (!configuration.isEnableChangeDimension()) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--------不支持改变播放器的尺寸--->>>>>" + playerDimension);
            }
            return;
        }

        this.configuration.setPlayerDimension(playerDimension);
        this.getPlayerUIManager().getPlayerUIConfiguration().setPlayerViewSize(playerDimension);
        onViewSizeChanged(this.configuration.isFullScreen());
        if (this.playerEngine != null) {
            this.playerEngine.setPlayerDimension(playerDimension);
        }
        notifyListeners(playerDimension);
    }

    /**
     * not used
     *
     * @param width
     * @param height
     */
    @Override
    public void setPlayerSize(int width, int height) {

    }

    @Override
    public IPlayerDimension getPlayerDimension() {
        return this.configuration.getPlayerDimension();
    }

    /**
     * The volume is stored in the configuration first, so it is kept even when no engine exists.
     */
    @Override
    public void setVolume(IPlayerVolume volume) {
        this.configuration.setPlayerVolume(volume);
        if (this.playerEngine != null) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-------setVolume----->>>>>" + volume + "----->>>playerEngine:" + playerEngine);
            }
            playerEngine.setVolume(volume);
        } else if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#-------setVolume---playerEngine IS NULL----->>>>>" + volume + "----->>>playerEngine:" + playerEngine);
        }
    }

    @Override
    public IPlayerVolume getVolume() {
        if (this.playerEngine != null) {
            return playerEngine.getVolume();
        }
        return null;
    }

    /**
     * 通知所有的监听器播放器的状态
     *
     * @param fullScreen 是否全屏
     */
    protected void notifyAllListeners(boolean fullScreen) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------notifyAllListeners-fullScreen-->>>>>" + fullScreen);
        }
        if (listenerList != null) {
            for (IPlayerCallback listener : listenerList) {
                if (listenerList.size() <= 0) {
                    break;
                }
                if (fullScreen) {
                    try {
                        listener.onEnterFullScreen();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        listener.onExitFullScreen();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Runs on every timer tick. Each listener is wrapped on its own, and the outer try keeps the
     * tick going if the whole loop fails.
     */
    protected void notifyAllListeners(long position, long duration) {
        try {
            if (listenerList != null) {
                for (IPlayerCallback listener : listenerList) {
                    try {
                        if (listenerList.size() <= 0) {
                            break;
                        }
                        if (listener != null) {
                            listener.onPlayerProgressChanged(position, duration);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to the list the play model returned. It ignores a null or empty input and does
     * nothing before playVideo. That list must support addAll, or it throws
     * UnsupportedOperationException. Series that are already playing keep their indices, because
     * the new ones are added at the end.
     */
    @Override
    public void addVideoSeries(List<IVideoSeries> videoSeriesList) {
        if(!isEnabled()){
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#---拦截-isNotEnabled---addVideoSeries(List<IVideoSeries> videoSeriesList) -->>>>>");
            }
            return;
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.e(TAG, "#播放器数据--addVideoSeries--1----添加数据--->>>>>" + (videoSeriesList != null ? videoSeriesList.size() : 0));
        }
        if (videoSeriesList != null && videoSeriesList.size() > 0 && videoSeriesModels != null) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e(TAG, "#播放器数据-addVideoSeries-2----添加数据--->>>>>" + videoSeriesList.size());
            }
            videoSeriesModels.addAll(videoSeriesList);
        }
    }

    @Override
    public boolean isStopped() {
        return isPlayerStopped;
    }

    @Override
    public void setStopped(boolean isStopped) {
        this.isPlayerStopped = isStopped;
    }

    public boolean isResume() {
        return isResumePlay;
    }

    public void setResume(boolean isResumePlay) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.e(TAG, this + "#-----播放历史-----setResume------>>>>>" + isResumePlay);
        }
        this.isResumePlay = isResumePlay;
    }

    /**
     * uiOnly true selects only IPlayerUIManager callbacks, and false selects all the others; this
     * class only passes false. Each of the three calls has its own try, so a failure in one still
     * lets the next run.
     */
    private void notifyListenerVideoInfo(boolean uiOnly) {
        for (IPlayerManagerCallback callback : listenerList) {
            if (uiOnly) {
                if (callback instanceof IPlayerUIManager) {
                    try {
                        callback.onPlayInfo(mPlayInfoModel);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        callback.onPlayVideo(mVideoModel);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        callback.onAllSeriesChanged(videoSeriesModels);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (!(callback instanceof IPlayerUIManager)) {
                    try {
                        callback.onPlayInfo(mPlayInfoModel);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        callback.onPlayVideo(mVideoModel);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        callback.onAllSeriesChanged(videoSeriesModels);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Registered on each engine by initPlayerEngine. The timer runs after PLAYING, BUFFER_END and
     * SEEK_COMPLETED, and stops on BUFFER_START, PAUSED, SEEK_START, STOP and PLAYBACK_COMPLETED.
     * A player error status moves to the next series.
     */
    private IPlayerManagerCallback playerManagerCallback = new DefaultPlayerManagerCallback() {

        @Override
        public void onPlayerStatusChanged(PlayerStatus status) {
            Log.e("状态", this + "#----BasePlayerManager--挖槽--onPlayerStatusChanged--->>>>>" + status);
            mCurrentPlayerStatus = status;
            switch (status.status) {
                case PLAYER_STATE_BUFFER_START: {
                    stopTimer();
                }
                break;

                case PLAYER_STATE_BUFFER_END: {
                    startTimer();
                }
                break;

                case PLAYER_STATE_ERROR: {
                    autoPlayNextSeries();
                }
                break;

                case PLAYER_STATE_PAUSED: {
                    stopTimer();
                }
                break;

                case PLAYER_STATE_PLAYBACK_COMPLETED: {
                    stopTimer();
                    // onSeriesPlayCompleted may start the next series at once, so the finished
                    // one is kept to reset its start position.
                    IVideoSeries completedSeries = mCurrentSeries;
                    onSeriesPlayCompleted();
                    if (completedSeries != null) {
                        completedSeries.getStartPosition()
                                .setPosition(0);
                    }
                }
                break;

                case PLAYER_STATE_PLAYING: {
                    startTimer();
                }
                break;

                case PLAYER_STATE_SEEK_COMPLETED: {
                    startTimer();
                }
                break;

                case PLAYER_STATE_SEEK_START: {
                    stopTimer();
                }
                break;
                case PLAYER_STATE_STOP:{
                    stopTimer();
                }
                break;

                default:
                    break;
            }
        }

        // A data-parse or init error from the engine moves on to the next series; other engine
        // statuses are only logged.
        @Override
        public void onPlayerEngineStatusChanged(PlayerEngineStatus status) {
            super.onPlayerEngineStatusChanged(status);
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--------onPlayerEngineStatusChanged--->>>>>" + status);
            }
            switch (status.playerEngineStatus) {
                case PLAYER_ENGINE_DATA_PARSE_ERROR:
                case PLAYER_ENGINE_INIT_ERROR: {
                    // 播放引擎初始化或解析出错，播放下一个分集
                    if (PLog.isLoggable(Log.DEBUG)) {
                        PLog.d(TAG, this + "#--------播放引擎初始化错误&& 解析错误--->>>>>" + status);
                    }
                    autoPlayNextSeries();
                }
                break;

                default:
                    break;
            }
        }

        @Override
        public void onPlayerError(PlayerError error) {
            super.onPlayerError(error);
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--------onPlayerError--->>>>>" + error);
            }
            // Every error, including a null one, moves on, except one whose code is -9000.
            if (error != null && error.errorCode == (-9000)) {
                // 错误码为-9000时不自动播放下一个
            } else {
                autoPlayNextSeries();
            }
        }
    };

    /**
     * A null error is ignored. Listeners that fail are skipped, and the rest still run.
     */
    public void notifyListeners(PlayerError error) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------notifyListeners--->>>>>" + error + "---->>>");
        }
        if (listenerList != null) {
            if (error != null) {
                for (IPlayerCallback listener : listenerList) {
                    if (listenerList.size() <= 0) {
                        break;
                    }
                    try {
                        listener.onPlayerError(error);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    protected void notifyListeners(IPlayerDimension playerDimension) {
        if (listenerList != null) {
            for (IPlayerCallback listener : listenerList) {
                if (listenerList.size() <= 0) {
                    break;
                }
                try {
                    listener.onPlayerDimensionChanged(playerDimension);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null status is ignored. stopInner uses this to send BEFORE_STOP before the engine is
     * released.
     */
    private void notifyAllListeners(PlayerStatus status) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------notifyAllListeners--->>>>>" + status + "---->>>" + listenerList.size());
        }
        if (listenerList != null && status != null) {
            for (IPlayerCallback listener : listenerList) {
                if (listenerList.size() <= 0) {
                    break;
                }
                try {
                    listener.onPlayerStatusChanged(status);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Sends manager-level status, which stopInner uses for STOP when reset is true.
     */
    private void notifyAllListeners(PlayerManagerStatus status) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------notifyAllListeners--->>>>>" + status + "---->>>" + listenerList.size());
        }
        if (listenerList != null && status != null) {
            for (IPlayerManagerCallback listener : listenerList) {
                if (listenerList.size() <= 0) {
                    break;
                }
                try {
                    listener.onPlayerManagerStatusChanged(status);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Also passes the flag to the current engine, so an engine that is already built follows the
     * manager. Disabling resets the loop counter, so later loop play begins a fresh count.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.e(TAG, this + "#isNotEnabled-##########################################<<setEnabled>>" + enabled);
        }
        this.enabled = enabled;
        if (playerEngine != null){
            playerEngine.setEnabled(enabled);
        }
        if (!enabled){
            loopPlayTime = 0;
        }
    }

    @Override
    public boolean isEnabled(){
        return this.enabled;
    }
}
