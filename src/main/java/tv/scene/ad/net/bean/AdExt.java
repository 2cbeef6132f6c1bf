/*
 * Plain getter and setter holder: tm lists AdTm entries and dp holds an AdDpInfo, and both stay
 * null until their setters run.
 */
package tv.scene.ad.net.bean;

import java.util.List;

/**
 * The ad's ext part: its tracking entries (tm) and its landing description (dp).
 */
public class AdExt {
    private List<AdTm> tm;
    private AdDpInfo dp;

    public AdDpInfo getDp() {
        return dp;
    }

    public List<AdTm> getTm() {
        return tm;
    }

    public void setDp(AdDpInfo dp) {
        this.dp = dp;
    }

    public void setTm(List<AdTm> tm) {
        this.tm = tm;
    }
}
