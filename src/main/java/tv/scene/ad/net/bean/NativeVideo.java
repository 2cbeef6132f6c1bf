/*
 * A native video entry with a URL, md5 and mime string, plus int w, h, size and duration. Ints
 * read 0 until set and carry no unit or range checks here.
 */
package tv.scene.ad.net.bean;

public class NativeVideo {
    private String url;
    private int w;
    private int h;
    private String md5;
    private String mimes;
    /**
     * Size and duration are ints, so any value above Integer.MAX_VALUE cannot be held.
     */
    private int size;
    private int duration;

    public int getDuration() {
        return duration;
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

    public int getSize() {
        return size;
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

    public void setH(int h) {
        this.h = h;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMimes(String mimes) {
        this.mimes = mimes;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setW(int w) {
        this.w = w;
    }
}
