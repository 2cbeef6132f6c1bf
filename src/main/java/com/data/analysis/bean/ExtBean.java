/*
 * Holds one flag, ad_log_status, which stays false until its setter runs.
 */
package com.data.analysis.bean;

public class ExtBean {
    private boolean ad_log_status;

    public boolean isAd_log_status() {
        return ad_log_status;
    }

    public void setAd_log_status(boolean ad_log_status) {
        this.ad_log_status = ad_log_status;
    }
}
