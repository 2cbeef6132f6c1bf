/*
 * Keeps a set of player interface views, one per UI type, and shows one of them at a time inside a
 * single root view sized for either full-screen or default player dimensions. init must run first,
 * because it creates the main-thread handler and the root view that showing a UI relies on.
 * setPlayerManager registers a callback that forwards player and ad events to whichever UI is
 * current, and it also starts and stops a progress loop. That loop runs a Timer on a background
 * thread every 500 ms and posts a runnable to the main looper, which computes the percentage
 * played and pushes it to the current UI.
 */
package dradelor.sdk.support.player.manager.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import dradelor.sdk.support.player.manager.log.PLog;
import dradelor.sdk.support.player.manager.model.IPlay;
import dradelor.sdk.support.player.manager.model.IPlayerDimension;
import dradelor.sdk.support.player.manager.model.IVideo;
import dradelor.sdk.support.player.manager.model.IVideoSeries;
import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.player.PlayerError;
import dradelor.sdk.support.player.manager.player.PlayerStatus;
import dradelor.sdk.support.player.manager.ui.IPlayerUI;
import dradelor.sdk.support.player.manager.ui.UIType;
import dradelor.sdk.support.player.manager.utils.Preconditions;
import dradelor.sdk.support.player.manager.view.UIRootView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BasePlayerUIManager implements IPlayerUIManager {

    public static final String TAG = "IPlayerUIManager";
    /**
     * Keyed by UIType, so there is at most one UI per type and adding another UI of the same type
     * replaces the earlier one; insertion order is kept but lookups are only by key.
     */
    private Map<UIType, IPlayerUI> playerUIList;
    private PlayerUIConfiguration configuration;
    /**
     * The UI whose view currently sits in the root view; only showUI sets it, and only when the
     * map holds a UI for the requested type, while clearUI sets it back to null.
     */
    private IPlayerUI currentUI;
    private UIRootView rootView;
    /**
     * Null whenever no progress loop is running; startTimer always cancels the previous instance
     * before creating a new one.
     */
    private Timer timer;
    /**
     * Bound to the main looper and created in init, so before init stopTimer skips removing posted
     * callbacks and show cannot post.
     */
    private Handler handler;

    /**
     * Only read to decide full-screen sizing when the player dimension changes; it is also handed
     * to each UI that showUI activates.
     */
    private IPlayerManager multiPlayerManager;
    /**
     * Supplies the pause, stop and enabled flags, the duration, the position and the full-screen
     * flag used by show, the timer and the progress runnable.
     */
    private IPlayerManager playerManager;

    /**
     * The last requested type, kept even when no UI of that type is registered yet so that a later
     * addUI can show it; stop and release reset it to null.
     */
    private UIType currentUIType;

    /**
     * The map exists from construction, so UIs can be registered before init, but showing one
     * needs the configuration and root view that init creates.
     */
    public BasePlayerUIManager() {
        playerUIList = new LinkedHashMap<>();
    }

    @Override
    public synchronized void init(PlayerUIConfiguration configuration) {
        this.configuration = Preconditions.checkNotNull(configuration);
        handler = new Handler(Looper.getMainLooper());

        init();
        initUIRootView();
    }

    @Override
    public PlayerUIConfiguration getPlayerUIConfiguration() {
        return this.configuration;
    }

    private void init() {
    }

    private void initUIRootView() {
        rootView = new UIRootView(configuration.getContext());
    }

    @Override
    public void setMultiPlayerManager(IPlayerManager playerManager) {
        multiPlayerManager = playerManager;
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#---setMultiPlayerManager------->>>>>" + multiPlayerManager);
        }
    }

    @Override
    public void setPlayerManager(IPlayerManager playerManager) {
        this.playerManager = playerManager;
        this.playerManager.registerPlayerManagerCallback(playerManagerCallback);
    }

    @Override
    public IPlayerUI getUI(UIType type) {
        if (playerUIList != null) {
            return playerUIList.get(type);
        }
        return null;
    }

    @Override
    public void showUI(UIType type) {
        showUI(type, false);
    }

    /**
     * For example, calling showUI(A) while A is current only resets A. Calling showUI(B) with no B
     * registered leaves currentUI on A but records B, so a later addUI of a B UI makes B current.
     */
    public void showUI(UIType type, boolean forceUpdate) {
        currentUIType = type;
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "------------" + currentUI + "#---1-----showUI--->>>>>" + type);
        }
        // 判断是否需要切换的UI
        if (currentUI != null && currentUI.getUIType().equals(type) && !forceUpdate) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "------------#---xxxxx-----showUI--->>>>>");
            }
            currentUI.reset();
            return;
        }

        IPlayerUI ui = playerUIList.get(type);
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "------------#---1111-----showUI--->>>>>" + ui);
        }
        if (ui != null) {
            currentUI = ui;
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "------------#-----2---showUI--->>>>>" + currentUI);
            }
            // The UI receives the configuration and all three managers before its view is placed
            // in the root view, so the full-screen callbacks in addToRootView reach a fully wired
            // UI.
            currentUI.init(configuration);
            currentUI.setPlayerManager(playerManager);
            currentUI.setMultiPlayerManager(multiPlayerManager);
            currentUI.setPlayerUIManager(this);
            addToRootView(currentUI);
        }

        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "------------#---3-----showUI--->>>>>" + currentUI);
        }
    }

    /**
     * Empties the root view first, so it never holds more than one UI view. The size comes from
     * configuration.isFullScreen(), not from the player manager, and the matching full-screen
     * enter or exit callback is sent only after the view is added. Any exception is printed and
     * swallowed, which leaves currentUI pointing at the new UI.
     */
    private void addToRootView(IPlayerUI playerUI) {
        try {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "-------1-----#---addToRootView--->>>>>" + getRootView().getWidth());
            }
            if (getRootView() != null) {
                ((ViewGroup) getRootView()).removeAllViews();
                // Full-screen uses the configuration's full player width and height, otherwise its
                // default width and height.
                if (configuration.isFullScreen()) {
                    if (PLog.isLoggable(Log.DEBUG)) {
                        PLog.d(TAG, this + "------2------#---addToRootView--->>>>>" + configuration.getFullPlayerWidth());
                    }
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(configuration.getFullPlayerWidth(), configuration.getFullPlayerHeight());
                    ((ViewGroup) getRootView()).addView(playerUI.getUIView(), params);
                    playerUI.onEnterFullScreen();
                } else {
                    if (PLog.isLoggable(Log.DEBUG)) {
                        PLog.d(TAG, this + "-------3-----#---addToRootView--->>>>>" + configuration.getDefaultPlayerWidth());
                    }
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(configuration.getDefaultPlayerWidth(),
                            configuration.getDefaultPlayerHeight());
                    ((ViewGroup) getRootView()).addView(playerUI.getUIView(), params);
                    playerUI.onExitFullScreen();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public IPlayerUI getCurrentUI() {
        return currentUI;
    }

    @Override
    public void addUI(IPlayerUI playerUI) {
        if (playerUI == null || playerUIList == null) {
            return;
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "-----------添加播放器界面---addUI--->>>>>" + playerUI + "---->currentUIType:" + currentUIType);
        }
        playerUIList.put(playerUI.getUIType(), playerUI);
        if (currentUIType != null) {
            showUI(currentUIType, true);
        }
    }

    @Override
    public void addUI(List<IPlayerUI> uiList) {
        if (uiList == null || uiList.size() <= 0) {
            return;
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "-----------添加播放器界面---addUIList--->>>>>" + uiList + "---->currentUIType:" + currentUIType);
        }
        for (IPlayerUI playerUI : uiList) {
            playerUIList.put(playerUI.getUIType(), playerUI);
        }

        if (currentUIType != null) {
            showUI(currentUIType);
        }
    }

    @Override
    public void removeUI(IPlayerUI playerUI) {
        if (playerUIList != null && playerUI != null) {
            // 界面按类型存放
            playerUIList.remove(playerUI.getUIType());
        }
    }

    @Override
    public void clearUI() {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "-----------添加播放器界面---clearUI--->>>>>");
        }
        try {
            currentUI = null;
            if (playerUIList != null) {
                playerUIList.clear();
            }

            if (getRootView() != null) {
                ((ViewGroup) getRootView()).removeAllViews();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#-----setEnabled--->>>>>enabled:" + enabled + "---->>>" + currentUI);
        }
        if (currentUI != null) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "------------" + enabled + "   #-----setEnabled--currentUI--->>>>>" + currentUI);
            }
            currentUI.setEnabled(enabled);
        } else {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#---setEnabled--currentUI==null--->>>>>" + currentUI);
            }
        }
    }

    @Override
    public void show(boolean show) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "------------#-----###############--show->>>>>" + show);
        }
        if (currentUI != null) {
            currentUI.show(show);
        }

        if (!show) {
            stopTimer();
        }
        boolean enabled = playerManager.isFullScreen() && show;//非全屏不需要
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "------------" + currentUI + "   #-----setEnabled--currentUI--->>>>>" + "---enable:" + enabled
                    + "\n---isFullScreen:" + playerManager.isFullScreen()
                    + "\n---show:" + show
                    + "-----");
        }

        if (enabled) {
            // The posted runnable is tagged with this manager as its token, which lets
            // removeCallbacksAndMessages(this) cancel it when a later call disables. The enable
            // fires 200 ms after the uptime clock reading taken here.
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    setEnabled(true);
                }
            }, this, SystemClock.uptimeMillis() + 200);
        } else {
            // An enable still pending from a show less than 200 ms ago is dropped.
            handler.removeCallbacksAndMessages(this);
            setEnabled(false);
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
        stopTimer();
        currentUIType = null;
    }

    @Override
    public void startPlayerProgress() {
        startTimer();
    }

    @Override
    public void stopPlayerProgress() {
        stopTimer();
    }

    @Override
    public void release() {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "------------#BasePlayerUIManager-------release--->>>>>");
        }
        playerManager.unregisterPlayerManagerCallback(playerManagerCallback);
        playerManagerCallback = null;

        if (rootView != null) {
            try {
                rootView.removeAllViews();
                ViewParent parent = rootView.getParent();
                if(parent!=null){
                    ((ViewGroup)parent).removeView(rootView);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            rootView = null;
        }

        currentUIType = null;

        stopTimer();
    }

    /**
     * Calling stopTimer first guarantees a single active timer. schedule with delay 0 and period
     * 500 runs the task at once and then about every 500 ms on the Timer's own thread, so the task
     * only checks state and hands the UI work to the main thread.
     */
    private void startTimer() {
        stopTimer();
        timer = new Timer();
        Log.e(TAG, "#定时器Timer---开始定时器-------->>>>>" + timer);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
             // 暂停、停止或不可用时不更新进度
                if (playerManager.isPaused()
                        || playerManager.isStopped()
                        || !playerManager.isEnabled()) {
                    if (PLog.isLoggable(Log.DEBUG)) {
                        PLog.d(TAG, "#<<<<<<<<<暂停>>>>>>>>-1--返回定时器---更新进度--");
                    }
                    return;
                }
                // The UI is updated on the main looper because the Timer thread is not the main
                // thread.
                handler.post(updateProgressRunnable);
            }
        }, 0, 500);
    }

    /**
     * Runs on the main thread and checks pause again, since the player can pause between the
     * timer's check and this run. For example, duration 200000 and position 50000 give 50000 * 100
     * / 200000 = 25; the product is computed in long, so it does not overflow an int first.
     */
    private Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (playerManager.isPaused()) {
                if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.d(TAG, "#<<<<<<<<<暂停>>>>>>>>-2--返回定时器---更新进度--");
                }
                return;
            }

            long duration = playerManager.getDuration();
            long position = playerManager.getCurrentPosition();
            if(currentUI != null){
                // The third argument is the percentage played. A duration of 0 or less sends 0,
                // which keeps the division off a zero duration.
                if (duration > 0) {
                    currentUI.onProgressUpdate(duration, position, (int) (position * 100 / duration));
                } else {
                    currentUI.onProgressUpdate(duration, position, 0);
                }
            }

        }
    };

    /**
     * Besides cancelling the timer, this removes any progress update already posted but not yet
     * run, so a stop is not followed by one stale update.
     */
    private void stopTimer() {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.e(TAG, "#定时器Timer----111---停止定时器-更新进度-->>>>>" + timer);
        }
        if (timer != null) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, "#BasePlayerUIManager---222----停止定时器--更新进度->>>>>" + timer);
            }
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacks(updateProgressRunnable);
        }
    }

    @Override
    public boolean interceptKeyDown(int keyCode, KeyEvent event) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#interceptKeyDown-------keyCode--->>>>>" + currentUI);
        }
        if (currentUI != null) {
            return currentUI.interceptKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Each override forwards its event to currentUI only when one is set, and the status overrides
     * also drive the progress loop; the overrides that call super keep
     * DefaultPlayerManagerCallback's own handling.
     */
    private IPlayerManagerCallback playerManagerCallback = new DefaultPlayerManagerCallback() {
        @Override
        public void onPlayerDimensionChanged(IPlayerDimension dimension) {
            if (getRootView() != null) {
                if (multiPlayerManager.isFullScreen()) {
                    ViewGroup.LayoutParams params = getRootView().getLayoutParams();
                    params.width = configuration.getFullPlayerWidth();
                    params.height = configuration.getFullPlayerHeight();
                    getRootView().setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params = getRootView().getLayoutParams();
                    params.width = configuration.getDefaultPlayerWidth();
                    params.height = configuration.getDefaultPlayerHeight();
                    getRootView().setLayoutParams(params);
                }
            }

            if (currentUI != null) {
                currentUI.onPlayerDimensionChanged(dimension);
            }
        }

        @Override
        public void onPlayADSeries(IVideoSeries seriesModel) {
            super.onPlayADSeries(seriesModel);
            if (currentUI != null) {
                currentUI.onPlayADSeries(seriesModel);
            }
        }

        @Override
        public void onPlayADInfo(IPlay playModel) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--setPlayingSeries--onPlayADInfo-- -->>>>>" + currentUI);
            }
            if (currentUI != null) {
                currentUI.onPlayADInfo(playModel);
            }
        }

        @Override
        public void onEnterFullScreen() {
            if (getRootView() != null) {
                ViewGroup.LayoutParams params = getRootView().getLayoutParams();
                params.width = configuration.getFullPlayerWidth();
                params.height = configuration.getFullPlayerHeight();
                getRootView().setLayoutParams(params);
            }
            if (currentUI != null) {
                currentUI.onEnterFullScreen();
            }
        }

        @Override
        public void onExitFullScreen() {
            if (getRootView() != null) {
                ViewGroup.LayoutParams params = getRootView().getLayoutParams();
                params.width = configuration.getDefaultPlayerWidth();
                params.height = configuration.getDefaultPlayerHeight();
                getRootView().setLayoutParams(params);
            }
            if (currentUI != null) {
                currentUI.onExitFullScreen();
            }
        }

        @Override
        public void onADPlayerStatusChanged(PlayerStatus status) {
            super.onADPlayerStatusChanged(status);
            if (currentUI == null) {
                return;
            }
            switch (status.status) {
                case PLAYER_STATE_PREPARING:// 准备
                    currentUI.onPlayerPreparing();
                    break;
                case PLAYER_STATE_PLAYING:// 播放
                    currentUI.onPlayerPlaying();
                    break;
                default:
            }
        }

        @Override
        public void onPlayerStatusChanged(PlayerStatus status) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "------------currentUI:" + currentUI + "#---BasePlayerUIManager-----onPlayerStatusChanged--->>>>>" + status + "\n----->>> "
                        + this);
            }

            if (currentUI == null) {
                return;
            }
            switch (status.status) {
                case PLAYER_STATE_PREPARING:// 准备
                    currentUI.onPlayerPreparing();
                    break;
                case PLAYER_STATE_PLAYING:// 播放
                    currentUI.onPlayerPlaying();
                    startTimer();
                    break;
                case PLAYER_STATE_IDLE:// 播放器初始状态
                    currentUI.onPlayerIdle();
                    break;
                case PLAYER_STATE_PREPARED:// 加载完成
                    currentUI.onPlayerPrepared();
                    break;
                case PLAYER_STATE_PAUSED:// 暂停
                    currentUI.onPlayerPaused();
                    stopTimer();
                    break;
                case PLAYER_STATE_RESUMED:// 播放继续
                    currentUI.onPlayerResumed();
                    break;
                case PLAYER_STATE_STOP:// 停止
                    currentUI.onPlayerStop();
                    stopTimer();
                    break;
                case PLAYER_STATE_PLAYBACK_COMPLETED:// 播放完成
                    currentUI.onPlayerCompleted();
                    stopTimer();
                    break;
                case PLAYER_STATE_SEEK_START:// 开始拖动
                    currentUI.onPlayerSeekStart();
                    stopTimer();
                    break;
                case PLAYER_STATE_SEEK_COMPLETED:// 拖动完成
                    currentUI.onPlayerSeekCompleted();
                    startTimer();
                    break;
                case PLAYER_STATE_BUFFER_START:// 开始缓冲
                    currentUI.onPlayerBufferStart();
                    stopTimer();
                    break;
                case PLAYER_STATE_BUFFER_END:// 缓冲结束
                    currentUI.onPlayerBufferEnd();
                    startTimer();
                    break;
                case PLAYER_STATE_ERROR:
                    stopTimer();
                    break;
                default:
            }
        }

        @Override
        public void onPlayerManagerStatusChanged(PlayerManagerStatus managerStatus) {
            super.onPlayerManagerStatusChanged(managerStatus);
            switch (managerStatus.status) {
                case PLAYER_MANAGER_STATE_STOP:// 停止
                case PLAYER_MANAGER_STATE_COMPLETE:// 完成
                    stopTimer();
                    break;
                default:
            }
        }

        @Override
        public void onNoSeriesCanPlay(boolean single) {
            super.onNoSeriesCanPlay(single);
            stopTimer();
        }

        @Override
        public void onPlayerError(PlayerError error) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "------------currentUI:" + currentUI + "#BasePlayerUIManager----onPlayerError-->>>>>" + error);
            }
            if (currentUI != null) {
                currentUI.onPlayerError(error);
            }
        }

        @Override
        public void onPlayInfo(IPlay playModel) {

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "------------currentUI:" + currentUI + "#BasePlayerUIManager---onPlayInfo-->>>>>");
            }

            if (currentUI != null) {
                currentUI.onPlayInfo(playModel);
            }
        }

        @Override
        public void onPlayVideo(IVideo video) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "------------currentUI:" + currentUI + "#BasePlayerUIManager----onPlayVideo-->>>>>");
            }
            if (currentUI != null) {
                currentUI.onPlayVideo(video);
            }
        }

        @Override
        public void onPlaySeries(IVideoSeries seriesModel) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "------------currentUI:" + currentUI + "#BasePlayerUIManager----onPlaySeries-->>>>>" + (seriesModel.getSeriesName()));
            }
            if (currentUI != null) {
                currentUI.onPlaySeries(seriesModel);
            }
        }

        @Override
        public void onAllSeriesChanged(List<IVideoSeries> seriesModelList) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "------------currentUI:" + currentUI + "#BasePlayerUIManager----onAllSeriesChanged-->>>>>");
            }
            if (currentUI != null) {
                currentUI.onPlaySeriesList(seriesModelList);
            }
        }

        @Override
        public void onPlayUrl(IVideoUrl videoUrl) {
            super.onPlayUrl(videoUrl);
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "------------currentUI:" + currentUI + "#BasePlayerUIManager----onPlayUrl-->>>>>" + videoUrl);
            }

            if (currentUI != null) {
                currentUI.onPlayUrl(videoUrl);
            }
        }

        @Override
        public void onPlayAuthorized(IVideoSeries seriesModel) {
            super.onPlayAuthorized(seriesModel);
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "------------currentUI:" + currentUI + "#BasePlayerUIManager----onPlayerAuthorized-->>>>>" + seriesModel.getAuth());
            }

            if (currentUI != null) {
                currentUI.onPlayerAuthorized(seriesModel);
            }
        }

        @Override
        public void onPlayFreeWatchEnd(IVideoSeries seriesModel) {
            super.onPlayFreeWatchEnd(seriesModel);
            if (currentUI != null) {
                currentUI.onPlayFreeWatchEnd(seriesModel);
            }
        }
    };

}
