/*
 * Generic envelope: Gson fills data with the type given in the Retrofit call's declared return
 * type.
 */
package com.jalrevio.runtime.model.bean;

/**
 * A server answer: its payload is in data.
 */
public class StatusBean<T> {
    private T data;

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "StatusBean{data=" + data + '}';
    }
}
