/*
 * An image ad entry that joins the image's source data (url, w, h, md5, mimes, duration, exit
 * time) with state filled in later: a local file path, a decoded BitmapInfo and a downloadOk flag.
 * It also carries a location, show style, ad style and AdExt so the image can be used on its own.
 * isDynamicImage chooses animated handling from the mime string alone.
 */
package tv.scene.ad.net.bean;

import android.text.TextUtils;

import tv.scene.ad.opensdk.component.BitmapInfo;

public class NormalImageInfo {
    private String url;
    private int w;
    private int h;
    private String md5;
    private String mimes;
    private int duration;
    private int exit_time;

    /**
     * Null until a local copy is recorded; it is separate from url, which keeps the remote source.
     */
    private String filePath;

    /**
     * Decoded image data, null until a caller sets it.
     */
    private BitmapInfo bitmapInfo;

    private AdLocation location;
    private int show_style;
    private int adStyle;
    /**
     * False until setDownloadOk(true); nothing here links it to filePath, so callers keep the two
     * in step.
     */
    private boolean downloadOk;  //图片是否下载完毕？

    private AdExt adExt;

    public AdExt getAdExt() {
        return adExt;
    }

    public void setAdExt(AdExt adExt) {
        this.adExt = adExt;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public boolean isDownloadOk() {
        return downloadOk;
    }

    public void setDownloadOk(boolean downloadOk) {
        this.downloadOk = downloadOk;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public BitmapInfo getBitmapInfo() {
        return bitmapInfo;
    }

    public void setBitmapInfo(BitmapInfo bitmapInfo) {
        this.bitmapInfo = bitmapInfo;
    }

    /**
     * Case-sensitive substring test on mimes: "image/gif" gives true, "GIF" gives false, and null
     * or "" gives false, so the second getMimes call never runs on null.
     */
    public boolean isDynamicImage() {
        return !TextUtils.isEmpty(getMimes()) && getMimes().contains("gif");
    }

    public int getExit_time() {
        return exit_time;
    }

    public void setExit_time(int exit_time) {
        this.exit_time = exit_time;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public AdLocation getLocation() {
        return location;
    }

    public void setLocation(AdLocation location) {
        this.location = location;
    }

    public int getShow_style() {
        return show_style;
    }

    public void setShow_style(int show_style) {
        this.show_style = show_style;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMimes() {
        return mimes;
    }

    public void setMimes(String mimes) {
        this.mimes = mimes;
    }


}
