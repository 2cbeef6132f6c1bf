/*
 * Fluent holder for the settings that MobAnalysisClient.init reads. Each setter stores one value
 * and returns this builder, so calls can be chained. Unset strings stay null and unset flags stay
 * false, and MobAnalysisClient skips null and empty strings alike. The log flag is the exception:
 * it is a static field shared by every builder.
 */
package com.data.analysis;

public class MobConfigBuilder {
    /**
     * Required: without a non-empty key, MobAnalysisClient.init stores the context, logs, and
     * skips all other setup.
     */
    private String appkey;
    private boolean isAutoTrackOpen; //是否开启自动埋点
    private String channel;
    private String city;
    private String clienttype;
    /**
     * When set, it is used as the id in the configuration request instead of the device id. A
     * change from the stored value marks the user as changed.
     */
    private String distinctId;
    private String dnum;
    /**
     * Static, so setLogEnabled on any instance changes what isLogEnabled reports on all of them,
     * including builders made earlier.
     */
    public static boolean enabled = false;
    private String manufacurer;
    private String province;
    private String source;
    /**
     * Read by MobAnalysisClient.init(Application, MobConfigBuilder) to decide whether
     * CrashReporter is started.
     */
    private boolean isUseCrashReport;
    private String userid;

    public String getAppkey() {
        return this.appkey;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getCity() {
        return this.city;
    }

    public String getClienttype() {
        return this.clienttype;
    }

    public String getDistinctId() {
        return this.distinctId;
    }

    public String getDnum() {
        return this.dnum;
    }

    public String getManufacurer() {
        return this.manufacurer;
    }

    public String getProvince() {
        return this.province;
    }

    public String getSource() {
        return this.source;
    }

    public String getUserid() {
        return this.userid;
    }

    public boolean isAutoTrackOpen() {
        return isAutoTrackOpen;
    }

    public boolean isLogEnabled() {
        return enabled;
    }

    public boolean isUseCrashReport() {
        return isUseCrashReport;
    }

    public MobConfigBuilder setAppkey(String appkey) {
        this.appkey = appkey;
        return this;
    }

    public MobConfigBuilder setAutoTrackOpen(boolean autoTrackOpen) {
        isAutoTrackOpen = autoTrackOpen;
        return this;
    }

    public MobConfigBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public MobConfigBuilder setCity(String city) {
        this.city = city;
        return this;
    }

    public MobConfigBuilder setClienttype(String clienttype) {
        this.clienttype = clienttype;
        return this;
    }

    public MobConfigBuilder setDistinctId(String distinctId) {
        this.distinctId = distinctId;
        return this;
    }

    public MobConfigBuilder setDnum(String dnum) {
        this.dnum = dnum;
        return this;
    }

    public MobConfigBuilder setLogEnabled(boolean enabled) {
        MobConfigBuilder.enabled = enabled;
        return this;
    }


    public MobConfigBuilder setManufacurer(String manufacurer) {
        this.manufacurer = manufacurer;
        return this;
    }

    public MobConfigBuilder setProvince(String province) {
        this.province = province;
        return this;
    }

    public MobConfigBuilder setSource(String source) {
        this.source = source;
        return this;
    }

    public MobConfigBuilder setUseCrashReport(boolean useCrashReport) {
        this.isUseCrashReport = useCrashReport;
        return this;
    }

    public MobConfigBuilder setUserid(String userid) {
        this.userid = userid;
        return this;
    }

}
