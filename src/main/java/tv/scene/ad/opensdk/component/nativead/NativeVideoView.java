/*
 * Lays out one native video ad: a MediaSurfaceView sized from the video data, a loading indicator
 * and an optional countdown in the top-right corner. It registers itself as the surface's play
 * listener, so first frame, completion, error and skip pass through here before reaching the outer
 * listener. On the first frame it hides the loading view, takes the player's duration as the
 * countdown length, starts a one-second timer loop and starts exposure tracking. Completion, play
 * errors, a click interaction and detaching from the window each stop the timer and the exposure
 * controller.
 */
package tv.scene.ad.opensdk.component.nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.scene.ad.net.bean.AdTm;
import tv.scene.ad.net.bean.NativeVideo;
import tv.scene.ad.opensdk.AdSlot;
import tv.scene.ad.opensdk.component.INormalMediaPlayListener;
import tv.scene.ad.opensdk.component.MediaSurfaceView;
import tv.scene.ad.opensdk.component.splashad.INormSplashAd;
import tv.scene.ad.opensdk.core.INormAdCreate;
import tv.scene.ad.opensdk.core.track.exposure.ExposureController;
import tv.scene.ad.opensdk.core.widget.LoadingView;
import tv.scene.ad.opensdk.utils.HwLogUtils;

public class NativeVideoView extends RelativeLayout implements INormAdCreate.SplashAdListener {

    /**
     * Tracking entries handed to exposureController on the first frame; stays null when
     * NativeVideoAd has none to set.
     */
    private List<AdTm> tm;
    private AdSlot slot;
    /**
     * 倒计时
     */
    private int countDownTime = 5;
    private Context mContext;
    private ImageView mControlImageView;
    /**
     * 倒计时
     */
    private TextView countDownTextView;
    /**
     * In seconds: set from the video data in init, then replaced by the player duration on the
     * first frame; each tick derives countDownTime from it.
     */
    private int showDuration = 5;
    private NativeVideo nativeVideo;


    ImageView adImageView;

    // 加载过程进图
    LoadingView loadingView;

    private MediaSurfaceView mediaSurfaceView;

    private int alreadyPlaySecond;

    /**
     * Nulled by stopTimer after cancel, so updateCountDownTextView stops scheduling rather than
     * calling schedule on a cancelled Timer, which throws.
     */
    private Timer countDownTimer = new Timer();

    // 播放监听
    private INormalMediaPlayListener videoPlayListener;

    public NativeVideoView(Context context) {
        this(context, null);
    }

    public NativeVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }


    private void addCountDownView() {
        // With the countdown disabled nothing is added here; init then adds a hidden TextView so
        // the timer code always has one to post through.
        if (!this.slot.isDisplayCountDown()) {
            return;
        }
        View v;
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.topMargin = 50;
        rightParams.rightMargin = 50;
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // A slot-supplied countdown view replaces the default text, leaving countDownTextView null
        // until init creates the hidden one.
        if (slot.getCountDownView() == null) {
            countDownTextView = new TextView(mContext);
            int size = 20;
            // A zero from the slot counts as unset, so the defaults apply; for example a size of 0
            // gives 20sp.
            if (slot.getCountDownTextSize() != 0) {
                size = slot.getCountDownTextSize();
            }
            countDownTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

            int textColor = Color.WHITE;// 默认白色
            if (slot.getCountDownTextColor() != 0) {
                textColor = slot.getCountDownTextColor();
            }
            countDownTextView.setTextColor(textColor);
            int countDownBGColor = 0x80413633; // 默认半透明背景色
            if (slot.getCountDownTextBackGroundColor() != 0) {
                countDownBGColor = slot.getCountDownTextBackGroundColor();
            }
            countDownTextView.setBackgroundColor(countDownBGColor);
            countDownTextView.setPadding(15, 5, 15, 5);
            v = countDownTextView;
        } else {
            v = (View) slot.getCountDownView();
        }
        addView(v, rightParams);


    }

    private void addSurfaceView() {
        mediaSurfaceView = new MediaSurfaceView(mContext);
        mediaSurfaceView.setVideoPlayListener(this);
        RelativeLayout.LayoutParams params = null;
		// With no video data or a zero width or height the surface fills this view; otherwise it
		// is sized in pixels from the video data.
		if (null == nativeVideo || nativeVideo.getW() == 0 || nativeVideo.getH() == 0) {
			params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
            HwLogUtils.e("the width =======" + nativeVideo.getW() + ", height=" + nativeVideo.getH());
			params = new RelativeLayout.LayoutParams(nativeVideo.getW(), nativeVideo.getH());
		}
		addView(mediaSurfaceView, params);

        // The default loading view is hidden and dropped on the first frame; a slot-supplied one
        // is told loading started here and completed in onStart.
        if (slot.getLoadingView() == null) {
            loadingView = new LoadingView(mContext);
            RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(200, 200);
            loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(loadingView, loadingParams);
        } else {
            RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView((View) slot.getLoadingView(), loadingParams);
            slot.getLoadingView().onLoadingStart();
        }
    }

    private void focus() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The view becomes focusable either way; only the focus request is skipped when the slot
        // asks for that.
        if (!slot.getAdNotRequestFocus()) {
            requestFocus();
        }
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (exposureController != null) {
            exposureController.cancel();
        }
        countDownTimer = null;
    }



    /*** 每秒刷新倒计时 */
    private void updateCountDownTextView() {
        // Reaching zero hides the text and ends the loop, because no further tick is scheduled.
        if (countDownTime <= 0) {
            if (null != countDownTextView) {
                countDownTextView.setText("");
                countDownTextView.setVisibility(View.GONE);
            }
            return;
        }
        if (slot.getCountDownView() != null) {
            // A custom countdown view receives the remaining seconds and the show duration in both
            // of its other arguments.
            slot.getCountDownView().onUpdate(countDownTime, showDuration, showDuration);
        }
        if (null != mediaSurfaceView && mediaSurfaceView.isPlaying()) {
            countDownTextView.setText(countDownTime + " s");
        }
        if (countDownTimer != null) {
            // The tick runs on the Timer thread and posts to the UI thread, where the remaining
            // time is recomputed from the player position rather than decremented; showDuration 15
            // and position 4300 ms give 15 - 4 = 11.
            countDownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    countDownTextView.post(new Runnable() {
                        @Override
                        public void run() {
                            int alreadyPlayTime = mediaSurfaceView.getCurrentPosition();
                            int alreadyPlay = alreadyPlayTime / 1000;
                            countDownTime = showDuration - alreadyPlay;
                            alreadyPlaySecond = alreadyPlay;
                            updateCountDownTextView();
                        }
                    });
                }
            }, 1000L);
        }
    }


    /**
     * Shared by onStart, which starts tracking, and stopTimer, which cancels it.
     */
    private ExposureController exposureController = new ExposureController();


    public int getShowDuration() {
        return showDuration;
    }

    public List<AdTm> getTm() {
        return tm;
    }

    public void init(AdSlot slot, NativeVideo nativevideo) {
        this.slot = slot;
        this.nativeVideo = nativevideo;
        this.showDuration = nativevideo.getDuration();
        addSurfaceView();
        addCountDownView();
		// Ensures countDownTextView is non-null, since the countdown loop sets text on it and
		// posts through it even when the countdown is disabled or custom.
		if (countDownTextView == null) {
			countDownTextView = new TextView(mContext);
			addView(countDownTextView);
			countDownTextView.setVisibility(View.INVISIBLE);
		}
		focus();
    }

    @Override
    public void onAdClicked(View view) {

    }

    @Override
    public void onComplete() {
        // Stops the countdown and exposure tracking before forwarding completion to the outer
        // listener.
        stopTimer();
        if (null != videoPlayListener) {
            videoPlayListener.onComplete();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window releases the player and stops both timers, so no tick runs against a
        // detached view.
        release();
        stopTimer();
    }

    @Override
    public void onError(int code, String message) {

    }

	/**
	 * 直接交互行为
	 */
	public void onInteraction() {
		// Called by NativeVideoAd's click callback: playback is released, the countdown is hidden
		// and both timers stop.
		release();
		if (null != countDownTextView) {
            countDownTextView.setText("");
            countDownTextView.setVisibility(View.GONE);
        }
        stopTimer();
    }

    @Override
    public void onPlayError(Exception e) {
        stopTimer();
        if (null != videoPlayListener) {
            videoPlayListener.onPlayError(e);
        }
    }


    @Override
    public void onSkip() {
        if (null != videoPlayListener) {
            videoPlayListener.onSkip();
        }
    }


    @Override
    public void onSplashAdLoad(INormSplashAd ad, boolean explode) {

    }

    @Override
    public void onStart() {
        HwLogUtils.e("on start will set contdouwn text");
        // Loading indicators are hidden here because onStart is what the surface reports on the
        // first frame.
        if (slot.getLoadingView() != null) {
            slot.getLoadingView().onLoadingComplete();
            ((View) slot.getLoadingView()).setVisibility(View.GONE);
        }
        if (null != videoPlayListener) {
            videoPlayListener.onStart();
        }
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
            loadingView = null;
        }
        if (null != countDownTextView) {
            // The countdown length becomes the player duration in whole seconds, for example 15400
            // ms gives 15, overriding the value from the video data.
            showDuration = mediaSurfaceView.getDuration() / 1000;
            countDownTime = showDuration;
            updateCountDownTextView();
        }
        // Exposure tracking starts with the tm list only once the first frame is shown.
        exposureController.startExposure(getTm());
    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onUpdate(int millisUntilFinished, int currentMedioDuration, int totalDuration) {

    }

    /**
     * Releases the player but keeps mediaSurfaceView and leaves the countdown timer running.
     */
    public void release() {
        if (null != mediaSurfaceView) {
            mediaSurfaceView.release();
        }
    }

    /**
     * Requires init first, because init creates mediaSurfaceView.
     */
    public void setDataSource(String url) {
        mediaSurfaceView.setDataSource(url);
    }




	/**
	 * 设置监听
     */
    public void setNativeVideoListener(INormalMediaPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }


    public void setTm(List<AdTm> list) {
        this.tm = list;
    }


    /**
     * Writes the same field as setNativeVideoListener, so whichever setter is called last decides
     * the listener.
     */
    public void setVideoPlayListener(INormalMediaPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }

}
