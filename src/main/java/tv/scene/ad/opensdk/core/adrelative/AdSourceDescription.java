/*
 * Carries one ad response: a code and message, an ad id, a flag, a control bean, a list of AdInfo
 * and a show style. Fields are filled through setters and read through getters, and isSuccessful
 * reads only the code.
 */
package tv.scene.ad.opensdk.core.adrelative;

import java.util.List;

import tv.scene.ad.net.bean.AdControlBean;
import tv.scene.ad.net.bean.AdFlag;
import tv.scene.ad.net.bean.AdInfo;

public class AdSourceDescription {
    public AdControlBean getAdControlBean() {
        return ad_control;
    }

    public AdFlag getAdFlag() {
        return ad_flag;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * Returns the stored list itself, or null if setAd_info was never called.
     */
    public List<AdInfo> getAdInfos() {
        return ad_info;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getShow_style() {
        return show_style;
    }

    /**
     * Checks the literal 200 only, so an object whose code was never set (default 0) reports
     * false.
     */
    public boolean isSuccessful() {
        return code == 200;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAd_control(AdControlBean ad_control) {
        this.ad_control = ad_control;
    }

    public void setAd_flag(AdFlag ad_flag) {
        this.ad_flag = ad_flag;
    }

    public void setAd_info(List<AdInfo> ad_info) {
        this.ad_info = ad_info;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShow_style(int show_style) {
        this.show_style = show_style;
    }

    private String adId;
    private AdFlag ad_flag;

    private AdControlBean ad_control;//广告控制

    private List<AdInfo> ad_info;

    /**
     * Stays 0 unless setShow_style is called.
     */
    private int show_style;

    private int code;

    private String message;
}
