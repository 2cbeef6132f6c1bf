/*
 * Plain data holder for the whole report configuration. It groups top-level settings, such as the
 * app key, request count and interval, with nested sections for communication, encryption, extras,
 * module switches and the report profile. Fields are only stored and returned, with no defaults
 * filled in. The ints therefore start at 0, the flags at false, and every object or list at null
 * until set.
 */
package com.data.analysis.bean;

import java.util.ArrayList;

public class ConfigData {
    private String appkey;
    /**
     * Unlike the other fields, this one is public, so it can be read or replaced directly as well
     * as through its getter and setter.
     */
    public CommunicationBean communication_detail;
    private boolean encrypt;
    /**
     * The list object is returned as is, so changes a caller makes to it show up in this holder.
     */
    private ArrayList<EncryptDetail> encrypt_list;
    private boolean encrypt_update;
    private EncryptUpdateBean encrypt_update_detail;
    private ExtBean ext;
    private int max_req_count;
    private ModuleEnableBean module_enable;
    private ReportProfile report_profile;
    private int req_interval;

    public String getAppkey() {
        return appkey;
    }

    public CommunicationBean getCommunication_detail() {
        return communication_detail;
    }

    public ArrayList<EncryptDetail> getEncrypt_list() {
        return encrypt_list;
    }

    public EncryptUpdateBean getEncrypt_update_detail() {
        return encrypt_update_detail;
    }

    public ExtBean getExt() {
        return ext;
    }

    public int getMax_req_count() {
        return max_req_count;
    }

    public ModuleEnableBean getModule_enable() {
        return module_enable;
    }

    public ReportProfile getReport_profile() {
        return report_profile;
    }

    public int getReq_interval() {
        return req_interval;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public boolean isEncrypt_update() {
        return encrypt_update;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setCommunication_detail(CommunicationBean communication_detail) {
        this.communication_detail = communication_detail;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setEncrypt_list(ArrayList<EncryptDetail> encrypt_list) {
        this.encrypt_list = encrypt_list;
    }

    public void setEncrypt_update(boolean encrypt_update) {
        this.encrypt_update = encrypt_update;
    }

    public void setEncrypt_update_detail(EncryptUpdateBean encrypt_update_detail) {
        this.encrypt_update_detail = encrypt_update_detail;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public void setMax_req_count(int max_req_count) {
        this.max_req_count = max_req_count;
    }

    public void setModule_enable(ModuleEnableBean module_enable) {
        this.module_enable = module_enable;
    }

    public void setReport_profile(ReportProfile report_profile) {
        this.report_profile = report_profile;
    }

    public void setReq_interval(int req_interval) {
        this.req_interval = req_interval;
    }

}
