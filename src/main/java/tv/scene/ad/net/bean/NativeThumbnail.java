/*
 * A thumbnail entry with the same string fields as NativeImage, namely url, w, h, md5 and mimes,
 * but with no sequence id. All values are stored without checks.
 */
package tv.scene.ad.net.bean;

public class NativeThumbnail {
    private String url;
    private String w;
    private String h;
    private String md5;
    private String mimes;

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
}
