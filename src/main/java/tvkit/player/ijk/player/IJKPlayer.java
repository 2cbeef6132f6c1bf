/*
 * Drives one ijkplayer instance at a time for the IJK engines, drawing on a SurfaceView in
 * playerView with a watermark ImageView above it. play sets the url and calls open, which discards
 * any previous instance, sets the decoder and prepares asynchronously. open's listeners ignore
 * events from discarded instances. start, seekTo and setPlayRate may arrive before preparation:
 * they are kept in startRequested, startPosition and playRate and applied by startMedia once
 * onPrepared fires. Status goes out through notifyStatus, notifyError and the base class
 * callbacks.
 */
package tvkit.player.ijk.player;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dradelor.sdk.support.player.manager.aspect.AspectRatio;
import dradelor.sdk.support.player.manager.aspect.AspectRatioManager;
import dradelor.sdk.support.player.manager.decode.Decode;
import dradelor.sdk.support.player.manager.engine.PlayerEngineBuilder;
import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.player.IPlayerCallback;
import dradelor.sdk.support.player.manager.player.PlayerInfo;
import dradelor.sdk.support.player.manager.player.PlayerStatusEnum;
import dradelor.sdk.support.player.manager.player.PlayerType;
import dradelor.sdk.support.player.manager.rate.PlayRate;
import dradelor.sdk.support.player.manager.volume.IPlayerVolume;
import dradelor.sdk.support.player.manager.watermark.IWatermarkContent;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tvkit.player.player.BasePlayer;

import java.util.Arrays;
import java.util.List;

/**
 * The media player of the IJK engines: one IjkMediaPlayer per url on a SurfaceView, with the url's
 * watermark drawn over it. start() may come before the url is prepared; playback then starts (at
 * the asked position) once it is. Switching the decoder opens the url again where it was.
 */
public class IJKPlayer extends BasePlayer {

    private final SurfaceView surfaceView;
    private final ImageView watermarkView;
    /**
     * Null while the surface does not exist; a player created then gets its display when
     * surfaceCreated fires.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * The only live instance. Listeners compare against it to drop events from instances already
     * released by open or stop.
     */
    private IjkMediaPlayer mediaPlayer;
    /**
     * True only between onPrepared and the next open, stop or release. The getters use it to
     * return 0 rather than query an unprepared player.
     */
    private boolean prepared;
    /**
     * Whether playback should begin once preparation ends. start sets it; pause, stop and release
     * clear it.
     */
    private boolean startRequested;
    private boolean paused;
    /**
     * Pending position in ms, applied by the next startMedia and then reset to 0, so a later plain
     * start does not seek again.
     */
    private long startPosition;
    /**
     * Last percentage reported by the player; reset to 0 on each open.
     */
    private int bufferPercentage;
    /**
     * Kept across urls; startMedia applies it to each new instance when it is not RATE_1.
     */
    private PlayRate playRate = PlayRate.RATE_1;
    /**
     * Read by open for each new instance; HARD turns on mediacodec.
     */
    private Decode decode = Decode.HARD;

    public IJKPlayer(PlayerEngineBuilder builder) {
        super(builder);
        surfaceView = new SurfaceView(context);
        // The surface can appear or vanish independently of the player, so both ends attach or
        // detach the current instance as they happen.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        // Fills the player box at first; onSizeChanged later shrinks it to the aspect ratio.
        playerView.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        watermarkView = new ImageView(context);
        watermarkView.setVisibility(View.GONE);
        // Added after the surface, so it draws on top, in the top end corner unless the watermark
        // gives its own layout params.
        playerView.addView(watermarkView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.IJK;
    }

    @Override
    public void play(IVideoUrl url) {
        // playUrl is set before showWatermark, which captures it to recognise a late image.
        this.playUrl = url;
        showWatermark(url.getWatermark() != null ? url.getWatermark().getWatermarkContent() : null);
        open();
    }

    private void open() {
        releaseMedia();
        bufferPercentage = 0;
        final IjkMediaPlayer player = new IjkMediaPlayer();
        mediaPlayer = player;
        // A decoder change only takes effect on a new instance, which is why setDecode reopens.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", decode == Decode.HARD ? 1 : 0);
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // A prepare from an instance that open has since replaced must not mark the new
                // one prepared.
                if (mp != mediaPlayer) return;
                prepared = true;
                notifyStatus(PlayerStatusEnum.PLAYER_STATE_PREPARED);
                // Relayout here because ORIGINAL can only use the video's size once it is known.
                onSizeChanged();
                // Starts now only if start came before preparation finished; otherwise it waits
                // for a later start call.
                if (startRequested) {
                    startMedia();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (mp != mediaPlayer) return;
                notifyStatus(PlayerStatusEnum.PLAYER_STATE_PLAYBACK_COMPLETED);
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    notifyError(what, "what:" + what + ", extra:" + extra);
                }
                return true;
            }
        });
        // Buffering start and end become status changes; every other info code is forwarded raw to
        // the callbacks as PlayerInfo.
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (mp != mediaPlayer) return true;
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    notifyStatus(PlayerStatusEnum.PLAYER_STATE_BUFFER_START);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    notifyStatus(PlayerStatusEnum.PLAYER_STATE_BUFFER_END);
                } else {
                    PlayerInfo info = new PlayerInfo(what, extra);
                    for (IPlayerCallback callback : getCallbacks()) {
                        callback.onPlayerInfo(info);
                    }
                }
                return true;
            }
        });
        player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                if (mp == mediaPlayer) {
                    notifyStatus(PlayerStatusEnum.PLAYER_STATE_SEEK_COMPLETED);
                }
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        });
        // On a bad source the instance stays unprepared. The error is posted, and the check below
        // drops it if another open replaced this instance before it ran.
        try {
            player.setDataSource(playUrl.getUrl());
        } catch (Exception e) {
            // Reported like the player's own errors, after this call.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (player == mediaPlayer) {
                        notifyError(MediaPlayer.MEDIA_ERROR_IO, String.valueOf(e));
                    }
                }
            });
            return;
        }
        // With no surface yet, surfaceCreated attaches this instance later.
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        // Volume goes on before prepare, so the first audio comes out at the stored level.
        applyVolume(getVolume());
        player.prepareAsync();
        notifyStatus(PlayerStatusEnum.PLAYER_STATE_PREPARING);
    }

    /**
     * Only called when prepared. The order matters: seek first, then speed, then start, so
     * playback begins at the requested place and rate.
     */
    private void startMedia() {
        if (startPosition > 0) {
            mediaPlayer.seekTo(startPosition);
            startPosition = 0;
        }
        // RATE_1 is not set again, so a new instance stays at its default speed.
        if (playRate != PlayRate.RATE_1) {
            mediaPlayer.setSpeed(playRate.getValue());
        }
        mediaPlayer.start();
        paused = false;
        notifyStatus(PlayerStatusEnum.PLAYER_STATE_PLAYING);
    }

    /**
     * Clearing prepared first means the getters return 0 even while the instance is torn down.
     */
    private void releaseMedia() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void showWatermark(IWatermarkContent content) {
        // Hidden first, so the previous url's watermark never shows over the new one.
        watermarkView.setVisibility(View.GONE);
        if (content == null || content.getWatermarkUrl() == null) {
            return;
        }
        if (content.getWatermarkLayoutParams() != null) {
            watermarkView.setLayoutParams(content.getWatermarkLayoutParams());
        }
        // The url at request time; a load that finishes after another play, or after release, is
        // dropped.
        final IVideoUrl url = playUrl;
        loadImage(content.getWatermarkUrl(), new ImageListener() {
            @Override
            public void onImage(Bitmap bitmap) {
                if (bitmap != null && url == playUrl && !released) {
                    watermarkView.setImageBitmap(bitmap);
                    watermarkView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Before preparation the position is only stored; startMedia seeks to it once onPrepared runs.
     */
    @Override
    public void start(long progress) {
        startPosition = progress;
        startRequested = true;
        if (prepared) {
            startMedia();
        }
    }

    /**
     * Keeps any stored startPosition, so a start after seekTo on an unprepared player still lands
     * there.
     */
    @Override
    public void start() {
        startRequested = true;
        if (prepared && !mediaPlayer.isPlaying()) {
            startMedia();
        }
    }

    /**
     * Clearing startRequested stops a pending prepare from starting playback. PAUSED is sent even
     * when nothing was playing.
     */
    @Override
    public void pause() {
        startRequested = false;
        paused = true;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        notifyStatus(PlayerStatusEnum.PLAYER_STATE_PAUSED);
    }

    /**
     * Releases the instance, so a later start has nothing to play until play or setDecode opens a
     * new one.
     */
    @Override
    public void stop() {
        startRequested = false;
        paused = false;
        releaseMedia();
        notifyStopped();
    }

    /**
     * Also forgets the url and watermark, leaving the player as if nothing had been played.
     */
    @Override
    public void reset() {
        stop();
        playUrl = null;
        watermarkView.setVisibility(View.GONE);
        notifyStatus(PlayerStatusEnum.PLAYER_STATE_IDLE);
    }

    /**
     * The base release runs first, then the instance goes; startRequested is cleared so no pending
     * start survives.
     */
    @Override
    public void release() {
        super.release();
        startRequested = false;
        releaseMedia();
    }

    @Override
    public void seekTo(long msec) {
        // An unprepared seek becomes the start position, with no SEEK_START, and completion comes
        // only once playback starts.
        if (!prepared) {
            startPosition = msec;
            return;
        }
        notifyStatus(PlayerStatusEnum.PLAYER_STATE_SEEK_START);
        mediaPlayer.seekTo(msec);
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    /**
     * Nothing is applied without an instance; open reapplies the stored volume to each new one.
     */
    @Override
    protected void applyVolume(IPlayerVolume playerVolume) {
        if (mediaPlayer != null && playerVolume != null) {
            mediaPlayer.setVolume(playerVolume.getLeftVolume(), playerVolume.getRightVolume());
        }
    }

    @Override
    public void setPlayRate(PlayRate playRate) {
        this.playRate = playRate;
        // Applied now only while playing; otherwise startMedia sets the rate when playback begins.
        if (isPlaying()) {
            mediaPlayer.setSpeed(playRate.getValue());
        }
        for (IPlayerCallback callback : getCallbacks()) {
            callback.onPlayRateChanged(playRate);
        }
    }

    @Override
    public PlayRate getCurrentPlayRate() {
        return playRate;
    }

    @Override
    public List<PlayRate> getAllPlayRate() {
        return Arrays.asList(PlayRate.values());
    }

    @Override
    public List<Decode> getDecodeList() {
        return Arrays.asList(Decode.values());
    }

    @Override
    public Decode getCurrentDecode() {
        return decode;
    }

    /**
     * ijkplayer takes the decoder as an option before prepare, so the url is opened again and
     * goes on from where it was.
     */
    @Override
    public void setDecode(Decode decode) {
        // Choosing the current decoder does nothing and notifies nobody.
        if (decode == this.decode) return;
        this.decode = decode;
        for (IPlayerCallback callback : getCallbacks()) {
            callback.onDecodeChanged(decode);
        }
        // With no instance the choice is only stored for the next open. Callbacks are told either
        // way.
        if (mediaPlayer != null) {
            // Gives 0 when not yet prepared, so the reopened url then starts from the beginning.
            // startRequested is kept, so a playing url resumes after the new prepare.
            startPosition = getCurrentPosition();
            open();
        }
    }

    @Override
    public void setAspectRatio(AspectRatio aspectRatio) {
        // The ratio is kept in the shared AspectRatioManager, so it applies to every player that
        // reads it.
        AspectRatioManager.getInstance().setAspectRatio(aspectRatio);
        onSizeChanged();
        for (IPlayerCallback callback : getCallbacks()) {
            callback.onAspectRatioChanged(aspectRatio);
        }
    }

    @Override
    public AspectRatio getCurrentAspectRatio() {
        return AspectRatioManager.getInstance().getAspectRatio();
    }

    @Override
    public List<AspectRatio> getAllAspectRatio() {
        return Arrays.asList(AspectRatio.values());
    }

    /**
     * Lays the picture out in the player's box: stretched (FULL), or the largest box of the ratio
     * (the video's own for ORIGINAL, while it is unknown the whole box), centred.
     */
    @Override
    protected void onSizeChanged() {
        // The box size from the base class; when it is 0 the ratio step is skipped and the sizes
        // pass through unchanged.
        int width = getPlayerWidth();
        int height = getPlayerHeight();
        float ratio;
        switch (getCurrentAspectRatio()) {
            case RATIO_16_9:
                ratio = 16f / 9f;
                break;
            case RATIO_4_3:
                ratio = 4f / 3f;
                break;
            case ORIGINAL:
                // ORIGINAL uses the video's own ratio only once it is prepared with a known
                // height; before that it falls through to the whole box.
                ratio = prepared && mediaPlayer.getVideoHeight() > 0
                        ? (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight() : 0;
                break;
            default:
                ratio = 0;
        }
        if (ratio > 0 && width > 0 && height > 0) {
            // If the box is wider than the ratio, the width shrinks; otherwise the height does.
            // For a 1920x1080 box at 4:3, 1920 > 1440, so the picture is 1440x1080. For a
            // 1280x1080 box at 16:9, 1280 < 1920, so it is 1280x720.
            if (width > height * ratio) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
        }
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }
}
