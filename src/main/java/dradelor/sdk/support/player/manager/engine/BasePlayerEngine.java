/*
 * Adapts one underlying IPlayer, created by a subclass, into a player engine that validates
 * playback requests and fans events out to registered engine callbacks. init stores the
 * configuration, lets the subclass build mPlayer in initPlayer, then wires volume and callbacks
 * and announces PLAYER_ENGINE_INIT_SUCCESS. Playback enters through playSeries, playUrls or play,
 * in that chain, and each step is gated by the enabled flag, a network check and the stopped flag,
 * while the URL list and index are kept for next/previous navigation. Most other methods forward
 * to mPlayer and fall back to 0, false or null when there is none. Nothing plays until
 * setEnabled(true), and after stop or release only setStopped(false) lets playback through again.
 */
package dradelor.sdk.support.player.manager.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import dradelor.sdk.support.player.manager.aspect.AspectRatio;
import dradelor.sdk.support.player.manager.decode.Decode;
import dradelor.sdk.support.player.manager.definition.Definition;
import dradelor.sdk.support.player.manager.log.PLog;
import dradelor.sdk.support.player.manager.manager.PlayerConfiguration;
import dradelor.sdk.support.player.manager.model.IPlayUrl;
import dradelor.sdk.support.player.manager.model.IPlayerDimension;
import dradelor.sdk.support.player.manager.model.IVideoSeries;
import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.player.DefaultPlayerCallback;
import dradelor.sdk.support.player.manager.player.IPlayer;
import dradelor.sdk.support.player.manager.player.IPlayerCallback;
import dradelor.sdk.support.player.manager.player.PlayerError;
import dradelor.sdk.support.player.manager.player.PlayerType;
import dradelor.sdk.support.player.manager.rate.PlayRate;
import dradelor.sdk.support.player.manager.utils.Preconditions;
import dradelor.sdk.support.player.manager.volume.IPlayerVolume;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Extends DefaultPlayerCallback so that the engine itself can be registered on mPlayer as a player
 * callback in initEnginePlayer.
 */
public abstract class BasePlayerEngine extends DefaultPlayerCallback implements IPlayerEngine {
    protected static final String TAG = "PlayerManager";

    //data
    protected IPlayUrl      playUrl;//播放URL
    /**
     * Set together with playUrlIndex only by playUrls, and nulled by reset and release.
     */
    protected List<IVideoUrl> videoUrlList;  //需要播放的视频片源
    /**
     * Index into videoUrlList of the URL last chosen; it is -1 after reset or release.
     */
    protected int             playUrlIndex;      //当前播放片源索引
    /**
     * Last URL that passed the checks in play, recorded just before listeners are told about it.
     */
    protected IVideoUrl mCurrentVideoUrl;  //当前播放的片源
    /**
     * Only playSeries assigns this, and it is never cleared.
     */
    private IVideoSeries seriesModel;

    protected Context context;

    protected ViewGroup playerParentView;//播放器的parent布局

    /**
     * Engine-level callbacks; each one is also registered on mPlayer, so it gets both engine
     * events and player events.
     */
    protected List<IPlayerEngineCallback> listenerList;

    /**
     * Set true by stop and release; while true, the play, start, seek, resume and pause methods
     * return without doing anything.
     */
    private boolean isPlayStopped = false;
    /**
     * Starts false, so every playback request is ignored until setEnabled(true) is called.
     */
    private boolean enabled = false;

    /**
     * Assigned by the subclass in initPlayer and set to null by release, after which every
     * forwarding method returns its default.
     */
    protected IPlayer mPlayer;
    protected PlayerConfiguration configuration;
    protected PlayerEngineBuilder builder;

    public BasePlayerEngine(PlayerEngineBuilder builder) {
        super();

        // Copy-on-write because callbacks may be added or removed, from other threads or by a
        // callback itself, while events are being sent.
        this.listenerList = new CopyOnWriteArrayList<IPlayerEngineCallback>();

        this.builder = builder;

        // The context is later used by isNetworkConnected to reach the connectivity service.
        this.context = builder.getContext();

        this.playerParentView = builder.getPlayerParentView();

        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, "#--------BasePlayerEngine---constructor---->>>>>");
        }
    }

    @Override
    public void init(PlayerConfiguration configuration) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, "#BasePlayerEngine--------init--->>>>>");
        }

        // Stored before initPlayer runs, so it is already available while the subclass builds the
        // player.
        this.configuration = configuration;

        // Expected to assign mPlayer; if it stays null, initEnginePlayer is skipped and no
        // init-success status is sent.
        initPlayer();

        if (mPlayer != null) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, "#BasePlayerEngine--------播放器已经初始化--->>>>>");
            }

            initEnginePlayer();

        } else {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, "#BasePlayerEngine--------播放器没有初始化--->>>>>");
            }
        }
    }

    protected abstract void initPlayer();

    protected void initEnginePlayer() {
        // Needs the configuration set by init; if mPlayer is null, setVolume only logs.
        setVolume(configuration.getPlayerVolume());

        if (mPlayer != null) {
            // The engine receives the player's events itself. Separately,
            // registerPlayerEngineCallback also hands each engine callback to the player; those
            // registered before this player existed are handed on here.
            mPlayer.registerPlayerCallback(this);
            for (IPlayerEngineCallback callback : listenerList) {
                mPlayer.registerPlayerCallback(callback);
            }
        }

        // Sent through the guarded notifier, so a listener that throws does not stop the others
        // from seeing the init result.
        PlayerEngineStatus playerEngineStatus = new PlayerEngineStatus();
        playerEngineStatus.playerEngineStatus = PlayerEngineStatusEnum.PLAYER_ENGINE_INIT_SUCCESS;
        notifyPlayerEngineStatusChanged(playerEngineStatus);
    }

    @Override
    public void playSeries(IVideoSeries seriesModel) {
        // The checks run in a fixed order: enabled, then network (reported as error -9000), then
        // stopped. A disabled engine therefore reports nothing, even with no network.
        if (!isEnabled()) return;

        if (!isNetworkConnected()) {
            PlayerError playerError = new PlayerError(getPlayerType(), "", -9000);
            notifyListeners(playerError);
            return;
        }

        if (isStopped()) return;

        // Recorded before playUrls validates the URL list, so it changes even when playUrls then
        // rejects the request.
        this.seriesModel = seriesModel;

        this.playUrl = seriesModel.getPlayUrl();

        playUrls(playUrl);
    }


    @Override
    public void playUrls(IPlayUrl playUrl) {
        if (!isEnabled()) return;

        if (!isNetworkConnected()) {
            PlayerError playerError = new PlayerError(getPlayerType(), "", -9000);
            notifyListeners(playerError);
            return;
        }

        // A null IPlayUrl, a null list and an empty list are all reported as error -9002 before
        // the stopped check.
        if (playUrl == null ||
                playUrl.getUrlList() == null || playUrl.getUrlList().size() <= 0) {


            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.e(TAG, "playUrl is null...");
            }

            PlayerError playerError = new PlayerError(getPlayerType(), "", -9002);
            notifyListeners(playerError);

            return;
        }

        if (isStopped()) return;

        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, "#BasePlayerManager--------playUrls--->>>>>" + playUrl);
        }

        this.playUrl = playUrl;

        // The starting URL comes from the IPlayUrl itself. For example, an index of 1 with three
        // URLs plays the second one. The index must lie within the list, or List.get throws.
        this.playUrlIndex = playUrl.getUrlIndex();

        this.videoUrlList = playUrl.getUrlList();

        IVideoUrl videoUrl = videoUrlList.get(playUrlIndex);

        play(videoUrl);
    }

    @Override
    public void play(IVideoUrl videoUrl) {
        if (!isEnabled()) return;

        if (!isNetworkConnected()) {
            PlayerError playerError = new PlayerError(getPlayerType(), "", -9000);
            notifyListeners(playerError);
            return;
        }

        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, "#BasePlayerEngine--------play--->>>>>" + videoUrl);
        }

        // The stopped check comes before the null check, so a stopped engine returns silently
        // instead of reporting -9002 for a null URL.
        if (isStopped()) return;

        if (videoUrl == null) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, "#BasePlayerEngine--------play---(url == null)--->>>>>" + videoUrl);
            }

            PlayerError playerError = new PlayerError(getPlayerType(), "", -9002);
            notifyListeners(playerError);

            return;
        }

        this.mCurrentVideoUrl = videoUrl;

        // These calls are not wrapped in try, unlike the notifyListeners helpers, so an exception
        // from a listener here leaves play and the player is not asked to play.
        for (IPlayerEngineCallback listener : listenerList) {
            listener.onPlayUrl(videoUrl);
        }

        // Checked again because a listener may call stop during onPlayUrl. In that case the player
        // is stopped and released instead of playing the URL.
        if (isStopped()) {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
            }

            return;
        }

        if (mPlayer != null) {
            mPlayer.play(videoUrl);
        }
    }

    @Override
    public void playNextUrl() {
        if (!isEnabled()) return;

        if (!isNetworkConnected()) {
            PlayerError playerError = new PlayerError(getPlayerType(), "", -9000);
            notifyListeners(playerError);
            return;
        }

        if (isStopped()) return;

        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, "#BasePlayerManager--------playNextUrl--->>>>>");
        }

        // With 3 URLs at index 2, 2 + 1 < 3 is false, so listeners get onNoUrlCanPlay(true) and
        // the index stays put; so they do with no videoUrlList (none played yet, or after reset).
        if (videoUrlList != null && playUrlIndex + 1 < videoUrlList.size()) {
            // The pre-increment moves the stored index to the URL being played. For example, index
            // 0 with two URLs becomes 1 and plays the second.
            IVideoUrl videoUrl = videoUrlList.get(++playUrlIndex);
            play(videoUrl);
        } else {
            for (IPlayerEngineCallback listener : listenerList) {
                listener.onNoUrlCanPlay(true);
            }
        }
    }

    @Override
    public void playPreviousUrl() {
        if (!isEnabled()) return;

        if (!isNetworkConnected()) {
            PlayerError playerError = new PlayerError(getPlayerType(), "", -9000);
            notifyListeners(playerError);
            return;
        }

        if (isStopped()) return;

        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, "#BasePlayerManager--------playPreviousUrl--->>>>>");
        }

        // From index 2 the index becomes 1 and that URL plays. From index 0, -1 >= 0 is false, so
        // listeners get onNoUrlCanPlay(false), where false marks the start of the list and true
        // the end.
        if (playUrlIndex - 1 >= 0) {
            IVideoUrl videoUrl = videoUrlList.get(--playUrlIndex);
            play(videoUrl);
        } else {
            for (IPlayerEngineCallback listener : listenerList) {
                listener.onNoUrlCanPlay(false);
            }
        }
    }

    /**
     * Unlike the play methods, there is no network check here; only the enabled and stopped gates
     * and a present player are required.
     */
    @Override
    public void start(long msec) {
        if (!isEnabled()) return;

        if (isStopped()) return;

        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, "#BasePlayerEngine--------start--->>>>>" + msec);
        }

        if (mPlayer == null) return;

        mPlayer.start(msec);
    }


    @Override
    public void start() {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#--------start--->>>>>");
        }

        if (!isEnabled()) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--------start--is not Enabled->>>>>");
            }

            return;
        }

        if (isStopped()) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--------start--isStopped->>>>>");
            }

            return;
        }

        if (mPlayer == null) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--------start--mPlayer is null->>>>>");
            }

            return;
        }

        mPlayer.start();
    }

    @Override
    public void stop() {
        // setStopped also passes the flag to the player before it is stopped, so both stay in the
        // stopped state until setStopped(false).
        setStopped(true);

        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    /**
     * Neither the stopped flag nor the callbacks are touched here. Because the list is cleared, a
     * following playNextUrl reports onNoUrlCanPlay(true).
     */
    @Override
    public void reset() {
        if (mPlayer != null) {
            mPlayer.reset();
        }

        this.videoUrlList = null;
        this.playUrlIndex = -1;
        this.mCurrentVideoUrl = null;
    }

    @Override
    public void release() {
        // Each step has its own try, so a failure while releasing the player still clears the
        // callbacks and the URL state.
        setStopped(true);

        try {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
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

        this.videoUrlList = null;
        this.playUrlIndex = -1;
        this.mCurrentVideoUrl = null;
    }

    @Override
    public void seekTo(long msec) {
        // seekTo, resume and pause share the same silent gates: enabled, not stopped, and a player
        // present.
        if (!isEnabled()) return;

        if (isStopped()) return;

        if (mPlayer == null) return;

        mPlayer.seekTo(msec);
    }

    @Override
    public void resume() {
        if (!isEnabled()) return;

        if (isStopped()) return;

        if (mPlayer == null) return;

        mPlayer.resume();
    }

    @Override
    public void pause() {
        if (!isEnabled()) return;

        if (isStopped()) return;

        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * With no player, both playing and paused read false.
     */
    @Override
    public boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }

        return false;
    }

    @Override
    public boolean isPaused() {
        if (mPlayer != null) {
            return mPlayer.isPaused();
        }

        return false;
    }

    @Override
    public long getBufferPercentage() {
        // The numeric getters return 0 when there is no player, whether none was created yet or
        // release has run.
        if (mPlayer == null) return 0;

        return mPlayer.getBufferPercentage();
    }

    @Override
    public long getCurrentPosition() {
        if (mPlayer == null) return 0;

        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (mPlayer == null) return 0;

        return mPlayer.getDuration();
    }

    @Override
    public Definition getCurrentDefinition() {
        // Definition, aspect ratio, play rate and decode getters return null when there is no
        // player; the matching setters do nothing then.
        if (mPlayer == null) return null;

        return mPlayer.getCurrentDefinition();
    }

    @Override
    public List<Definition> getAllDefinition() {
        if (mPlayer == null) return null;

        return mPlayer.getAllDefinition();
    }

    @Override
    public List<AspectRatio> getAllAspectRatio() {
        if (mPlayer != null) {
            return mPlayer.getAllAspectRatio();
        }

        return null;
    }

    @Override
    public AspectRatio getCurrentAspectRatio() {
        if (mPlayer != null) {
            return mPlayer.getCurrentAspectRatio();
        }

        return null;
    }

    @Override
    public void setAspectRatio(AspectRatio aspectRatio) {
        if (mPlayer != null) {
            mPlayer.setAspectRatio(aspectRatio);
        }
    }

    @Override
    public void setDefinition(Definition definition) {
        if (mPlayer == null) return;

        mPlayer.setDefinition(definition);
    }

    @Override
    public List<PlayRate> getAllPlayRate() {
        if (mPlayer != null) {
            return mPlayer.getAllPlayRate();
        }

        return null;
    }

    @Override
    public PlayRate getCurrentPlayRate() {
        if (mPlayer != null) {
            return mPlayer.getCurrentPlayRate();
        }

        return null;
    }

    @Override
    public void setPlayRate(PlayRate playRate) {
        if (mPlayer != null) {
            mPlayer.setPlayRate(playRate);
        }
    }

    @Override
    public List<Decode> getDecodeList() {
        if (mPlayer != null) {
            return mPlayer.getDecodeList();
        }

        return null;
    }

    @Override
    public Decode getCurrentDecode() {
        if (mPlayer != null) {
            return mPlayer.getCurrentDecode();
        }
        return null;
    }

    @Override
    public void setDecode(Decode decode) {
        if (mPlayer != null) {
            mPlayer.setDecode(decode);
        }
    }

    @Override
    public void unregisterPlayerEngineCallback(IPlayerEngineCallback callback) {
        Preconditions.checkNotNull(callback);
        // Reverses registerPlayerEngineCallback on both the engine list and the current player.
        listenerList.remove(callback);

        //在这里删除listener
        if(mPlayer != null){
            mPlayer.unregisterPlayerCallback(callback);
        }
    }

    @Override
    public void registerPlayerEngineCallback(IPlayerEngineCallback callback) {
        Preconditions.checkNotNull(callback);
        // The list accepts duplicates, so registering the same callback twice makes it receive
        // each event twice. If the player does not exist yet, initEnginePlayer registers the
        // callback on it later.
        listenerList.add(callback);

        //在这里注册listener
        if(mPlayer != null){
            mPlayer.registerPlayerCallback(callback);
        }
    }

    /**
     * The brace-less if guards the whole loop. Each listener gets its own try, so one listener
     * throwing does not stop delivery to the rest.
     */
    protected void notifyPlayerEngineStatusChanged(PlayerEngineStatus playerEngineStatus){
        //通知播放器引擎状态变化
        if(listenerList != null && listenerList.size() > 0)
        for (IPlayerEngineCallback listener : listenerList) {
            try {
                listener.onPlayerEngineStatusChanged(playerEngineStatus);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public PlayerConfiguration getConfiguration() {
        return configuration;
    }

    public PlayerEngineBuilder getPlayerEngineBuilder(){
        return builder;
    }

    /**
     * Errors built in this class carry whatever this returns, which is null unless a subclass
     * overrides it.
     */
    @Override
    public PlayerType getPlayerType() {
        return null;
    }

    /**
     * Returns the URL the player currently reports, not the playUrl field held by this engine.
     */
    @Override
    public IVideoUrl getPlayUrl() {
        if (mPlayer != null) {
            IVideoUrl playUrl = mPlayer.getPlayUrl();

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-------getPlayUrl---->>>>>" + playUrl);
            }

            return playUrl;
        }

        return null;
    }

    @Override
    public void changeToFullScreen(boolean isLandscape) {
        // Full-screen switching is skipped when the player has no view, even though a player
        // exists.
        if (getPlayerView() == null) return;

        if (mPlayer != null) {
            mPlayer.changeToFullScreen(isLandscape);
        }
    }

    @Override
    public boolean isFullScreen() {
        if (mPlayer != null) {
            return mPlayer.isFullScreen();
        }

        return false;
    }

    @Override
    public void setPlayerDimension(IPlayerDimension playerDimension) {
        // Written to the configuration first, so getPlayerDimension returns it even without a
        // player. Needs init to have set configuration.
        configuration.setPlayerDimension(playerDimension);

        if (mPlayer != null) {
            mPlayer.setPlayerDimension(playerDimension);
        }
    }

    @Override
    public void setPlayerSize(int width, int height) {

    }

    @Override
    public IPlayer getPlayer() {
        return mPlayer;
    }

    @Override
    public View getPlayerView() {
        if (mPlayer != null) {
            View view = mPlayer.getPlayerView();

            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#--------getPlayerView--->>>>>" + view);
            }

            return view;
        }

        return null;
    }

    /**
     * Ignores a null status. The iterator works on a snapshot, and the size test in the loop
     * condition ends delivery early if the list is emptied during the loop.
     */
    protected void notifyListeners(PlayerEngineStatus playerEngineStatus) {
        if (listenerList == null) return;
        if (playerEngineStatus == null) return;

        for (Iterator<IPlayerEngineCallback> iterator = listenerList.iterator();
             iterator.hasNext() && listenerList.size() > 0; ) {
            try {
                IPlayerEngineCallback listener = iterator.next();
                listener.onPlayerEngineStatusChanged(playerEngineStatus);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public IVideoSeries getSeriesModel() {
        return seriesModel;
    }

    @Override
    public int getPlayerWidth() {
        if (mPlayer == null) return 0;

        return mPlayer.getPlayerWidth();
    }

    @Override
    public int getPlayerHeight() {
        if (mPlayer == null) return 0;

        return mPlayer.getPlayerHeight();
    }

    @Override
    public void registerPlayerCallback(IPlayerCallback playerCallback) {
        // Plain player callbacks are refused on the engine; callers must use
        // registerPlayerEngineCallback, which also registers the callback on the player.
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterPlayerCallback(IPlayerCallback playerCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IPlayerDimension getPlayerDimension() {
        // Reads from the configuration rather than the player, so it works without a player once
        // init has run.
        return configuration.getPlayerDimension();
    }

    /**
     * 设置音量
     */
    @Override
    public void setVolume(IPlayerVolume playerVolume) {
        if (mPlayer != null) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-------------setVolume---------->>>>>" + playerVolume + "----->>>" + mPlayer);
            }

            mPlayer.setVolume(playerVolume);
        } else {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-------------setVolume-----mPlayer IS NULL----->>>>>" + playerVolume + "----->>>" + mPlayer);
            }
        }
    }

    /**
     * 得到音量
     */
    @Override
    public IPlayerVolume getVolume() {
        if (mPlayer != null) {
            return mPlayer.getVolume();
        }

        return null;
    }

    /**
     * A null error is ignored. The element is assigned to an IPlayerCallback variable because
     * onPlayerError is declared there and engine callbacks are assignable to it.
     */
    protected void notifyListeners(PlayerError exception) {
        if (listenerList == null) return;

        if (exception == null) return;

        for (Iterator<IPlayerEngineCallback> iterator = listenerList.iterator();
             iterator.hasNext() && listenerList.size() > 0; ) {
            try {
                IPlayerCallback listener = iterator.next();
                listener.onPlayerError(exception);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * True only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    protected boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mirrored to the player so that both layers apply the same enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (mPlayer != null) {
            mPlayer.setEnabled(enabled);
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isStopped() {
        return isPlayStopped;
    }

    /**
     * The only way to clear the flag that stop and release set; it is also mirrored to the player.
     */
    @Override
    public void setStopped(boolean isPlayStopped) {
        this.isPlayStopped = isPlayStopped;
        if (mPlayer != null) {
            mPlayer.setStopped(isPlayStopped);
        }
    }

    /**
     * The outer size check skips creating an iterator when there are no listeners. Each listener's
     * call is guarded so the rest still get the new definition.
     */
    protected void notifyListeners(Definition currentDefinition) {
        if (listenerList == null) return;

        if (listenerList.size() > 0) {
            for (Iterator<IPlayerEngineCallback> iterator = listenerList.iterator();
                 iterator.hasNext() && listenerList.size() > 0; ) {
                try {
                    IPlayerEngineCallback listener = iterator.next();
                    listener.onDefinitionChanged(currentDefinition);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Same delivery pattern as the single-definition notifier, passing the whole list to
     * onAllDefinitionChanged.
     */
    protected void notifyListeners(List<Definition> allDefinition) {
        if (listenerList == null) return;

        if (listenerList.size() > 0) {
            for (Iterator<IPlayerEngineCallback> iterator = listenerList.iterator();
                 iterator.hasNext() && listenerList.size() > 0; ) {
                try {
                    IPlayerEngineCallback listener = iterator.next();
                    listener.onAllDefinitionChanged(allDefinition);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }
    }


}
