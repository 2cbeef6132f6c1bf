/*
 * Gson fills the two private fields by reflection from the server JSON; only getters are exposed,
 * and toString prints both for logs.
 */
package com.jalrevio.runtime.model.bean;

/**
 * What the launch server says to open: an am-style open type and its options as a JSON string of
 * string arrays.
 */
public class LaunchIntentBean {
    private String openType;
    private String parameterValue;

    public String getOpenType() {
        return openType;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    @Override
    public String toString() {
        return "LaunchIntentBean{openType='" + openType + "', parameterValue='" + parameterValue + "'}";
    }
}
