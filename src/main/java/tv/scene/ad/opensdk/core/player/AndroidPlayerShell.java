/*
 * Adapts android.media.MediaPlayer to IAdCorePlayerShell for ad video drawn through a
 * SurfaceHolder. The constructor creates the player and wires its error and completion events to
 * whichever listeners are set later. open sets the source and display, prepares asynchronously and
 * starts once prepared. MediaPlayer's states require open once per player, resetPlay before
 * opening another path, and releasePlay last, after which every call does nothing.
 */
package tv.scene.ad.opensdk.core.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import tv.scene.ad.opensdk.core.SdkStatusCode;
import tv.scene.ad.opensdk.core.player.i.IAdCorePlayerShell;
import tv.scene.ad.opensdk.core.player.i.OnCompletionListener;
import tv.scene.ad.opensdk.core.player.i.OnErrorListener;
import tv.scene.ad.opensdk.core.player.i.OnFirstFrameListener;

/**
 * The SDK's built-in player shell (PlayerType.ANDROID_PLAYER_TYPE), used by MediaSurfaceView when
 * no external shell is given: android.media.MediaPlayer drawing into the view's SurfaceHolder.
 * As in the host's shell, the first frame is reported right after start().
 */
public class AndroidPlayerShell implements IAdCorePlayerShell {
    /**
     * Fixed for the shell's lifetime; every open draws into it, so it must still be valid when
     * open is called.
     */
    private final SurfaceHolder surfaceHolder;
    /**
     * Null only after releasePlay; every method checks it, so calls after release are silently
     * ignored.
     */
    private MediaPlayer mediaPlayer;
    private OnErrorListener onErrorListener;
    private OnFirstFrameListener onFirstFrameListener;
    private OnCompletionListener onCompletionListener;

    /**
     * The player is created here, so listeners can be set and open called straight after
     * construction.
     */
    public AndroidPlayerShell(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        initPlayer();
    }

    @Override
    public void initPlayer() {
        mediaPlayer = new MediaPlayer();
        // Listeners are read when the event fires, not when it is wired, so setting them after
        // construction still works.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (onErrorListener != null) {
                // MediaPlayer's what becomes the code, and extra is passed both as text and as the
                // number.
                onErrorListener.onError(what, String.valueOf(extra), extra);
            }
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener after an error.
            return true;
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });
    }

    @Override
    public void open(String path) {
        open(path, 0);
    }

    /**
     * setDataSource is only valid on a fresh or reset player. A second open without resetPlay
     * throws, and that lands in the catch as OTHER_ERROR.
     */
    @Override
    public void open(String path, final int startPos) {
        // After releasePlay there is no player. open then returns without reporting anything, so
        // no listener hears of the missed play.
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setDisplay(surfaceHolder);
            // Playback starts first and is then moved. For a startPos of 15000 the video starts at
            // 0 and jumps to 15000 ms, and onFirstFrame fires at that point, before any frame is
            // actually drawn.
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                if (startPos != 0) {
                    mp.seekTo(startPos);
                }
                if (onFirstFrameListener != null) {
                    onFirstFrameListener.onFirstFrame();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Source and prepare failures reach the same listener as playback errors. The code is
            // OTHER_ERROR, extra is 0, and the text may be "null" when the exception has no
            // message.
            if (onErrorListener != null) {
                onErrorListener.onError(SdkStatusCode.OTHER_ERROR, String.valueOf(e.getMessage()), 0);
            }
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * There is no separate paused state here: resuming is just start on the same player.
     */
    @Override
    public void resume() {
        start();
    }

    @Override
    public void setTimeout(int milliseconds) {
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        // False both before prepare finishes and after release.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public void startByPreload(PlayAdInfo playAdInfo) {
    }

    /**
     * Returns the player to its idle state, which is required before open can take a new path;
     * listeners set on the shell stay in place.
     */
    @Override
    public void resetPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /**
     * Frees the native player. Nulling the field turns later calls into no-ops, until initPlayer
     * creates a new player.
     */
    @Override
    public void releasePlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnFirstFrameListener(OnFirstFrameListener listener) {
        onFirstFrameListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /** It draws into the SurfaceHolder it was made with, so a parent view is not needed. */
    @Override
    public void setParentView(ViewGroup parentView) {
    }

    @Override
    public void setParentView(ViewGroup parentView, ViewGroup subParent) {
    }

    @Override
    public void adjust(AdJustType adJustType) {
    }

    /**
     * Per-channel volume for MediaPlayer, where 0 is silent and 1 is full.
     */
    @Override
    public void setVolume(float l, float r) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(l, r);
        }
    }

    /**
     * Reports a SurfaceHolder-based render, not a TextureView one.
     */
    @Override
    public boolean isTextureRender() {
        return false;
    }
}
