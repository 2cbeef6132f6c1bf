/*
 * Gives each engine's player a view, a callback list and the state the engine sets, and turns
 * player events into callback calls. A subclass calls init with the configuration before anything
 * reads the size or full-screen state. It sets playUrl when it plays and reports through
 * notifyStatus, notifyError and notifyStopped. Release marks the player released and empties the
 * callback list, so later reports reach nobody and a queued stop report is dropped. The
 * main-looper handler brings deferred work and work from other threads back to the main thread,
 * and every optional feature returns null or does nothing until a subclass overrides it.
 */
package tvkit.player.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import dradelor.sdk.support.player.manager.aspect.AspectRatio;
import dradelor.sdk.support.player.manager.decode.Decode;
import dradelor.sdk.support.player.manager.definition.Definition;
import dradelor.sdk.support.player.manager.engine.PlayerEngineBuilder;
import dradelor.sdk.support.player.manager.log.PLog;
import dradelor.sdk.support.player.manager.manager.PlayerConfiguration;
import dradelor.sdk.support.player.manager.model.IPlayerDimension;
import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.player.IPlayer;
import dradelor.sdk.support.player.manager.player.IPlayerCallback;
import dradelor.sdk.support.player.manager.player.PlayerError;
import dradelor.sdk.support.player.manager.player.PlayerStatus;
import dradelor.sdk.support.player.manager.player.PlayerStatusEnum;
import dradelor.sdk.support.player.manager.rate.PlayRate;
import dradelor.sdk.support.player.manager.volume.IPlayerVolume;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the engines' players share: the view they draw in, the callbacks and the state the engine
 * pushes (enabled, stopped, volume, size). Calls and events are on the main thread. Definitions
 * are the engine's (it holds the url list); rate, decoder and aspect ratio are the media player's.
 */
public abstract class BasePlayer implements IPlayer {
    protected static final String TAG = "PlayerManager";

    protected final Context context;
    /**
     * Bound to the main looper, so notifyStopped's deferred report and loadImage's result both run
     * on the main thread, after whatever message is running now.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Container the engine attaches to the manager's player layer.
     */
    protected final FrameLayout playerView;
    protected PlayerConfiguration configuration;
    protected IVideoUrl playUrl;
    /**
     * Set by release and read by the stop report only when that report finally runs, so a release
     * in the same main-thread turn suppresses STOP.
     */
    protected boolean released;

    /**
     * A copy-on-write list: each notify loop walks a snapshot, so a callback that registers,
     * unregisters or releases during a report causes no ConcurrentModificationException.
     */
    private final List<IPlayerCallback> callbackList = new CopyOnWriteArrayList<>();
    private IPlayerVolume volume;
    private boolean enabled;
    private boolean stopped;

    public BasePlayer(PlayerEngineBuilder builder) {
        this.context = builder.getContext();
        playerView = new FrameLayout(context);
        // A builder that asks for a transparent background wins over its colour; otherwise the
        // builder's colour fills the container behind the picture.
        playerView.setBackgroundColor(builder.isPlayerBackgroundTransparent()
                ? Color.TRANSPARENT : builder.getPlayerBackgroundColor());
    }

    @Override
    public void init(PlayerConfiguration configuration) {
        // Must run before the size, full-screen and dimension getters, which all read
        // configuration; configuration must not be null, since its volume is read at once.
        this.configuration = configuration;
        // Seeds the volume from the configuration without applying it or telling callbacks; only
        // setVolume does those.
        this.volume = configuration.getPlayerVolume();
    }

    @Override
    public void registerPlayerCallback(IPlayerCallback callback) {
        // The contains check keeps a callback from being listed twice, so it gets each report once
        // however often it registers.
        if (!callbackList.contains(callback)) {
            callbackList.add(callback);
        }
    }

    @Override
    public void unregisterPlayerCallback(IPlayerCallback callback) {
        callbackList.remove(callback);
    }

    protected void notifyStatus(PlayerStatusEnum statusEnum) {
        // A new status object for every report, tagged with this player's type, so no callback
        // holds one that a later report changes.
        PlayerStatus status = new PlayerStatus(getPlayerType());
        status.status = statusEnum;
        // The message is built only when debug logging is on, so the string concatenation costs
        // nothing otherwise.
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "#----player status--->>>>>" + status);
        }
        for (IPlayerCallback callback : callbackList) {
            callback.onPlayerStatusChanged(status);
        }
    }

    /**
     * Reports the error, then the ERROR status; a callback that releases this player on the error
     * (the manager moving on) ends the report there.
     */
    protected void notifyError(int code, String message) {
        PlayerError error = new PlayerError(getPlayerType(), message, code);
        for (IPlayerCallback callback : callbackList) {
            callback.onPlayerError(error);
        }
        notifyStatus(PlayerStatusEnum.PLAYER_STATE_ERROR);
    }

    /**
     * STOP is reported after the current call: a stop that is followed by release (the manager's
     * way of ending a series) reports nothing, a stop alone (the end of a free trial) reports it.
     */
    protected void notifyStopped() {
        // Posting defers the check to a later main-thread turn; by then a release that followed
        // the stop in the same call has already set released.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    notifyStatus(PlayerStatusEnum.PLAYER_STATE_STOP);
                }
            }
        });
    }

    protected List<IPlayerCallback> getCallbacks() {
        return callbackList;
    }

    /**
     * Plays on a paused player.
     */
    @Override
    public void resume() {
        // Does nothing unless paused; listeners hear RESUMED before start runs.
        if (isPaused()) {
            notifyStatus(PlayerStatusEnum.PLAYER_STATE_RESUMED);
            start();
        }
    }

    @Override
    public void release() {
        // Set before the clear so that any stop report already queued sees it and stays silent.
        released = true;
        callbackList.clear();
    }

    /**
     * Reads an image from a file path or an url off the main thread and hands it back on the main
     * thread; null when it can't be read.
     */
    protected void loadImage(final String url, final ImageListener listener) {
        // Each call starts its own thread named player-image; nothing here limits how many run at
        // once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // A value starting with a slash is opened as a local file and anything else as a
                // URL; a bare name such as a.png has no scheme, so new URL throws and the listener
                // gets null.
                try (InputStream in = url.startsWith("/") ? new FileInputStream(url) : new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    PLog.e(TAG, "#----image not read--->>>>>" + url + "--->>>" + e);
                }
                final Bitmap result = bitmap;
                // The listener is always called on the main thread, once per load, with either the
                // bitmap or null.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onImage(result);
                    }
                });
            }
        }, "player-image").start();
    }

    protected interface ImageListener {
        void onImage(Bitmap bitmap);
    }

    @Override
    public View getPlayerView() {
        return playerView;
    }

    @Override
    public IVideoUrl getPlayUrl() {
        return playUrl;
    }

    @Override
    public void setVolume(IPlayerVolume playerVolume) {
        // The volume is stored first, then applied to the media, then reported; callbacks hear
        // left and right even when nothing changed, and a null volume fails at getLeftVolume.
        this.volume = playerVolume;
        applyVolume(playerVolume);
        for (IPlayerCallback callback : callbackList) {
            callback.onPlayerVolumeChanged(playerVolume.getLeftVolume(), playerVolume.getRightVolume());
        }
    }

    /**
     * Sets the gain on the media player; nothing to do for a player without sound.
     */
    protected void applyVolume(IPlayerVolume playerVolume) {
    }

    @Override
    public IPlayerVolume getVolume() {
        return volume;
    }

    /**
     * The size of the player's box: full or default, as the configuration stands.
     */
    @Override
    public int getPlayerWidth() {
        // Picks the full-screen or the default width from the configuration at call time; with
        // full screen on and a full width of 1920, it returns 1920 whatever the default is.
        return isFullScreen() ? configuration.getFullPlayerWidth() : configuration.getDefaultPlayerWidth();
    }

    @Override
    public int getPlayerHeight() {
        return isFullScreen() ? configuration.getFullPlayerHeight() : configuration.getDefaultPlayerHeight();
    }

    @Override
    public boolean isFullScreen() {
        return configuration.isFullScreen();
    }

    @Override
    public void changeToFullScreen(boolean isFullScreen) {
        // The argument is not read; the new size comes from configuration.isFullScreen, so the
        // configuration must already show the new mode when this is called.
        onSizeChanged();
    }

    @Override
    public void setPlayerDimension(IPlayerDimension playerDimension) {
        onSizeChanged();
    }

    /**
     * The box changed size; a player that lays out its picture by it does so here.
     */
    protected void onSizeChanged() {
    }

    @Override
    public void setPlayerSize(int width, int height) {
    }

    @Override
    public IPlayerDimension getPlayerDimension() {
        return configuration.getPlayerDimension();
    }

    @Override
    public void setEnabled(boolean enable) {
        // Only stored for the engine to read back; nothing in this class acts on this flag or on
        // the stopped flag.
        this.enabled = enable;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    @Override
    public List<Definition> getAllDefinition() {
        // Null rather than an empty list, so a caller must check before iterating.
        return null;
    }

    @Override
    public Definition getCurrentDefinition() {
        // Follows the URL being played; null until a subclass sets playUrl.
        return playUrl != null ? playUrl.getDefinition() : null;
    }

    @Override
    public void setDefinition(Definition definition) {
    }

    /**
     * The rate, decoder and aspect-ratio members return null or do nothing until the media
     * player's subclass overrides them.
     */
    @Override
    public void setAspectRatio(AspectRatio aspectRatio) {
    }

    @Override
    public AspectRatio getCurrentAspectRatio() {
        return null;
    }

    @Override
    public List<AspectRatio> getAllAspectRatio() {
        return null;
    }

    @Override
    public void setPlayRate(PlayRate playRate) {
    }

    @Override
    public PlayRate getCurrentPlayRate() {
        return null;
    }

    @Override
    public List<PlayRate> getAllPlayRate() {
        return null;
    }

    @Override
    public List<Decode> getDecodeList() {
        return null;
    }

    @Override
    public Decode getCurrentDecode() {
        return null;
    }

    @Override
    public void setDecode(Decode decode) {
    }
}
