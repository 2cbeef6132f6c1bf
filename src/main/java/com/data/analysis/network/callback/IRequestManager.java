/*
 * Transport contract: implementations pick the HTTP client, callers supply body, URL and callback.
 */
package com.data.analysis.network.callback;

/**
 * Sends a JSON body to a URL and reports the result to the callback.
 */
public interface IRequestManager {
    void request(String body, String url, RequestCallBack callback);
}
