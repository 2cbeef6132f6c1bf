/*
 * A native image entry with a URL, w and h, md5, mime string and an int sequence id. Here w and h
 * are strings, unlike NativeVideo, which stores them as ints.
 */
package tv.scene.ad.net.bean;

public class NativeImage {
    private String url;
    private String w;
    private String h;
    private String md5;
    private String mimes;
    /**
     * Int sequence value, 0 when unset; no order among images is enforced here.
     */
    private int sequence_id;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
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

    public int getSequence_id() {
        return sequence_id;
    }

    public void setSequence_id(int sequence_id) {
        this.sequence_id = sequence_id;
    }
}
