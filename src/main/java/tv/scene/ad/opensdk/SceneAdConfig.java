/*
 * Holds SDK-wide settings: app key and name, device model and manufacturer, user, the log and
 * debug-URL switches, and a request timeout in seconds. The constructor is private, so a config
 * comes from Builder.builder(), which copies every builder field into a new instance. The config
 * has getters only, so its values cannot change after it is built.
 */
package tv.scene.ad.opensdk;

public final class SceneAdConfig {

    private String appKey;
    private String deviceModel;
    private String manufacture;
    private String appName;
    private String user;
    private boolean isOpenLog;
    private boolean isDebugUrl;
    private int requestTimeOutSeconds;

    private SceneAdConfig() {
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getManufacture() {
        return manufacture;
    }

    public int getRequestTimeOutSeconds() {
        return requestTimeOutSeconds;
    }

    public String getUser() {
        return user;
    }

    public boolean isDebugUrl() {
        return isDebugUrl;
    }

    public boolean isOpenLog() {
        return isOpenLog;
    }

    /**
     * Unset fields stay null, false or 0; requestTimeOutSeconds in particular is 0 unless set, and
     * nothing here checks for a missing app key.
     */
    public static class Builder {
        private String appKey;
        private String deviceModel;
        private String manufacture;
        private String appName;
        private String user;
        private boolean isOpenLog;
        private boolean isDebugUrl;
        private int requestTimeOutSeconds;

        /**
         * Named builder() rather than build(); each call returns a new config, so later builder
         * changes leave configs already made untouched.
         */
        public SceneAdConfig builder() {
            SceneAdConfig config = new SceneAdConfig();
            config.isOpenLog = isOpenLog;
            config.isDebugUrl = isDebugUrl;
            config.appKey = appKey;
            config.appName = appName;
            config.user = user;
            config.manufacture = manufacture;
            config.deviceModel = deviceModel;
            config.requestTimeOutSeconds = requestTimeOutSeconds;
            return config;
        }

        /**
         * Lets the caller read the app key before building; it is the only getter the builder has.
         */
        public String getAppKey() {
            return appKey;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setDebugUrl(boolean debugUrl) {
            isDebugUrl = debugUrl;
            return this;
        }

        public Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setManufacture(String manufacture) {
            this.manufacture = manufacture;
            return this;
        }

        public Builder setOpenLog(boolean openLog) {
            isOpenLog = openLog;
            return this;
        }

        public Builder setRequestTimeOutSeconds(int requestTimeOutSeconds) {
            this.requestTimeOutSeconds = requestTimeOutSeconds;
            return this;
        }

        public Builder setUser(String user) {
            this.user = user;
            return this;
        }
    }
}
