/*
 * Plays one ad video into a surface and turns player events into INormalMediaPlayListener
 * callbacks. attachPlayer builds the player shell on the first play() call that gets past its
 * checks. The shell's listeners map the first frame to onStart, errors to onPlayError plus a "009"
 * stat report, and completion to reset, release and onComplete. playerMode and playerShell are the
 * shared state: mode 2 marks an external shell and is never cleared, and playerShell is dropped
 * only on completion, so a later play() builds a new one. The query and control methods catch
 * exceptions, log them and report them under "009".
 */
package tv.scene.ad.opensdk.component;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.scene.ad.opensdk.basecallback.SimpleSurfaceHolder;
import tv.scene.ad.opensdk.core.player.AndroidPlayerShell;
import tv.scene.ad.opensdk.core.player.i.IAdCorePlayerShell;
import tv.scene.ad.opensdk.core.player.i.OnCompletionListener;
import tv.scene.ad.opensdk.core.player.i.OnErrorListener;
import tv.scene.ad.opensdk.core.player.i.OnFirstFrameListener;
import tv.scene.ad.opensdk.utils.HwLogUtils;
import tv.scene.ad.opensdk.utils.StatUtils;

/**
 * FrameLayout that wraps one SurfaceView. Playback starts in one of two ways: when the surface is
 * created, with no external shell and a data source set, or when play() is given an external shell.
 */
public class MediaSurfaceView extends FrameLayout {

    /**
     * Null until attachPlayer runs and again after playback completes; the query methods treat
     * null as not playing.
     */
    private IAdCorePlayerShell playerShell;
    /**
     * Read only in attachPlayer, so muting takes effect when a shell is attached, not afterwards.
     */
    private boolean volumeMuted;
    /**
     * Set by the surfaceCreated callback; until then play() without an external shell returns
     * early.
     */
    private SurfaceHolder surfaceHolder;

    private INormalMediaPlayListener videoPlayListener;

    private String dataSource;
    private Context context;
    /**
     * 0 until play() receives an external shell, then 2 for the rest of this view's life.
     */
    private int playerMode;

    public MediaSurfaceView(Context context) {
        this(context, false);
    }

    /**
     * @param volumeMuted 是否静音
     */
    public MediaSurfaceView(Context context, boolean volumeMuted) {
        super(context);
        this.context = context;
        this.volumeMuted = volumeMuted;
        createSurfaceView();
    }

    private void createSurfaceView() {
        HwLogUtils.e("========================> createSurfaceView <================================");
        SurfaceView surfaceView = new SurfaceView(context);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.setKeepScreenOn(true);
        holder.addCallback(new SimpleSurfaceHolder() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The holder must be stored before playWithoutShell runs, because play() returns
                // at once while it is null.
                surfaceHolder = holder;
                playWithoutShell();
            }
        });
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(surfaceView, layoutParams);
    }


	/**
	 * 绑定播放控件
	 */
    private void attachPlayer(IAdCorePlayerShell iAdCorePlayerShell) {
        // An external shell is stored when play() received one, which is what sets playerMode
        // to 2; otherwise the built-in shell draws into this view's surface.
        if (this.playerMode == 2) {
            this.playerShell = iAdCorePlayerShell;
        } else {
            this.playerShell = new AndroidPlayerShell(surfaceHolder);
        }
        if (volumeMuted) {
            playerShell.setVolume(0, 0);
        }
        playerShell.setOnFirstFrameListener(new OnFirstFrameListener() {
            @Override
            public void onFirstFrame() {
                if (videoPlayListener != null) {
                    videoPlayListener.onStart();
                }
            }
        });
        playerShell.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError(int what, String extra, int extraCode) {
                if (videoPlayListener != null) {
                    videoPlayListener.onPlayError(new Exception("what:" + what + ",extra:" + extra));
                }
				StatUtils.report("009", "what:" + what + ",extra:" + extra);
            }
        });
        playerShell.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                // The finished shell is reset and released, then dropped, so the next play()
                // attaches a fresh one instead of reopening it.
                MediaSurfaceView.this.reset();
                MediaSurfaceView.this.release();
                playerShell = null;
                if (videoPlayListener != null) {
                    videoPlayListener.onComplete();
                }
            }
        });
    }

    public void play(ViewGroup rootView, IAdCorePlayerShell iAdPlayerShell) {
        try {
            if (iAdPlayerShell != null) {
                playerMode = 2;
            } else {
                // 没有外部shell的情况下. 必须等待surfaceHolder句柄存在
                // Once an external shell plays, or while no data source is set, this view's own
                // surface has nothing to open.
                if (surfaceHolder == null || playerMode == 2 || dataSource == null) {
                    return;
                }
            }
            // A shell that is already attached is reused, so an external shell passed on a later
            // call is ignored until completion clears playerShell.
            if (playerShell == null) {
                attachPlayer(iAdPlayerShell);
            }

            if (playerMode == 2) {
                // Only an external shell is given the root view; the built-in one draws into
                // surfaceHolder.
                playerShell.setParentView(rootView);
            }

            // Opens whatever dataSource holds at this moment; calling setDataSource after this
            // does not restart playback.
            playerShell.open(this.dataSource);

        } catch (Exception e) {
            HwLogUtils.e("" + e);
			StatUtils.report("009", "playStart:" + e.getMessage());
            if (videoPlayListener != null) {
                videoPlayListener.onPlayError(e);
            }
		}
    }

    /**
     * False when no shell is attached or the query throws.
     */
    public boolean isPlaying() {
        try {
            if (null != playerShell) {
                return playerShell.isPlaying();
            }
        } catch (Exception e) {
            HwLogUtils.e("" + e);
			StatUtils.report("009", "isPlaying:" + e.getMessage());
		}
        return false;
    }

    public void playWithoutShell() {
        play(null, null);
    }

    /**
     * Calls releasePlay but keeps the playerShell reference, so later queries still reach that
     * shell.
     */
    public void release() {

		HwLogUtils.e("will release ====");
		try {
			if (playerShell != null) {
				playerShell.releasePlay();
			}
		} catch (Exception e
		) {
			HwLogUtils.e("" + e);
			StatUtils.report("009", "release:" + e.getMessage());
		}
	}


  public void reset() {
        if (null != playerShell) {
            try {
                playerShell.resetPlay();
            } catch (Exception e) {
                e.printStackTrace();
                StatUtils.report("009", "reset:" + e.getMessage());
            }
        }
    }


    /**
     * Returns 0 unless a shell is attached and playing; NativeVideoView treats the value as
     * milliseconds and divides it by 1000.
     */
    public int getCurrentPosition() {
        int position = 0;
        try {
            if (null != playerShell && playerShell.isPlaying()) {
                position = playerShell.getCurrentPosition();
            }
        } catch (Exception e) {
            HwLogUtils.e("" + e);
			StatUtils.report("009", "getCurrentPosition:" + e.getMessage());
        }
        return position;
    }

    /**
     * Returns 0 when no shell is attached, including after completion has dropped it.
     */
    public int getDuration() {
        int time = 0;
        try {
            if (null != playerShell) {
                time = playerShell.getDuration();
            }
        } catch (Exception e) {
            HwLogUtils.e("" + e);
			StatUtils.report("009", "getDuration:" + e.getMessage());
		}
        return time;
    }

    /**
     * Must be set before the surface is created for the automatic start in surfaceCreated to play
     * anything.
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setVideoPlayListener(INormalMediaPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }
}
