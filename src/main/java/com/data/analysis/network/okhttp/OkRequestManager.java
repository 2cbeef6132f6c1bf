/*
 * Sends a JSON body as an asynchronous HTTP POST with OkHttp and reports the outcome through
 * RequestCallBack. One OkHttpClient is kept in a static field, built on the first request and then
 * reused by all instances. Failures for an empty URL or a bad request are reported synchronously
 * on the caller's thread. Response outcomes arrive later on OkHttp's callback thread.
 */
package com.data.analysis.network.okhttp;

import android.text.TextUtils;

import com.data.analysis.utils.Logger;
import com.data.analysis.network.callback.IRequestManager;
import com.data.analysis.network.callback.RequestCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkRequestManager implements IRequestManager {
    private static final String TAG = "OkRequestManager";
    private static OkHttpClient client;
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    public void request(final String body, String url, final RequestCallBack callback) {
        Logger.info("request start url="+url);
        // An empty URL fails before the shared client is created. The callback is invoked
        // directly, so it must be non-null.
        if (TextUtils.isEmpty(url)){
            callback.requestFail(new Exception("url is empty"));
            return;
        }
        if (client == null) {
            client= new OkHttpClient().newBuilder()
                    .build();
        }
        Logger.info("request the url="+url);
        Logger.debug("request："+body);
        try {
            RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON,body);
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.info("request error="+e.toString());
                    callback.requestFail(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Non-2xx responses are closed and reported with the same message as a missing
                    // body, so the callback cannot tell the two apart.
                    if (response.isSuccessful()) {
                        if (response.body() != null){
                            // string() reads the whole body and closes it, so the body is consumed
                            // once, before the success callback runs.
                            String result = response.body().string();
                            callback.requestSuccess(result);
                            Logger.debug(result);
                        }else {
                            callback.requestFail(new Exception("response is null"));
                        }
                    }else {
                        response.close();
                        callback.requestFail(new Exception("response is null"));
                    }
                }
            });
        }catch (Exception e){
            // Catches synchronous errors, such as the IllegalArgumentException Request.Builder.url
            // throws for a malformed URL.
            callback.requestFail(e);
        }
    }
}
