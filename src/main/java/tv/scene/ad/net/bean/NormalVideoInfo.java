/*
 * A video ad entry with a URL, int w and h, md5, mime string, duration and exit time. Unlike
 * NormalImageInfo it holds no local file or download state, only the source values, and setters
 * store them unchecked.
 */
package tv.scene.ad.net.bean;

public class NormalVideoInfo {
    private String url;
    private int w;
    private int h;
    private String md5;
    private String mimes;
    /**
     * Duration and exit time are plain ints with no unit fixed here and 0 when unset.
     */
    private int duration;
    private int exit_time;

    public int getDuration() {
        return duration;
    }

    public int getExit_time() {
        return exit_time;
    }

    public int getH() {
        return h;
    }

    public String getMd5() {
        return md5;
    }

    public String getMimes() {
        return mimes;
    }

    public String getUrl() {
        return url;
    }

    public int getW() {
        return w;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExit_time(int exit_time) {
        this.exit_time = exit_time;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMimes(String mimes) {
        this.mimes = mimes;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setW(int w) {
        this.w = w;
    }
}
