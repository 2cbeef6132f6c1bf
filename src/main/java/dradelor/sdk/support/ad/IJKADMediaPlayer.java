/*
 * Plays an ad video through an IjkMediaPlayer onto a TextureView or a SurfaceView that it creates
 * and inserts as the first child of a caller-supplied parent. The constructor builds and
 * configures the native player at once, combining fixed options, values from Settings and
 * caller-supplied options. open picks the render path and waits for the view's surface if none is
 * cached yet. It then sets the data source and prepares asynchronously, and the prepared callback
 * attaches the surface, starts playback, seeks and reports the first frame. Native callbacks go to
 * the three listeners the caller sets, and releasePlay tears down the view, surfaces and player
 * together.
 */
package dradelor.sdk.support.ad;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewGroup;

import dradelor.sdk.support.ad.setting.Settings;
import dradelor.sdk.support.player.manager.log.PLog;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.scene.ad.opensdk.basecallback.SimpleSurfaceHolder;
import tv.scene.ad.opensdk.core.player.AdJustType;
import tv.scene.ad.opensdk.core.player.PlayAdInfo;
import tv.scene.ad.opensdk.core.player.i.OnCompletionListener;
import tv.scene.ad.opensdk.core.player.i.OnErrorListener;
import tv.scene.ad.opensdk.core.player.i.OnFirstFrameListener;

public class IJKADMediaPlayer implements IADMediaPlayer {

    private static final String TAG = "IJKADPlayer";

    /**
     * Singleton settings read only while initPlayer configures the player, so later changes affect
     * only a player built afterwards.
     */
    private Settings playerSettings;
    private Context mContext;
    /**
     * Fixed at construction; selects TextureView with mSurface or SurfaceView with mSurfaceHolder,
     * both when opening and when attaching output in onPrepared.
     */
    private boolean isTexture;
    private SurfaceView mSurfaceView;
    /**
     * Set on the first surfaceCreated and then used as the marker that the SurfaceView path is
     * ready, so a later open skips creating a view.
     */
    private SurfaceHolder mSurfaceHolder;
    private TextureView mTextureView;
    /**
     * Wraps the TextureView's SurfaceTexture; non-null means the texture path is ready and open
     * goes straight to mediaStart.
     */
    private Surface mSurface;
    /**
     * Both setParentView overloads write only this field; without it no render view is attached,
     * so no surface callback arrives and playback never begins.
     */
    private ViewGroup mParentView;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnFirstFrameListener mOnFirstFrameListener;
    /**
     * Becomes null after releasePlay; the public methods check for that and return quietly or
     * return 0 or false.
     */
    private IjkMediaPlayer mediaPlayer;

    /**
     * Extra options from the caller, applied last in initPlayer after every built-in option.
     */
    private List<IJKMediaPlayerOption> playerOptionsList;

    /**
     * Defaults to SurfaceView rendering.
     */
    public IJKADMediaPlayer(Context context, List<IJKMediaPlayerOption> playerOptionsList) {
        this(context, false, playerOptionsList);
    }

    /**
     * Builds the native player immediately, so Settings and the options list must be ready before
     * construction; later edits to the list are not applied unless initPlayer runs again.
     */
    public IJKADMediaPlayer(Context context, boolean isTexture, List<IJKMediaPlayerOption> playerOptionsList) {
        this.mContext = context;
        this.isTexture = isTexture;
        this.playerOptionsList = playerOptionsList;
        playerSettings = Settings.getInstance(context);
        initPlayer();
    }

    @Override
    public void initPlayer() {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "----initPlayer--->>>>>>>>>");
        }
        mediaPlayer = new IjkMediaPlayer();
        // These four are set to 1 first. With hardware decoding on, the branch below rewrites
        // mediacodec and the two mediacodec-* flags from Settings; with it off, only mediacodec
        // becomes 0 and the hevc, auto-rotate and resolution-change flags stay at 1.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
        // A static call, not tied to this instance.
        IjkMediaPlayer.native_setLogLevel(Log.ERROR);
        if (playerSettings.getUsingMediaCodec()) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, "-----------设置硬解码--------->>>>>>>>>");
            }
            PLog.e(TAG, "-----------mediacodec------1--->>>>>>>>>");
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            if (playerSettings.getUsingMediaCodecAutoRotate()) {
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            } else {
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
            }
            if (playerSettings.getMediaCodecHandleResolutionChange()) {
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
            } else {
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
            }
        } else {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "----设置软解码--->>>>>>>>>");
            }
            PLog.e(TAG, "-----------mediacodec------0--->>>>>>>>>");
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        }

        if (playerSettings.getUsingOpenSLES()) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "--setOption--opensles-----1----->>>>");
            }
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
        } else {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "--setOption--opensles-----0----->>>>");
            }
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        }
        String pixelFormat = playerSettings.getPixelFormat();
        // A null or empty pixel format from Settings falls back to RV32; any other value is passed
        // through unchanged as a string option.
        if (TextUtils.isEmpty(pixelFormat)) {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "--setOption--overlay-format-----SDL_FCC_RV32----->>>>");
            }
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        } else {
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "--setOption--overlay-format--------->>>>" + pixelFormat);
            }
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", pixelFormat);
        }
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        // Keeps the player from starting by itself when prepared; playback starts in onPrepared
        // only after the surface or holder is attached.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

        //跳过环路滤波
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        //声音处理
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        //精确seek
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        //开启mpeg4的mediacodec硬解
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec_mpeg4", 1);
        //精确seek
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);

        // Limits which protocols the format layer may open for the data source.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "async,cache,crypto,file,http,https,ijkhttphook,ijkinject,ijklivehook,ijklongurl,ijksegment,ijktcphook,pipe,rtp,tcp,tls,udp,ijkurlhook,data");

        try {
            // Each option runs in its own try, so one failing option is logged and skipped without
            // stopping the rest. Type 0 uses the long value and type 1 the string value; any other
            // type sets nothing but is still logged.
            if (playerOptionsList != null && playerOptionsList.size() > 0) {
                for (IJKMediaPlayerOption option : playerOptionsList) {
                    try {
                        switch (option.getType()) {
                            case 0:
                                mediaPlayer.setOption(option.getCategory(), option.getName(), option.getLongValue());
                                break;
                            case 1:
                                mediaPlayer.setOption(option.getCategory(), option.getName(), option.getStringValue());
                                break;
                        }
                        Log.i(TAG, "#---------setOption------>>>>>" + option);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Errors are forwarded with extra turned into a string and a fixed last argument of 1.
        // Returning false leaves the error unhandled, and under the MediaPlayer-style contract the
        // completion callback may follow it.
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(what, extra + "", 1);
                }
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            }
        });
    }

    @Override
    public void setVolume(float left, float right) {
        // Ignored once the player has been released.
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setVolume(left, right);
    }

    @Override
    public void setParentView(ViewGroup mainPlay, ViewGroup mainFullScreenPlay) {
        // The second group is not stored; only mainPlay becomes the parent.
        mParentView = mainPlay;
    }

    @Override
    public void setParentView(ViewGroup mainPlay) {
        mParentView = mainPlay;
    }

    @Override
    public void open(String path) {
        // Opens from the beginning, since a start position of 0 means no seek.
        open(path, 0);
    }

    @Override
    public void open(String path, int startPosition) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "----open--->>>>>>>>>" + path);
        }
        // Does nothing after releasePlay, because the player is gone.
        if (mediaPlayer == null) {
            return;
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "--2--open--->>>>>>>>>" + path);
        }
        if (isTexture) {
            useTexturePlay(path, startPosition);
        } else {
            useSurfaceViewPlay(path, startPosition);
        }
    }

    /**
     * Reuses a cached Surface from an earlier open. Otherwise it creates a TextureView, and
     * playback begins only when the texture becomes available; path and startPosition are captured
     * by the listener for that moment.
     */
    private void useTexturePlay(final String path, final int startPosition) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "---1-useTexturePlay--->>>>>>>>>" + path);
        }
        if (mSurface != null) {
            mediaStart(path, startPosition);
            return;
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "--2--useTexturePlay--->>>>>>>>>" + path);
        }
        mTextureView = new TextureView(mContext);
        mTextureView.setKeepScreenOn(true);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Cached, so a later open, for example after resetPlay, skips creating a view and
                // calls mediaStart directly.
                mSurface = new Surface(surface);
                mediaStart(path, startPosition);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        if (mParentView != null) {
            // Index 0 puts the video below any other children of the parent.
            mParentView.addView(mTextureView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Same flow as the texture path, with mSurfaceHolder as the readiness marker and
     * surfaceCreated as the trigger.
     */
    private void useSurfaceViewPlay(final String path, final int startPosition) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "--1--useSurfaceViewPlay--->>>>>>>>>" + path);
        }
        if (mSurfaceHolder != null) {
            mediaStart(path, startPosition);
            return;
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "--2--useSurfaceViewPlay--->>>>>>>>>");
        }
        mSurfaceView = new SurfaceView(mContext);
        SurfaceHolder holder = mSurfaceView.getHolder();
        holder.setKeepScreenOn(true);
        // Only surfaceCreated is overridden, so a destroyed surface does not clear mSurfaceHolder
        // and the holder stays the readiness marker.
        holder.addCallback(new SimpleSurfaceHolder() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (PLog.isLoggable(Log.DEBUG)) {
                    PLog.d(TAG, this + "--3--surfaceCreated--->>>>>>>>>");
                }
                // A surface made again (the app came back) goes to the player, which is open.
                if (mSurfaceHolder != null) {
                    mediaPlayer.setDisplay(holder);
                    return;
                }
                // First creation: the holder is recorded before mediaStart so onPrepared can
                // attach it.
                mSurfaceHolder = holder;
                mediaStart(path, startPosition);
            }
        });
        if (mParentView != null) {
            mParentView.addView(mSurfaceView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Sets the data source and registers the prepared callback before prepareAsync, so the
     * callback is in place when preparation finishes. A failure from setDataSource or prepareAsync
     * reaches the error listener with code 12, the same code resume uses.
     */
    private void mediaStart(final String path, final int startPosition) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "----mediaStart--->>>>>>>>>" + path);
        }
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    if (PLog.isLoggable(Log.DEBUG)) {
                        PLog.d(TAG, this + "---------onPrepared------->>>>>>>>>");
                    }
                    // Output is attached only once prepared, using the surface or holder cached by
                    // the open path.
                    if (isTexture) {
                        mediaPlayer.setSurface(mSurface);
                    } else {
                        mediaPlayer.setDisplay(mSurfaceHolder);
                    }
                    mediaPlayer.start();
                    // start comes first and the seek follows; open(path, 5000) starts playback and
                    // then seeks to 5000 ms, while 0 skips the seek.
                    if (startPosition != 0) {
                        mediaPlayer.seekTo(startPosition);
                    }
                    // Fires right after start is requested, not when a frame is actually rendered.
                    if (mOnFirstFrameListener != null) {
                        mOnFirstFrameListener.onFirstFrame();
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "----error-xxxxxxxxx--->>>>>>>>>");
            }
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(12, "12", 1);
            }
        }
    }

    @Override
    public void startByPreload(PlayAdInfo playAdInfo) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "----startByPreload--->>>>>>>>>" + playAdInfo);
        }
    }

    @Override
    public void start() {
        // Resumes or starts a prepared player; no-op after release.
        if (mediaPlayer == null) {
            return;
        }
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "----start--->>>>>>>>>");
        }
        mediaPlayer.start();
    }

    @Override
    public void releasePlay() {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "----releasePlay--->>>>>>>>>");
        }

        if (mSurfaceView != null && mParentView != null) {
            mParentView.removeView(mSurfaceView);
            SurfaceHolder holder = mSurfaceView.getHolder();
            // mSurfaceHolder is cleared only when the holder still has a surface.
            if (holder != null && holder.getSurface() != null) {
                mSurfaceView.getHolder().getSurface().release();
                mSurfaceHolder = null;
            }
            mSurfaceView = null;
        }
        if (mTextureView != null && mParentView != null) {
            mParentView.removeView(mTextureView);
            // Detaching the listener first means no availability callback can start playback on a
            // view being torn down.
            mTextureView.setSurfaceTextureListener(null);
            // onSurfaceTextureDestroyed keeps the texture, so it and its Surface are released here.
            if (mTextureView.getSurfaceTexture() != null) {
                mTextureView.getSurfaceTexture().release();
            }
            if (mSurface != null) {
                mSurface.release();
            }
            mTextureView = null;
            mSurface = null;
        }
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void resetPlay() {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "----resetPlay--->>>>>>>>>");
        }
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "----pause--->>>>>>>>>");
        }
        // No-op after release.
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.pause();
    }

    @Override
    public void resume() {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "----resume--->>>>>>>>>");
        }
        if (mediaPlayer == null) {
            return;
        }
        // Restarts a paused player; a failure is reported with the same code as a failed open.
        try {
            mediaPlayer.start();
        } catch (Exception e) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(12, "12", 1);
            }
        }
    }

    @Override
    public void adjust(AdJustType adJustType) {
        if (PLog.isLoggable(Log.DEBUG)) {
            PLog.d(TAG, this + "----adjust--->>>>>>>>>" + adJustType);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    @Override
    public void setTimeout(int timeout) {

    }

    @Override
    public int getDuration() {
        if (mediaPlayer == null) {
            return 0;
        }
        // Milliseconds narrowed from long to int; 0 after release.
        return (int) mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer == null) {
            return 0;
        }
        // Milliseconds narrowed from long to int; 0 after release.
        return (int) mediaPlayer.getCurrentPosition();
    }

    @Override
    public boolean isTextureRender() {
        return isTexture;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.mOnCompletionListener = onCompletionListener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.mOnErrorListener = onErrorListener;
    }

    @Override
    public void setOnFirstFrameListener(OnFirstFrameListener onFirstFrameListener) {
        this.mOnFirstFrameListener = onFirstFrameListener;
    }
}
