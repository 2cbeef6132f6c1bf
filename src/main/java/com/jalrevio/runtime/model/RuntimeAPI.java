/*
 * Builds a Retrofit service for the launch endpoint and returns an unexecuted Call, which the
 * caller must enqueue or execute. The dongle SN is read from NanoUsbInfoManager at the moment the
 * call is built, and enqueue callbacks are routed through a main-looper Handler.
 */
package com.jalrevio.runtime.model;

import android.os.Handler;
import android.os.Looper;

import com.jalrevio.runtime.model.bean.LaunchIntentBean;
import com.jalrevio.runtime.model.bean.StatusBean;
import com.jalrevio.runtime.usb.NanoUsbInfoManager;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Client of the launch server. Its base URL is a setting: the system property runtime.api.url,
 * else the server on this machine at port 8990. Answers are delivered on the main thread.
 */
public class RuntimeAPI {
    public static final String BASE_URL_PROPERTY = "runtime.api.url";
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8990/";
    private static final RuntimeAPI INSTANCE = new RuntimeAPI();

    interface LaunchService {
        /**
         * GET launch/intent?sn=<SN>; Gson parses the answer into a StatusBean wrapping a
         * LaunchIntentBean.
         */
        @GET("launch/intent")
        Call<StatusBean<LaunchIntentBean>> launchIntent(@Query("sn") String sn);
    }

    public static RuntimeAPI getInstance() {
        return INSTANCE;
    }

    /**
     * Asks what to open for the attached dongle, by its SN.
     */
    public Call<StatusBean<LaunchIntentBean>> launchIntent() {
        // Retrofit's callbackExecutor posts each enqueue callback to this Handler, so onResponse
        // and onFailure run on the UI thread.
        Handler main = new Handler(Looper.getMainLooper());
        // A new Retrofit instance is built per call, so a changed system property takes effect on
        // the next request; Retrofit requires the base URL to end with a slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build()
                .create(LaunchService.class)
                .launchIntent(NanoUsbInfoManager.getInstance().getNanoUsbSnCode());
    }
}
