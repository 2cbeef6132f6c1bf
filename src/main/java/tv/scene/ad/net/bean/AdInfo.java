/*
 * Groups the pieces of a single ad: a video, a native block, control settings, a location,
 * extension data, an image, a creative id and a show style int. The class only stores references
 * and hands them back, so the parts are neither copied nor checked. Any of the object fields may
 * be null when that part is absent, so callers must test each one before use.
 */
package tv.scene.ad.net.bean;

/**
 * Ad Info
 */
public class AdInfo {
    private NormalVideoInfo video;
    private AdNative ad_native;

    /**
     * Timing and volume values for this ad; see AdControlBean.
     */
    private AdControlBean adcontrol;
    private AdLocation ad_location;
    private AdExt ext;

    /**
     * Image content; NormalImageInfo also has room for download state that is filled in later.
     */
    private NormalImageInfo image;

    private String creative_id;
    /**
     * Int style code, 0 until set.
     */
    private int show_style;

    public AdLocation getAd_location() {
        return ad_location;
    }

    public AdNative getAd_native() {
        return ad_native;
    }

    public AdControlBean getAdcontrol() {
        return adcontrol;
    }

    public String getCreative_id() {
        return creative_id;
    }

    public AdExt getExt() {
        return ext;
    }

    public NormalImageInfo getImage() {
        return image;
    }

    public int getShow_style() {
        return show_style;
    }

    public NormalVideoInfo getVideo() {
        return video;
    }

    public void setAd_location(AdLocation ad_location) {
        this.ad_location = ad_location;
    }

    public void setAd_native(AdNative ad_native) {
        this.ad_native = ad_native;
    }

    public void setAdcontrol(AdControlBean adcontrol) {
        this.adcontrol = adcontrol;
    }

    public void setCreative_id(String creative_id) {
        this.creative_id = creative_id;
    }

    public void setExt(AdExt ext) {
        this.ext = ext;
    }

    public void setImage(NormalImageInfo image) {
        this.image = image;
    }

    public void setShow_style(int show_style) {
        this.show_style = show_style;
    }

    public void setVideo(NormalVideoInfo video) {
        this.video = video;
    }
}
