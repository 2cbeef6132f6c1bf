/*
 * Plain holder: t defaults to 0, which is the first frame itself, and url defaults to null.
 */
package tv.scene.ad.net.bean;

/**
 * One tracking hit: the url to call, t seconds after the ad's first frame.
 */
public class AdTm {
    private int t;
    private String url;

    public int getT() {
        return t;
    }

    public String getUrl() {
        return url;
    }

    public void setT(int t) {
        this.t = t;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
