/*
 * Sends a JSON string as an asynchronous POST with OkHttp and hands the outcome to a
 * RequestCallBack. One OkHttpClient is created on the first request with a non-empty url and kept
 * in a static field shared by all instances. The callback runs on an OkHttp dispatcher thread, not
 * the caller's, and an empty url returns without calling it.
 */
package com.data.extanalysis.network.okhttp;

import android.text.TextUtils;

import com.data.extanalysis.network.callback.IRequestManager;
import com.data.extanalysis.network.callback.RequestCallBack;
import com.data.extanalysis.slkdfj.sklfj;

import g.a_2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 说明：Ok的网络请求
 */
@a_2
public class OkRequestManager implements IRequestManager {



    private static final String TAG="OkRequestManager";

    /**
     * Built on first use and reused for every later request so its connection pool is shared.
     */
    private static OkHttpClient client;


    /**
     * Content type for every request body; it declares JSON with a UTF-8 charset.
     */
    private static final MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("application/json; charset=utf-8");


    /**
     * 说明:访问网络，post请求
     * @param params 需要发送的data数据
     * @param url 请求的url
     * @param callBack 请求的回调
     */
    @Override
    public void request(final String params, String url, final RequestCallBack callBack) {
        sklfj.sdlkfjl("request start url=" + url);
        if (TextUtils.isEmpty(url))
            return;
        if (client == null)
            client = new OkHttpClient().newBuilder().build();
        sklfj.sdlkfjl("request the url="+url);
        sklfj.slkdfj("request："+ params);
        try {
            // Any exception while building the body or request, such as from a malformed url, is
            // swallowed by the catch below and the callback is never called.
            RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, params);
            final Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    sklfj.sdlkfjl("request error=" + e.toString());
                    callBack.requestFail(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only responses with a 2xx status and a body count as success; string() reads
                    // the whole body and closes the response.
                    if (response.isSuccessful() && response.body() != null) {
                        String result =response.body().string();
                        callBack.requestSuccess(result);
                        sklfj.slkdfj(result);
                    } else {
                        // Closing here releases the connection, since no body is read on this
                        // path.
                        response.close();
                        // Non-2xx statuses also land here, so the callback receives a generic
                        // exception without the status code.
                        callBack.requestFail(new Exception("response is null"));
                    }
                }
            });
        } catch (Exception e) {
        }

    }

}
