/*
 * Outcome interface for IRequestManager.request: success carries the reply body as text, failure
 * carries the exception.
 */
package com.data.analysis.network.callback;

/**
 * The result of one request: the reply body on a 2xx reply with a body, else the failure.
 */
public interface RequestCallBack {
    void requestSuccess(String result);

    void requestFail(Exception e);
}
