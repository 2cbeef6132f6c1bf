/*
 * Combines a main video player manager and an ad player manager behind one IPlayerManager,
 * stacking their views in a shared root container and sending most calls to the video side. Setup
 * runs init, then initADPlayer, optionally initAD, then initRootUI, and most later methods use
 * both sub-managers without null checks. Commands that start main content first stop and disable
 * the ad manager if it is busy, while pause, stop, reset and release reach both sides. An
 * isPlayingVideo flag, kept current by two internal callbacks, decides which side resume wakes.
 * External listeners live in listenerList and are also handed to the video manager; this class
 * sends them the full-screen, ad and network-error events.
 */
package dradelor.sdk.support.player.manager.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import dradelor.sdk.support.player.manager.aspect.AspectRatio;
import dradelor.sdk.support.player.manager.decode.Decode;
import dradelor.sdk.support.player.manager.definition.Definition;
import dradelor.sdk.support.player.manager.engine.IPlayerEngineCallback;
import dradelor.sdk.support.player.manager.interceptor.PlaySeriesInterceptor;
import dradelor.sdk.support.player.manager.log.PLog;
import dradelor.sdk.support.player.manager.model.ADPositionType;
import dradelor.sdk.support.player.manager.model.IADPosition;
import dradelor.sdk.support.player.manager.model.IPlay;
import dradelor.sdk.support.player.manager.model.IPlayUrl;
import dradelor.sdk.support.player.manager.model.IPlayerDimension;
import dradelor.sdk.support.player.manager.model.IVideo;
import dradelor.sdk.support.player.manager.model.IVideoSeries;
import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.player.IPlayer;
import dradelor.sdk.support.player.manager.player.IPlayerCallback;
import dradelor.sdk.support.player.manager.player.PlayerError;
import dradelor.sdk.support.player.manager.player.PlayerStatus;
import dradelor.sdk.support.player.manager.player.PlayerType;
import dradelor.sdk.support.player.manager.rate.PlayRate;
import dradelor.sdk.support.player.manager.receiver.NetworkReceiver;
import dradelor.sdk.support.player.manager.ui.IPlayerUI;
import dradelor.sdk.support.player.manager.ui.UIType;
import dradelor.sdk.support.player.manager.utils.Preconditions;
import dradelor.sdk.support.player.manager.view.RootView;
import dradelor.sdk.support.player.manager.volume.IPlayerVolume;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description:多级播放器管理类
 */
public class PlayerManager implements IPlayerManager {

    public static final String TAG = "PlayerManager";

    /**
     * Main-content manager created in init; nearly every query and command is delegated to it, so
     * init must run before any other call.
     */
    private VideoPlayerManager videoPlayerManager;

    /**
     * Ad manager created in initADPlayer; many methods call it without a null check, so
     * initADPlayer must also run before playback, pause, stop or state queries.
     */
    private ADPlayerManager adPlayerManager;

    /**
     * Which side resume wakes: true after playVideo or when the video manager reports a video,
     * false when the ad manager starts an ad whose position is not the paused type. It starts
     * true, so a resume before any playback goes to the video manager.
     */
    private boolean isPlayingVideo = true;

    /**
     * 对外提供的播放器视图根布局
     */
    private RootView rootView;


    /**
     * Offsets applied to rootView to move it to the screen origin in full screen; kept so that
     * leaving full screen knows whether they must be cleared.
     */
    private int translationX;
    private int translationY;


    /**
     * Shared configuration read for sizes, full-screen state, the dimension-change permission and
     * auto-resume on reconnect; changeToFullScreen and setPlayerDimension write into it.
     */
    private PlayerConfiguration configuration;

    /**
     * Kept from initAD; the same object is passed to the ad manager, which applies it.
     */
    private PlayerADConfiguration adConfiguration;


    /**
     * 播放器配置
     */
    @Override
    public synchronized void init(PlayerConfiguration configuration) {
        // Stored first because registerReceiver, at the end of this method, reads its context.
        this.configuration = configuration;

        // initView only creates rootView when it is still null, so initADPlayer later reuses this
        // same container.
        initView(configuration.getContext());

        videoPlayerManager = new VideoPlayerManager();
        videoPlayerManager.init(configuration);
        // The video view starts hidden; start shows it again after stopping an ad series.
        videoPlayerManager.showPlayerRootView(false);

        // Gives the video UI manager a reference back to this combined manager.
        videoPlayerManager.getPlayerUIManager().setMultiPlayerManager(this);

        // Internal callback that sets isPlayingVideo to true whenever the video manager reports a
        // video; release removes it again.
        videoPlayerManager.registerPlayerManagerCallback(playerManagerCallback);

        // The child view gets full-screen width and height when the configuration is in
        // full-screen mode, and the default width and height otherwise; the same rule sizes every
        // view added to or around rootView.
        if (configuration.isFullScreen()) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    configuration.getFullPlayerWidth(), configuration.getFullPlayerHeight());
            rootView.addView(videoPlayerManager.getPlayerRootView(), params);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    configuration.getDefaultPlayerWidth(), configuration.getDefaultPlayerHeight());
            rootView.addView(videoPlayerManager.getPlayerRootView(), params);
        }

        // Registration is guarded by a flag, so repeated init calls do not register the receiver
        // twice.
        registerReceiver();
    }

    @Override
    public PlayerConfiguration getPlayerConfiguration() {
        return configuration;
    }

    /**
     * Builds the ad manager and adds its view to rootView after the video view. The configuration
     * passed here is used only for the ad side's setup and sizes; the stored configuration is not
     * replaced.
     */
    public synchronized void initADPlayer(PlayerConfiguration configuration) {
        adPlayerManager = new ADPlayerManager();
        adPlayerManager.init(configuration);
        // The ad view starts hidden, like the video view.
        adPlayerManager.showPlayerRootView(false);

        adPlayerManager.getPlayerUIManager().setMultiPlayerManager(this);

        // Relays ad status, series and play info to listenerList and updates isPlayingVideo; see
        // adPlayerManagerCallback.
        adPlayerManager.registerPlayerManagerCallback(adPlayerManagerCallback);

        // No-op when init has already created rootView.
        initView(configuration.getContext());

        if (configuration.isFullScreen()) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    configuration.getFullPlayerWidth(), configuration.getFullPlayerHeight());
            rootView.addView(adPlayerManager.getPlayerRootView(), params);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    configuration.getDefaultPlayerWidth(), configuration.getDefaultPlayerHeight());
            rootView.addView(adPlayerManager.getPlayerRootView(), params);
        }

        // Hooks the ad manager into the video manager's series playback as an interceptor; this
        // dereferences videoPlayerManager, so init must have run first.
        videoPlayerManager.registerSeriesInterceptor(adPlayerManager);
    }

    /**
     * 设置广告配置
     */
    public synchronized void initAD(PlayerADConfiguration adConfiguration) {
        // adPlayerManager is dereferenced without a check, so initADPlayer must have run before
        // this.
        this.adConfiguration = adConfiguration;
        adPlayerManager.init(adConfiguration);
    }


    /**
     * Caller-supplied overlay UI set by initRootUI; unlike getPlayerUIManager, which returns the
     * video manager's own UI manager.
     */
    private IPlayerUIManager playerUIManager;

    /**
     * Adds the overlay's view to rootView after the player views, sized like them, then wires it
     * to this manager and shows its loading UI. Needs init first for configuration and rootView,
     * and setPlayerDimension later depends on this having run.
     */
    public synchronized void initRootUI(IPlayerUIManager playerUIManager) {
        // Null is rejected before anything is added to rootView.
        Preconditions.checkNotNull(playerUIManager);
        this.playerUIManager = playerUIManager;

        if (configuration.isFullScreen()) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    configuration.getFullPlayerWidth(), configuration.getFullPlayerHeight());
            rootView.addView(playerUIManager.getRootView(), params);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    configuration.getDefaultPlayerWidth(), configuration.getDefaultPlayerHeight());
            rootView.addView(playerUIManager.getRootView(), params);
        }

        // 这里需要把自己的引用传递进去
        this.playerUIManager.setPlayerManager(this);
        this.playerUIManager.setMultiPlayerManager(this);
        this.playerUIManager.showUI(UIType.LOADING_UI);
        this.playerUIManager.show(true);
    }

    /**
     * Repeats the wiring and loading-UI steps of initRootUI on the stored overlay without adding
     * its view again; it needs initRootUI to have run, since playerUIManager is used without a
     * check.
     */
    public void resetPlayerRootUIManager() {
        // 这里需要把自己的引用传递进去
        this.playerUIManager.setPlayerManager(this);
        this.playerUIManager.setMultiPlayerManager(this);
        this.playerUIManager.showUI(UIType.LOADING_UI);
        this.playerUIManager.show(true);
    }

    private NetworkReceiver networkReceiver;

    /**
     * Set only after a successful registration and cleared only after a successful unregistration.
     */
    private boolean isRegisteredReceiver = false;

    /**
     * A failure is printed and leaves the flag false, so a later call can try again.
     */
    private void registerReceiver() {
        try {
            if (isRegisteredReceiver) {
                return;
            }

            networkReceiver = new NetworkReceiver(this);

            IntentFilter filter = new IntentFilter();

            // Listens for the platform connectivity change plus two app-specific actions.
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction("tv.huan.channelzero.conn.NETWORK_CONNECT");
            filter.addAction("tv.huan.channelzero.conn.NETWORK_DISCONNECT");

            // Uses the stored configuration's context; the same context must be used again in
            // unregisterReceiver.
            configuration.getContext().registerReceiver(networkReceiver, filter);

            isRegisteredReceiver = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * There is no flag check here: when nothing is registered the platform throws, which is caught
     * and printed, and the flag keeps its value.
     */
    private void unregisterReceiver() {
        try {
            configuration.getContext().unregisterReceiver(networkReceiver);
            isRegisteredReceiver = false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络已经连接
     */
    private boolean networkConnected = true;

    /**
     * Acts only on a change from disconnected to connected; networkConnected starts true, so a
     * connect event before any disconnect is ignored. Playback resumes only when the configuration
     * allows auto-play on reconnect and the video manager is enabled, and resume then picks the
     * video or ad side through isPlayingVideo.
     */
    public void onNetworkConnected() {
        if (networkConnected) {
            // 已经连接，什么都不做
            return;
        }

        networkConnected = true;

        if (configuration.isNetworkConnectedAutoPlay() && isEnabled()) {

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e(TAG, this + "#-----onNetworkConnected----联网重新起播-->>>>>isEnabled():" + isEnabled() + "------>>>isNetworkConnectedAutoPlay:" + configuration.isNetworkConnectedAutoPlay());
            }
            // 如果打开了联网重新起播
            resume();
        } else {

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e(TAG, this + "#-----onNetworkConnected----联网，不需要重新起播-->>>>>isEnabled():" + isEnabled() + "------>>>isNetworkConnectedAutoPlay:" + configuration.isNetworkConnectedAutoPlay());
            }
        }

    }

    /**
     * Runs on every disconnect event, even repeated ones, while onNetworkConnected reacts only to
     * the first connect after a disconnect. Listeners get an error built from the video player's
     * type, an empty message and a fixed negative code.
     */
    public void onNetworkDisconnected() {

        networkConnected = false;
        //创建播放器错误实体：网络断开
        PlayerError playError = new PlayerError(getPlayerType(), "", -9000);

        // Both players are stopped before listeners are told, so they see the stopped state when
        // the error arrives.
        stop();

        notifyListener(playError);
    }


    public void initView(Context context) {
        if (rootView == null) {
            //创建播放器视图容器
            rootView = new RootView(context);
        }
    }

    @Override
    public IPlayer getPlayer() {
        return videoPlayerManager.getPlayer();
    }

    @Override
    public void playVideo(IPlay playModel) {
        // Marks video as the side to resume before delegating; playUrls and play leave the flag
        // unchanged.
        isPlayingVideo = true;
        videoPlayerManager.playVideo(playModel);
    }

    @Override
    public void playUrls(IPlayUrl url) {

        videoPlayerManager.playUrls(url);
    }

    @Override
    public void playSeries(IVideoSeries videoSeries) {
        // A busy ad manager, playing a single item or a series, is stopped and disabled before the
        // video series starts, so ad and video do not play at the same time.
        if (adPlayerManager.isPlaying() || adPlayerManager.isPlayingSeries()) {

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#---playSeries-----stop--AD--->>>>>");
            }

            adPlayerManager.stop();
            adPlayerManager.setEnabled(false);
        }
        videoPlayerManager.playSeries(videoSeries);
    }

    @Override
    public void playSeries(int index) {

        if (adPlayerManager.isPlaying() || adPlayerManager.isPlayingSeries()) {

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#---playSeries-----stop--AD----->>>>>");
            }

            adPlayerManager.stop();
            adPlayerManager.setEnabled(false);
        }
        videoPlayerManager.playSeries(index);
    }

    @Override
    public void playNextSeries() {
        // The ad is interrupted only when there is a next episode; otherwise nothing changes.
        if (videoPlayerManager.canPlayNextSeries()) {
            if (adPlayerManager.isPlaying() || adPlayerManager.isPlayingSeries()) {
                adPlayerManager.stop();
                adPlayerManager.setEnabled(false);
            }
            videoPlayerManager.playNextSeries();
        }
    }

    @Override
    public void playPreviousSeries() {
        // Same guard as playNextSeries, for the previous episode.
        if (videoPlayerManager.canPlayPreviousSeries()) {
            if (adPlayerManager.isPlaying() || adPlayerManager.isPlayingSeries()) {
                adPlayerManager.stop();
                adPlayerManager.setEnabled(false);
            }
            videoPlayerManager.playPreviousSeries();
        }
    }

    @Override
    public boolean canPlayPreviousSeries() {
        return videoPlayerManager.canPlayPreviousSeries();
    }

    @Override
    public boolean canPlayNextSeries() {
        return videoPlayerManager.canPlayNextSeries();
    }

    @Override
    public void playNextUrl() {

        videoPlayerManager.playNextUrl();

    }

    @Override
    public void playPreviousUrl() {

        videoPlayerManager.playPreviousUrl();
    }

    @Override
    public IVideo getPlayingVideoModel() {
        return videoPlayerManager.getPlayingVideoModel();
    }


    @Override
    public IVideoSeries getPlayingSeriesModel() {

        return videoPlayerManager.getPlayingSeriesModel();
    }

    @Override
    public int getPlayingSeriesIndex() {
        return videoPlayerManager.getPlayingSeriesIndex();
    }

    @Override
    public IPlay getPlayModel() {

        return videoPlayerManager.getPlayModel();
    }

    @Override
    public List<IVideoSeries> getVideoSeriesList() {
        return videoPlayerManager.getVideoSeriesList();
    }

    /**
     * Returns the combined container, not the video manager's own view.
     */
    @Override
    public View getPlayerRootView() {
        return rootView;
    }

    /**
     * Attaches rootView to the caller's container at full or default size. This gives rootView the
     * layout params that resizeRootView later reads and changes; the parameter shadows the field,
     * so the field is reached as this.rootView.
     */
    @Override
    public void setPlayerRootView(ViewGroup rootView) {

        if (configuration.isFullScreen()) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    configuration.getFullPlayerWidth(), configuration.getFullPlayerHeight());
            rootView.addView(this.rootView, params);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    configuration.getDefaultPlayerWidth(), configuration.getDefaultPlayerHeight());
            rootView.addView(this.rootView, params);
        }
    }

    @Override
    public void play(IVideoUrl videoUrl) {
        videoPlayerManager.play(videoUrl);
    }

    @Override
    public void start(long startTime) {

        // Only an ad series counts here, unlike playSeries, which also checks isPlaying. When one
        // is running it is stopped, the video view is shown and the ad manager disabled before the
        // video starts at startTime.
        if (adPlayerManager.isPlayingSeries()) {

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e(TAG, this + "#-----start--正在播放广告，则停止播放->>>>>");
            }

            adPlayerManager.stop();
            videoPlayerManager.showPlayerRootView(true);
            adPlayerManager.setEnabled(false);
        } else {

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e(TAG, this + "#-----start--没有--正在播放广告，则停止播放->>>>>");
            }
        }

        videoPlayerManager.start(startTime);
    }

    /**
     * Same ad handling as start(long), then starts the video without a start position.
     */
    @Override
    public void start() {

        if (adPlayerManager.isPlayingSeries()) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e(TAG, this + "#---1--start--正在播放广告，则停止播放->>>>>" + adPlayerManager);
            }

            adPlayerManager.stop();
            videoPlayerManager.showPlayerRootView(true);
            adPlayerManager.setEnabled(false);

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e(TAG, this + "#---2--start--正在播放广告，则停止播放->>>>>" + adPlayerManager);
            }
        } else {


            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e(TAG, this + "#-----start--没有--正在播放广告，则停止播放->>>>>");
            }
        }

        videoPlayerManager.start();
    }

    /**
     * 正在播放广告吗
     *
     * @return true表示正在播放广告
     */
    public boolean isPlayingAD() {
        // Only the ad manager's series state counts; adPlayerManager.isPlaying() alone does not
        // make this true.
        return adPlayerManager.isPlayingSeries();
    }

    /**
     * Pauses both sides; a side that is idle is left to its own manager to handle.
     */
    @Override
    public void pause() {
        videoPlayerManager.pause();
        adPlayerManager.pause();
    }

    @Override
    public void resume() {

        // Resumes only the side that was last playing and clears the stopped flag of the other
        // side.
        if (isPlayingVideo) {
            videoPlayerManager.resume();

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e(TAG, this + "#-----onResume-videoPlayerManager-resume->>>>>");
            }

            adPlayerManager.setStopped(false);
        } else {
            adPlayerManager.resume();
            videoPlayerManager.setStopped(false);

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e(TAG, this + "#-----onResume-adPlayerManager-resume->>>>>");
            }
        }


    }

    /**
     * Stops both sides, whichever one is active.
     */
    @Override
    public void stop() {
        videoPlayerManager.stop();
        adPlayerManager.stop();
    }

    @Override
    public void reset() {

        // External listeners are removed first; the internal playerManagerCallback and
        // adPlayerManagerCallback are not in listenerList, so they stay registered.
        clearPlayerManagerCallback();

        videoPlayerManager.reset();
        adPlayerManager.reset();
    }

    /**
     * Unregisters each entry of listenerList from the video manager, then empties the list; each
     * unregister has its own try, so one failure does not skip the rest.
     */
    public void clearPlayerManagerCallback() {
        try {

            for (IPlayerManagerCallback callback : listenerList) {
                try {
                    videoPlayerManager.unregisterPlayerManagerCallback(callback);
                } catch (Throwable e) {
                    e.printStackTrace();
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
     * Teardown order: receiver, the two internal callbacks, the sub-managers, then the external
     * listener list. Each group has its own try, so a failure is printed and the later steps still
     * run.
     */
    @Override
    public void release() {

        try {
            unregisterReceiver();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            videoPlayerManager.unregisterPlayerManagerCallback(playerManagerCallback);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            adPlayerManager.unregisterPlayerManagerCallback(adPlayerManagerCallback);
        } catch (Throwable e) {
            e.printStackTrace();
        }


        try {
            videoPlayerManager.release();
            adPlayerManager.release();
        } catch (Throwable e) {
            e.printStackTrace();
        }


        try {
            if (listenerList != null) {
                listenerList.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Seeking, aspect ratio, play rate, definition, decode, duration, position and buffer queries
     * below all apply only to the video manager.
     */
    @Override
    public void seekTo(long pos) {
        videoPlayerManager.seekTo(pos);
    }

    @Override
    public void setAspectRatio(AspectRatio aspectRatio) {
        videoPlayerManager.setAspectRatio(aspectRatio);
    }

    @Override
    public AspectRatio getCurrentAspectRatio() {
        return videoPlayerManager.getCurrentAspectRatio();
    }

    @Override
    public List<AspectRatio> getAllAspectRatio() {
        return videoPlayerManager.getAllAspectRatio();
    }

    @Override
    public void setPlayRate(PlayRate playRate) {
        videoPlayerManager.setPlayRate(playRate);
    }

    @Override
    public PlayRate getCurrentPlayRate() {
        return videoPlayerManager.getCurrentPlayRate();
    }

    @Override
    public List<PlayRate> getAllPlayRate() {
        return videoPlayerManager.getAllPlayRate();
    }

    @Override
    public long getDuration() {
        return videoPlayerManager.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return videoPlayerManager.getCurrentPosition();
    }

    @Override
    public long getBufferPercentage() {
        return videoPlayerManager.getBufferPercentage();
    }

    @Override
    public List<Definition> getAllDefinition() {
        return videoPlayerManager.getAllDefinition();
    }

    @Override
    public Definition getCurrentDefinition() {
        return videoPlayerManager.getCurrentDefinition();
    }

    @Override
    public void setDefinition(Definition definition) {
        videoPlayerManager.setDefinition(definition);
    }

    @Override
    public List<Decode> getDecodeList() {
        return videoPlayerManager.getDecodeList();
    }

    @Override
    public Decode getCurrentDecode() {
        return videoPlayerManager.getCurrentDecode();
    }

    @Override
    public void setDecode(Decode decode) {
        videoPlayerManager.setDecode(decode);
    }

    @Override
    public int getPlayerWidth() {

        return videoPlayerManager.getPlayerWidth();
    }

    @Override
    public int getPlayerHeight() {
        return videoPlayerManager.getPlayerHeight();
    }

    @Override
    public View getPlayerView() {

        return videoPlayerManager.getPlayerView();
    }

    @Override
    public PlayerType getPlayerType() {
        return videoPlayerManager.getPlayerType();
    }

    /**
     * Returns the video manager's current URL, never the ad's.
     */
    @Override
    public IVideoUrl getPlayUrl() {

        IVideoUrl playUrl = videoPlayerManager.getPlayUrl();

        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#-------getPlayUrl---->>>>>" + playUrl);
        }
        return playUrl;
    }

    /**
     * Does nothing and notifies no one when the configuration forbids dimension changes. Otherwise
     * it updates both sub-managers and resizes rootView. In full screen it then shifts rootView so
     * its top-left corner sits at the screen origin, and when leaving it resets the shift to zero.
     * Listeners are told last.
     */
    @Override
    public void changeToFullScreen(boolean isFullScreen) {

        if (!configuration.isEnableChangeDimension()) {

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--------不支持改变播放器的尺寸--->>>>>" + isFullScreen);
            }

            return;
        }

        // Written before the sub-managers are told, so isFullScreen already reports the new state
        // during their updates.
        configuration.setFullScreen(isFullScreen);

        adPlayerManager.changeToFullScreen(isFullScreen);

        videoPlayerManager.changeToFullScreen(isFullScreen);

        resizeRootView(isFullScreen);

        // 横向位移
        if (isFullScreen) {
            // Example: rootView at screen position (100, 50) gives offsets of 100 and 50, applied
            // as translations of -100 and -50, so the view is drawn at (0, 0).
            int location[] = new int[2];
            rootView.getLocationOnScreen(location);
            translationX = location[0];
            translationY = location[1];

            // If either screen coordinate is 0, both offsets are taken from the global visible
            // rectangle's left and top instead.
            if (translationX == 0 || translationY == 0) {
                Rect frame = new Rect();
                rootView.getGlobalVisibleRect(frame);

                translationX = frame.left;
                translationY = frame.top;
            }

            // A zero offset is not applied, so the current translation on that axis stays as it
            // is.
            if (translationX != 0) {
                rootView.setTranslationX(-translationX);
            }

            if (translationY != 0) {
                rootView.setTranslationY(-translationY);
            }

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, "#----changeToFullScreen------>>>>>    fullScreen:" + isFullScreen + "" +
                        "translationX:" + (-translationX) + "translationY:" + (-translationY));
            }
        } else {

            // Only non-zero offsets are cleared, so an offset set through setPlayerTranslation is
            // also reset when leaving full screen.
            if (translationX != 0) {
                rootView.setTranslationX(0);
                translationX = 0;
            }

            if (translationY != 0) {
                rootView.setTranslationY(0);
                translationY = 0;
            }

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, "#----changeToFullScreen------>>>>>" + "fullScreen:" + isFullScreen + "" +
                        "translationX:" + (-translationX) + "translationY:" + (-translationY));
            }
        }

        notifyAllListeners(isFullScreen);

    }

    /**
     * Sets the offsets directly with the given sign, unlike changeToFullScreen, which negates the
     * screen position; the next exit from full screen clears them.
     */
    public void setPlayerTranslation(int transitionX, int transitionY) {
        this.translationX = transitionX;
        this.translationY = transitionY;

        rootView.setTranslationX(transitionX);
        rootView.setTranslationY(transitionY);
    }

    public int getTranslationX() {
        return translationX;
    }

    public int getTranslationY() {
        return translationY;
    }

    /**
     * Writes the full or default width and height into rootView's existing layout params. Those
     * params exist once rootView has a parent, for example after setPlayerRootView, and are null
     * before that.
     */
    private void resizeRootView(boolean isFullScreen) {
        if (isFullScreen) {
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.width = configuration.getFullPlayerWidth();
            params.height = configuration.getFullPlayerHeight();

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, "#videoPlayerManager--XXXXXXXXXXX-changeToFullScreen----true---->>>>>" + configuration.getFullPlayerWidth());
            }

            rootView.setLayoutParams(params);
        } else {

            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.width = configuration.getDefaultPlayerWidth();
            params.height = configuration.getDefaultPlayerHeight();
            rootView.setLayoutParams(params);

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, "#videoPlayerManager--XXXXXXXXXXX-changeToFullScreen----false---->>>>>");
            }
        }
    }

    /**
     * True while either side plays; isPaused below follows the same either-side rule.
     */
    @Override
    public boolean isPlaying() {
        return adPlayerManager.isPlaying() || videoPlayerManager.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return videoPlayerManager.isPaused() || adPlayerManager.isPaused();
    }

    /**
     * Answered from the configuration, which changeToFullScreen updates.
     */
    @Override
    public boolean isFullScreen() {

        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, "#xxxxxxxxxxxxxxxxxxxPlayerManager---isFullScreen-->>>>>isFullScreen:" + configuration.isFullScreen());
        }

        return configuration.isFullScreen();
    }

    /**
     * External listeners. The list is copy-on-write, so the notify loops go over a snapshot, and a
     * listener may register or unregister during a callback without breaking the loop.
     */
    protected List<IPlayerManagerCallback> listenerList = new CopyOnWriteArrayList<IPlayerManagerCallback>();

    /**
     * Null is rejected. The listener is added to listenerList only once and is also forwarded to
     * the video manager, so video events come from there, while ad, full-screen and network events
     * come from this class.
     */
    @Override
    public void registerPlayerManagerCallback(IPlayerManagerCallback callback) {

        Preconditions.checkNotNull(callback);
        if (!listenerList.contains(callback)) {
            listenerList.add(callback);
        }

        videoPlayerManager.registerPlayerManagerCallback(callback);
    }

    /**
     * Removes the listener from both places; a listener that is not present leaves listenerList
     * unchanged.
     */
    @Override
    public void unregisterPlayerManagerCallback(IPlayerManagerCallback callback) {
        Preconditions.checkNotNull(callback);
        listenerList.remove(callback);

        videoPlayerManager.unregisterPlayerManagerCallback(callback);
    }


    /**
     * Engine, player and interceptor registration are not offered at this level; each of these
     * calls throws UnsupportedOperationException.
     */
    @Override
    public void registerPlayerEngineCallback(IPlayerEngineCallback playerEventListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterPlayerEngineCallback(IPlayerEngineCallback playerEventListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerPlayerCallback(IPlayerCallback playerCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterPlayerCallback(IPlayerCallback playerCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerSeriesInterceptor(PlaySeriesInterceptor interceptor) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the video manager's UI manager, not the overlay set by initRootUI, which
     * getPlayerRootUIManager returns.
     */
    @Override
    public IPlayerUIManager getPlayerUIManager() {
        return videoPlayerManager.getPlayerUIManager();
    }

    @Override
    public void setPlayerUIManagerEnable(boolean enable) {

        // Both sub-managers get the flag for their UI managers. Null managers are skipped.
        if (adPlayerManager != null) {
            adPlayerManager.setPlayerUIManagerEnable(enable);
        }

        if (videoPlayerManager != null) {
            videoPlayerManager.setPlayerUIManagerEnable(enable);
        }
    }

    public IPlayerUIManager getPlayerRootUIManager() {

        return playerUIManager;
    }

    public IPlayerUIManager getPlayerADUIManager() {

        return adPlayerManager.getPlayerUIManager();
    }

    public ADPlayerManager getADPlayerManager() {
        return adPlayerManager;
    }

    public VideoPlayerManager getVideoPlayerManager() {
        return videoPlayerManager;
    }

    /**
     * Calls onEnterFullScreen or onExitFullScreen on each listener; a listener that throws is
     * printed and the rest still run. The size check ends the loop early if the list is emptied
     * during iteration, because the snapshot iterator would otherwise keep going.
     */
    private void notifyAllListeners(boolean isFullScreen) {


        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, "#PlayerManager----1----notifyAllListeners" +
                    "-fullScreen-->>>>>" + isFullScreen);
        }


        if (listenerList != null) {
            Iterator<IPlayerManagerCallback> iterator = listenerList.iterator();

            while (iterator.hasNext() && listenerList.size() > 0) {

                IPlayerCallback callback = iterator.next();

                if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.d(TAG, "#PlayerManager---2-----notifyAllListeners" +
                            "-fullScreen-->>>>>" + callback);
                }

                try {
                    if (isFullScreen) {
                        callback.onEnterFullScreen();
                    } else {
                        callback.onExitFullScreen();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 显示播放器视图。
     */
    @Override
    public void showPlayerRootView(boolean isShow) {

        // When the video manager is disabled, the container is made invisible whatever isShow
        // says.
        if (!isEnabled()) {

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-----isNotEnabled--showPlayerRootView()-->>>>>" + isShow);
            }

            getPlayerRootView().setVisibility(View.INVISIBLE);
            return;
        }

        if (isShow) {
            getPlayerRootView().setVisibility(View.VISIBLE);
        } else {
            getPlayerRootView().setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 播放器视图层是否是显示状态。
     *
     * @return true表示视图层正在显示
     */
    @Override
    public boolean isPlayerRootViewShowing() {
        // INVISIBLE and GONE both count as not showing.
        return getPlayerRootView().getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isPlayingSeries() {

        // True while either side plays a series.
        return videoPlayerManager.isPlayingSeries() || adPlayerManager.isPlayingSeries();

    }

    /**
     * 添加视频剧集列表
     */
    @Override
    public void addVideoSeries(List<IVideoSeries> videoSeriesList) {
        videoPlayerManager.addVideoSeries(videoSeriesList);
    }

    @Override
    public void setPlayerSize(int playerWidth, int playerHeight) {

    }


    @Override
    public IPlayerDimension getPlayerDimension() {
        return configuration.getPlayerDimension();
    }

    /**
     * Stores the new dimension, resizes rootView for the current mode, passes the size to the
     * overlay UI, then to both sub-managers. It needs initRootUI first, because
     * getPlayerRootUIManager is used without a check. When dimension changes are disabled it only
     * logs and returns.
     */
    @Override
    public void setPlayerDimension(IPlayerDimension dimension) {

        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------setPlayerDimension--->>>>>" + dimension);
        }

        if (!configuration.isEnableChangeDimension()) {

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--------不支持改变播放器的尺寸--->>>>>" + dimension);
            }

            return;
        }

        configuration.setPlayerDimension(dimension);

        // 改变播放器视图容器的尺寸
        resizeRootView(configuration.isFullScreen());

        // 改变UI
        getPlayerRootUIManager().getPlayerUIConfiguration().setPlayerViewSize(dimension);

        adPlayerManager.setPlayerDimension(dimension);
        videoPlayerManager.setPlayerDimension(dimension);
    }

    @Override
    public void setVolume(IPlayerVolume volume) {

        if (videoPlayerManager != null) {
            videoPlayerManager.setVolume(volume);
        }

        if (adPlayerManager != null) {
            adPlayerManager.setVolume(volume);
        }
    }

    /**
     * Reads from the video manager only, and returns null while that manager does not exist.
     */
    @Override
    public IPlayerVolume getVolume() {
        if (videoPlayerManager != null) {
            return videoPlayerManager.getVolume();
        }
        return null;
    }

    @Override
    public void setStopped(boolean isStopped) {
    }

    /**
     * Registered on the video manager in init; marks video as the side to resume each time a video
     * starts.
     */
    private DefaultPlayerManagerCallback playerManagerCallback = new DefaultPlayerManagerCallback() {

        @Override
        public void onPlayVideo(IVideo playingVideoModel) {
            super.onPlayVideo(playingVideoModel);
            isPlayingVideo = true;
        }
    };

    /**
     * Registered on the ad manager in initADPlayer. It switches resume to the ad side, relays ad
     * status, series and play info to listenerList, and passes play info to the video UI's current
     * screen.
     */
    private DefaultPlayerManagerCallback adPlayerManagerCallback = new DefaultPlayerManagerCallback() {


        @Override
        public void onPlayVideo(IVideo playingVideoModel) {
            super.onPlayVideo(playingVideoModel);

            Object object = playingVideoModel.getExtra();

            // The instanceof test also rejects null. Ads whose extra is not an IADPosition, or
            // whose position is the paused type, leave isPlayingVideo unchanged, so resume still
            // goes to the video.
            if (object != null && object instanceof IADPosition) {
                IADPosition adPosition = (IADPosition) object;

                if (adPosition.getADPositionType() != ADPositionType.AD_POSITION_TYPE_PAUSED) {
                    isPlayingVideo = false;
                }
            }
        }

        @Override
        public void onPlayerStatusChanged(PlayerStatus playerStatus) {
            super.onPlayerStatusChanged(playerStatus);
            // Relayed as onADPlayerStatusChanged, so listeners can tell ad status apart from video
            // status.
            notifyAllADListeners(playerStatus);
        }

        @Override
        public void onPlaySeries(IVideoSeries playingSeriesModel) {
            super.onPlaySeries(playingSeriesModel);

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e(TAG, this + "#-----setPlayingSeries-onPlaySeries->>>>>" + playingSeriesModel);
            }

            notifyADListener(playingSeriesModel);
        }

        @Override
        public void onPlayInfo(IPlay playingPlayModel) {
            super.onPlayInfo(playingPlayModel);

            notifyADListener(playingPlayModel);

            // Listeners have already been told at this point; the try keeps a failing UI from
            // breaking the callback.
            try {

                IPlayerUIManager playerUIManager = videoPlayerManager.getPlayerUIManager();
                if (playerUIManager != null) {

                    IPlayerUI playerUI = playerUIManager.getCurrentUI();

                    if (PLog.isLoggable(Log.DEBUG)) {
                        PLog.e(TAG, this + "#-----setPlayingSeries-onPlayInfo->>>>>currentUI:" + playerUI);
                    }

                    if (playerUI != null) {
                        playerUI.onPlayADInfo(playingPlayModel);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    private void notifyAllListeners(PlayerStatus playerStatus) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, "#BasePlayerManager--------notifyAllListeners" +
                    "--->>>>>" + playerStatus);
        }

        if (listenerList != null && playerStatus != null) {
            Iterator<IPlayerManagerCallback> iterator = listenerList.iterator();

            while (iterator.hasNext() && listenerList.size() > 0) {
                IPlayerCallback callback = iterator.next();
                try {
                    callback.onPlayerStatusChanged(playerStatus);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * A null status is ignored; otherwise this uses the same snapshot loop and size check as the
     * full-screen notifier.
     */
    private void notifyAllADListeners(PlayerStatus playerStatus) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, "#BasePlayerManager--------notifyAllListeners" +
                    "--->>>>>" + playerStatus);
        }

        if (listenerList != null && playerStatus != null) {
            Iterator<IPlayerManagerCallback> iterator = listenerList.iterator();

            while (iterator.hasNext() && listenerList.size() > 0) {
                IPlayerManagerCallback callback = iterator.next();
                try {
                    callback.onADPlayerStatusChanged(playerStatus);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void notifyListener(IVideo video) {
        for (IPlayerManagerCallback listener : listenerList) {
            try {
                listener.onPlayVideo(video);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each listener is called in its own try, so one failure does not stop the others; the series
     * overload below works the same way.
     */
    private void notifyADListener(IPlay ad) {
        for (IPlayerManagerCallback listener : listenerList) {
            try {
                listener.onPlayADInfo(ad);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyADListener(IVideoSeries ad) {
        for (IPlayerManagerCallback listener : listenerList) {
            try {
                listener.onPlayADSeries(ad);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by onNetworkDisconnected after both players have been stopped.
     */
    private void notifyListener(PlayerError error) {
        for (IPlayerManagerCallback listener : listenerList) {
            try {
                listener.onPlayerError(error);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置播放器是否可用（设置是否显示播放界面）
     *
     * @param isEnabled true表示可用
     */
    @Override
    public void setEnabled(boolean isEnabled) {

        // Disabling hides the container with GONE before the sub-managers are told. Enabling does
        // not restore visibility; showPlayerRootView does that.
        if (!isEnabled) {
            getPlayerRootView().setVisibility(View.GONE);
        }

        adPlayerManager.setEnabled(isEnabled);
        videoPlayerManager.setEnabled(isEnabled);
    }

    /**
     * Only the video manager's flag counts, even though setEnabled updates both sides and the play
     * and start methods may disable the ad side alone.
     */
    @Override
    public boolean isEnabled() {
        return videoPlayerManager.isEnabled();
    }

    /**
     * Reports stopped while no video manager exists yet.
     */
    @Override
    public boolean isStopped() {

        if (videoPlayerManager != null) {
            return videoPlayerManager.isStopped();
        }

        return true;
    }
}
