/*
 * Emulates a timed player over a still image. play loads the picture through the base class
 * loader, and show and hide start and stop a clock made of elapsed plus the time since shownAt. A
 * completion runnable on the handler fires when that clock reaches the url's duration. loadCount
 * tokens let play and stop void loads still in flight, so only the latest picture is ever
 * displayed.
 */
package tvkit.player.image.player;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dradelor.sdk.support.player.manager.engine.PlayerEngineBuilder;
import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.player.PlayerStatusEnum;
import dradelor.sdk.support.player.manager.player.PlayerType;
import tvkit.player.player.BasePlayer;

/**
 * Plays a picture (image ads): shows the url's image and completes once it has been shown for the
 * url's duration; a duration of 0 shows it until stopped. A picture that can't be read is an error.
 */
public class ImagePlayer extends BasePlayer {

    private final ImageView imageView;
    /**
     * True once the current url's bitmap is on screen; start only shows when it is set.
     */
    private boolean loaded;
    private boolean startRequested;
    /**
     * True while the clock runs; hide folds the running time into elapsed and clears it.
     */
    private boolean playing;
    private boolean paused;
    /**
     * Time shown before the current showing, and when the current showing began (uptime).
     */
    private long elapsed;
    private long shownAt;
    /**
     * Bumped by each play and stop; a load whose token no longer matches is ignored.
     */
    private int loadCount;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            // The position is pinned at the duration, so it does not keep growing after
            // completion.
            elapsed = getDuration();
            playing = false;
            notifyStatus(PlayerStatusEnum.PLAYER_STATE_PLAYBACK_COMPLETED);
        }
    };

    public ImagePlayer(PlayerEngineBuilder builder) {
        super(builder);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        playerView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.IMAGE;
    }

    @Override
    public void play(IVideoUrl url) {
        // Stops the previous url's timer before the new one replaces it.
        hide();
        this.playUrl = url;
        loaded = false;
        // A new url starts from 0; start(progress) or seekTo before the load finishes changes
        // that, and show picks it up.
        elapsed = 0;
        final int load = ++loadCount;
        notifyStatus(PlayerStatusEnum.PLAYER_STATE_PREPARING);
        loadImage(url.getUrl(), new ImageListener() {
            @Override
            public void onImage(Bitmap bitmap) {
                // A stale or post-release load changes nothing, not even an error.
                if (load != loadCount || released) return;
                if (bitmap == null) {
                    notifyError(MediaPlayer.MEDIA_ERROR_IO, "image not read: " + playUrl.getUrl());
                    return;
                }
                imageView.setImageBitmap(bitmap);
                loaded = true;
                notifyStatus(PlayerStatusEnum.PLAYER_STATE_PREPARED);
                // Shows at once only if start came first; otherwise it waits for a later start
                // call.
                if (startRequested) {
                    show();
                }
            }
        });
    }

    private void show() {
        playing = true;
        paused = false;
        shownAt = SystemClock.uptimeMillis();
        // A duration of 0 schedules no completion, so the picture stays until stopped.
        if (getDuration() > 0) {
            // Only the remaining time is waited. For a duration of 5000 with 2000 already shown,
            // completion comes 3000 ms later; a position past the duration completes on the next
            // handler pass.
            handler.postDelayed(completion, Math.max(0, getDuration() - elapsed));
        }
        notifyStatus(PlayerStatusEnum.PLAYER_STATE_PLAYING);
    }

    private void hide() {
        handler.removeCallbacks(completion);
        if (playing) {
            // Adds this showing's time. For example, 2000 ms shown before plus 1500 ms now gives
            // an elapsed of 3500.
            elapsed += SystemClock.uptimeMillis() - shownAt;
            playing = false;
        }
    }

    @Override
    public void start(long progress) {
        // Ends the running showing first, so the new position replaces it instead of adding to it.
        hide();
        elapsed = progress;
        start();
    }

    @Override
    public void start() {
        startRequested = true;
        // Not restarted while already playing, which keeps the timer and shownAt intact.
        if (loaded && !playing) {
            show();
        }
    }

    @Override
    public void pause() {
        // The position is kept, so the next start continues the remaining time.
        startRequested = false;
        hide();
        paused = true;
        notifyStatus(PlayerStatusEnum.PLAYER_STATE_PAUSED);
    }

    @Override
    public void stop() {
        hide();
        startRequested = false;
        paused = false;
        loaded = false;
        // Voids any load in flight, so a picture arriving after stop is never shown.
        loadCount++;
        notifyStopped();
    }

    @Override
    public void reset() {
        // Also clears the picture and the url, so getDuration then returns 0.
        stop();
        playUrl = null;
        imageView.setImageDrawable(null);
        notifyStatus(PlayerStatusEnum.PLAYER_STATE_IDLE);
    }

    @Override
    public void release() {
        super.release();
        stop();
    }

    @Override
    public void seekTo(long msec) {
        // Read before hide clears it, so only a running clock restarts from the new place.
        boolean wasPlaying = playing;
        hide();
        elapsed = msec;
        if (wasPlaying) {
            show();
        }
    }

    @Override
    public long getDuration() {
        return playUrl != null ? playUrl.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        // Live while playing; for example, an elapsed of 2000 with shownAt 1500 ms ago gives 3500.
        return playing ? elapsed + SystemClock.uptimeMillis() - shownAt : elapsed;
    }

    @Override
    public long getBufferPercentage() {
        // A picture has no partial buffering: it is either fully loaded or not at all.
        return loaded ? 100 : 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }
}
