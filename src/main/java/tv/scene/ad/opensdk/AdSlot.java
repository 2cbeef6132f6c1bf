/*
 * Holds the options for one ad request and how it is shown: ad kind and count, accepted image and
 * express sizes, media, key and tag data, countdown and loading views with their styling, and
 * playback settings. The constructor is private, so a slot comes from AdSlot.Builder, which
 * gathers values through chained setters; build() then copies each one onto a fresh AdSlot. After
 * building, the public setters here can still change most values. powerOnAdPath,
 * adNotRequestFocus, useVideoServerResource, countDownView and loadingView have no setter on
 * AdSlot and come only from the builder. Nothing here checks any value for range or null.
 */
package tv.scene.ad.opensdk;

import android.graphics.Bitmap;
import android.view.View;

import tv.scene.ad.net.bean.PointInfo;
import tv.scene.ad.opensdk.basecallback.ICountDownListener;
import tv.scene.ad.opensdk.basecallback.ILoadingListener;

public class AdSlot {
    /**
     * Values meant for type, but setType stores any int, and a slot built without setType gets 0,
     * which matches none of these three.
     */
    public final static int TYPE_BANNER = 1;
    public final static int TYPE_CINEMA = 2;
    public final static int TYPE_SPLASH = 3;
    /**
     * Corner positions for the countdown view, passed through setRules or the rules argument of
     * setCountDownView; RIGHT_TOP is 0, so a slot built without a location gets RIGHT_TOP's value.
     */
    public final static int RIGHT_TOP = 0;
    public final static int LEFT_TOP = 1;
    public final static int LEFT_BOTTOM = 2;
    public final static int RIGHT_BOTTOM = 3;
    /**
     * The builder also starts at ARGB_8888, and build() overwrites this field with the builder's
     * value, so a null given to the builder's setter reaches the slot as null.
     */
    private Bitmap.Config bitmapOptionsInPreferredConfig = Bitmap.Config.ARGB_8888;  // 图片加载颜色格式
    private int adCount;
    private int imgAcceptedHeight;
    private int imgAcceptedWidth;
    private int expressAdAcceptedWidth;
    /**
     * Height paired with expressAdAcceptedWidth; the builder fills both from setExpressAdSize,
     * build() copies its expressAdAcceptedHeight into this field, and the getter and setter keep
     * this field's name.
     */
    private int getExpressAdAcceptedHeight;
    private boolean isAutoPlay;
    private int nativeAdType;
    private String codeId;
    private int type;
    /**
     * key and tag hold the caller's arrays by reference, so changing an array after passing it in
     * also changes what the slot returns.
     */
    private String[] key;
    private String[] tag;
    private String mediaId;
    private String playProgress;
    private String mediaInfo;
    private String powerOnAdPath;
    private int countDownTextSize;//倒计时字体大小
    private int countDownTextColor;//倒计时字体颜色
    private int countDownTextBackGroundColor;//倒计时背景颜色
    private ICountDownListener countDownView;//倒计时控件
    private ILoadingListener loadingView;//自定义加载控件
    private boolean isDisplayCountDown = true;//是否显示倒计时，默认显示
    private boolean bumperImageViewMatchParent;//片头是否全屏显示,默认非全屏
    /**
     * Starts false here, but build() copies the builder's useVideoResource, which starts true, so
     * built slots are true unless the builder was told otherwise.
     */
    private boolean useVideoServerResource;
    private boolean adNotRequestFocus;
    private int mTopOrBottomMargin;//倒计时View离屏幕的上下距离
    private int mLeftOrRightMargin;//倒计时View离屏幕的左右距离
    /**
     * Read and written as getRules and setRules; values 0 to 3 equal the corner constants, though
     * any int is kept.
     */
    private int mCountDownViewLocation;//倒计时View在屏幕的位置
    private boolean isDisplayLoading = true;//是否显示加载界面，默认显示
    private PointInfo pointInfo;
    private int playerType;
    private int playTimeoutSeconds;
    /**
     * Private, so the only way shown here to create a slot is Builder.build().
     */
    private AdSlot() {

    }

    public int getAdCount() {
        return adCount;
    }

    public boolean getAdNotRequestFocus() {
        return adNotRequestFocus;
    }

    public Bitmap.Config getBitmapOptionsInPreferredConfig() {
        return bitmapOptionsInPreferredConfig;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getCountDownTextBackGroundColor() {
        return countDownTextBackGroundColor;
    }

    public int getCountDownTextColor() {
        return countDownTextColor;
    }

    public int getCountDownTextSize() {
        return countDownTextSize;
    }

    public ICountDownListener getCountDownView() {
        return countDownView;
    }

    public int getExpressAdAcceptedWidth() {
        return expressAdAcceptedWidth;
    }

    public int getGetExpressAdAcceptedHeight() {
        return getExpressAdAcceptedHeight;
    }

    public int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }

    public int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    public String[] getKey() {
        return key;
    }

    public int getLeftOrRightMargin() {
        return mLeftOrRightMargin;
    }

    public ILoadingListener getLoadingView() {
        return loadingView;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaInfo() {
        return mediaInfo;
    }

    public int getNativeAdType() {
        return nativeAdType;
    }

    public String getPlayProgress() {
        return playProgress;
    }

    public int getPlayTimeoutSeconds() {
        return playTimeoutSeconds;
    }

    public int getPlayerType() {
        return playerType;
    }

    public PointInfo getPointInfo() {
        return pointInfo;
    }

    public String getPowerOnAdPath() {
        return powerOnAdPath;
    }

    /**
     * Returns the countdown location, set by setRules or the four-argument builder
     * setCountDownView; it is 0, the value of RIGHT_TOP, if never set.
     */
    public int getRules() {
        return mCountDownViewLocation;
    }

    public String[] getTag() {
        return tag;
    }

    public int getTopOrBottomMargin() {
        return mTopOrBottomMargin;
    }

    public int getType() {
        return type;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public boolean isBumperImageViewMatchParent() {
        return bumperImageViewMatchParent;
    }

    public boolean isDisplayCountDown() {
        return isDisplayCountDown;
    }

    public boolean isDisplayLoading() {
        return isDisplayLoading;
    }

    public boolean isUseVideoServerResource() {
        return useVideoServerResource;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public void setBitmapOptionsInPreferredConfig(Bitmap.Config bitmapOptionsInPreferredConfig) {
        this.bitmapOptionsInPreferredConfig = bitmapOptionsInPreferredConfig;
    }

    public void setBumperImageViewMatchParent(boolean bumperImageViewMatchParent) {
        this.bumperImageViewMatchParent = bumperImageViewMatchParent;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setCountDownTextBackGroundColor(int countDownTextBackGroundColor) {
        this.countDownTextBackGroundColor = countDownTextBackGroundColor;
    }

    public void setCountDownTextColor(int countDownTextColor) {
        this.countDownTextColor = countDownTextColor;
    }

    public void setCountDownTextSize(int countDownTextSize) {
        this.countDownTextSize = countDownTextSize;
    }

    public void setDisplayCountDown(boolean displayCountDown) {
        isDisplayCountDown = displayCountDown;
    }

    public void setDisplayLoading(boolean displayLoading) {
        isDisplayLoading = displayLoading;
    }

    public void setExpressAdAcceptedWidth(int expressAdAcceptedWidth) {
        this.expressAdAcceptedWidth = expressAdAcceptedWidth;
    }

    public void setGetExpressAdAcceptedHeight(int getExpressAdAcceptedHeight) {
        this.getExpressAdAcceptedHeight = getExpressAdAcceptedHeight;
    }

    public void setImgAcceptedHeight(int imgAcceptedHeight) {
        this.imgAcceptedHeight = imgAcceptedHeight;
    }

    public void setImgAcceptedWidth(int imgAcceptedWidth) {
        this.imgAcceptedWidth = imgAcceptedWidth;
    }

    public void setKey(String[] key) {
        this.key = key;
    }

    public void setLeftOrRightMargin(int mLeftOrRightMargin) {
        this.mLeftOrRightMargin = mLeftOrRightMargin;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaInfo(String mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public void setNativeAdType(int nativeAdType) {
        this.nativeAdType = nativeAdType;
    }

    public void setPlayProgress(String playProgress) {
        this.playProgress = playProgress;
    }

    public void setPlayTimeoutSeconds(int playTimeoutSeconds) {
        this.playTimeoutSeconds = playTimeoutSeconds;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setPointInfo(PointInfo pointInfo) {
        this.pointInfo = pointInfo;
    }

    /**
     * Stores the countdown location unchecked; an out-of-range value such as 7 is kept as given.
     */
    public void setRules(int mCountDownViewLocation) {
        this.mCountDownViewLocation = mCountDownViewLocation;
    }

    public void setTag(String[] tag) {
        this.tag = tag;
    }

    public void setTopOrBottomMargin(int mTopOrBottomMargin) {
        this.mTopOrBottomMargin = mTopOrBottomMargin;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Collects slot options through setters that each return this builder, so calls can be chained
     * before build(). Only four defaults differ from a bare field: the bitmap config starts at
     * ARGB_8888, and the countdown display, loading display and video server resource flags all
     * start true.
     */
    public static class Builder {
        private Bitmap.Config bitmapOptionsInPreferredConfig = Bitmap.Config.ARGB_8888;
        private int adCount;
        private int imgAcceptedHeight;
        private int imgAcceptedWidth;
        private int expressAdAcceptedWidth;
        private int expressAdAcceptedHeight;
        private boolean isAutoPlay;
        private int nativeAdType;
        private String codeId;
        private int type;
        private String[] key;
        private String[] tag;
        private String mediaId;
        private String playProgress;
        private String mediaInfo;
        private String powerOnAdPath;
        private int countDownTextSize;
        private int countDownTextColor;
        private int countDownTextBackGroundColor;
        private ICountDownListener countDownView;
        private ILoadingListener loadingView;
        private boolean isDisplayCountDown = true;
        private boolean bumperImageViewMatchParent;
        /**
         * Starts true, unlike the slot's own field; build() copies it to useVideoServerResource.
         */
        private boolean useVideoResource = true;
        private boolean adNotRequestFocus;
        private int mCountDownViewLocation;
        private int mLeftOrRightMargin;
        private int mTopOrBottomMargin;
        private boolean isDisplayLoading = true;//是否显示加载界面，默认显示
        private PointInfo pointInfo;
        private int playerType;
        private int playTimeoutSeconds;

        /**
         * Makes a new AdSlot on each call and copies every builder field into it, so one builder
         * can yield several slots. Later builder changes do not reach slots already built, but the
         * arrays, the PointInfo and the listener objects are shared by reference.
         */
        public AdSlot build() {
            AdSlot adSlot = new AdSlot();
            adSlot.adCount = adCount;
            adSlot.imgAcceptedHeight = imgAcceptedHeight;
            adSlot.imgAcceptedWidth = imgAcceptedWidth;
            adSlot.expressAdAcceptedWidth = expressAdAcceptedWidth;
            adSlot.getExpressAdAcceptedHeight = expressAdAcceptedHeight;
            adSlot.isAutoPlay = isAutoPlay;
            adSlot.nativeAdType = nativeAdType;
            adSlot.codeId = codeId;
            adSlot.tag = tag;
            adSlot.type = type;
            adSlot.key = key;
            adSlot.mediaId = mediaId;
            adSlot.playProgress = playProgress;
            adSlot.mediaInfo = mediaInfo;
            adSlot.powerOnAdPath = powerOnAdPath;
            adSlot.countDownTextSize = countDownTextSize;
            adSlot.countDownTextColor = countDownTextColor;
            adSlot.countDownTextBackGroundColor = countDownTextBackGroundColor;
            adSlot.isDisplayCountDown = isDisplayCountDown;
            adSlot.useVideoServerResource = useVideoResource;
            adSlot.bitmapOptionsInPreferredConfig = bitmapOptionsInPreferredConfig;
            adSlot.countDownView = countDownView;
            adSlot.loadingView = loadingView;
            adSlot.bumperImageViewMatchParent = bumperImageViewMatchParent;
            adSlot.adNotRequestFocus = adNotRequestFocus;
            adSlot.mTopOrBottomMargin = mTopOrBottomMargin;
            adSlot.mLeftOrRightMargin = mLeftOrRightMargin;
            adSlot.mCountDownViewLocation = mCountDownViewLocation;
            adSlot.isDisplayLoading = isDisplayLoading;
            adSlot.pointInfo = pointInfo;
            adSlot.playerType = playerType;
            adSlot.playTimeoutSeconds = playTimeoutSeconds;
            return adSlot;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setAdNotRequestFocus(boolean adNotRequestFocus) {
            this.adNotRequestFocus = adNotRequestFocus;
            return this;
        }

        public Builder setBitmapOptionsInPreferredConfig(Bitmap.Config bitmapOptionsInPreferredConfig) {
            this.bitmapOptionsInPreferredConfig = bitmapOptionsInPreferredConfig;
            return this;
        }

        public Builder setBumperImageViewMatchParent(boolean bumperImageViewMatchParent) {
            this.bumperImageViewMatchParent = bumperImageViewMatchParent;
            return this;
        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * 设置倒计时View的边距
         */
        public Builder setCountDownMargin(int topOrBottomMargin, int leftOrRightMargin) {
            // Delegates with a null view and location 0, so it clears any countdown view and
            // location set earlier. For example, setCountDownView(v, 0, 0, 3) followed by
            // setCountDownMargin(10, 20) leaves the view null, the margins 10 and 20, and the
            // location 0. Call it before a setCountDownView overload, or pass the margins to that
            // overload instead.
            return setCountDownView(null, topOrBottomMargin, leftOrRightMargin, 0);
        }

        public Builder setCountDownTextBackgroundColor(int countDownTextBackGroundColor) {
            this.countDownTextBackGroundColor = countDownTextBackGroundColor;
            return this;
        }

        public Builder setCountDownTextColor(int countDownTextColor) {
            this.countDownTextColor = countDownTextColor;
            return this;
        }

        public Builder setCountDownTextSize(int countDownTextSize) {
            this.countDownTextSize = countDownTextSize;
            return this;
        }

        /**
         * 倒计时界面布局
         */
        public Builder setCountDownView(ICountDownListener countDownView) {
            // Stores the view but resets both margins and the location to 0, so calling it after
            // setCountDownMargin or a longer overload discards those values.
            return setCountDownView(countDownView, 0, 0, 0);
        }

        public Builder setCountDownView(ICountDownListener countDownView, int topOrBottomMargin, int leftOrRightMargin) {

            // Keeps the given margins but resets the location to 0, the value of RIGHT_TOP.
            return setCountDownView(countDownView, topOrBottomMargin, leftOrRightMargin, 0);
        }

        /**
         * Every countdown overload and setCountDownMargin end here, and it overwrites all four
         * fields together, so the last such call decides the view, the margins and the location
         * alike.
         */
        public Builder setCountDownView(ICountDownListener countDownView, int topOrBottomMargin, int leftOrRightMargin, int rules) {
            this.countDownView = countDownView;
            this.mTopOrBottomMargin = topOrBottomMargin;
            this.mLeftOrRightMargin = leftOrRightMargin;
            this.mCountDownViewLocation = rules;
            return this;
        }

        public Builder setDisplayCountDown(boolean displayCountDown) {
            isDisplayCountDown = displayCountDown;
            return this;
        }

        public Builder setDisplayLoading(boolean displayLoading) {
            isDisplayLoading = displayLoading;
            return this;
        }

        /**
         * Sets width and height in one call; build() copies the height into the slot's
         * getExpressAdAcceptedHeight field.
         */
        public Builder setExpressAdSize(int adWidth, int adHeight) {
            this.expressAdAcceptedWidth = adWidth;
            this.expressAdAcceptedHeight = adHeight;
            return this;
        }

        /**
         * Width comes first, then height, and both overwrite any earlier values.
         */
        public Builder setImgAdSize(int adWidth, int adHeight) {
            this.imgAcceptedWidth = adWidth;
            this.imgAcceptedHeight = adHeight;
            return this;
        }

        public Builder setKey(String[] key) {
            this.key = key;
            return this;
        }

        /**
         * 自定义加载界面
         */
        public Builder setLoadingView(ILoadingListener loadingView) {
            // Stores the listener as given; passing null replaces an earlier one with null.
            this.loadingView = loadingView;
            if (loadingView instanceof View) {
                boolean isLoadingListener = loadingView instanceof ILoadingListener;
            }

            return this;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setMediaInfo(String mediaInfo) {
            this.mediaInfo = mediaInfo;
            return this;
        }

        public Builder setNativeAdType(int nativeAdType) {
            this.nativeAdType = nativeAdType;
            return this;
        }

        public Builder setPlayProgress(String playProgress) {
            this.playProgress = playProgress;
            return this;
        }

        /**
         * Stored as playTimeoutSeconds; it defaults to 0 and no range is checked.
         */
        public Builder setPlayTimeOutSeconds(int time) {
            this.playTimeoutSeconds = time;
            return this;
        }

        public Builder setPlayerType(int playerType) {
            this.playerType = playerType;
            return this;
        }

        public Builder setPointInfo(PointInfo pointInfo) {
            this.pointInfo = pointInfo;
            return this;
        }

        public Builder setPowerOnAdPath(String powerOnAdPath) {
            this.powerOnAdPath = powerOnAdPath;
            return this;
        }

        public Builder setTag(String[] tag) {
            this.tag = tag;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Passing false is the only way shown to build a slot whose useVideoServerResource is
         * false, since this starts true and AdSlot has no setter for it.
         */
        public Builder setUseVideoServerResource(boolean useVideoResource) {
            this.useVideoResource = useVideoResource;
            return this;
        }
    }
}
