/*
 * Exposes a log method that writes debug-level Android log lines under a caller-given tag; init
 * and destroy do nothing.
 */
package com.jalrevio.runtime;

import android.content.Context;
import android.util.Log;

import dradelor.sdk.support.module.IEsModule;

/**
 * 提供日志接口，通过 {@link Log} 输出调试日志
 */
public class LogModule implements IEsModule {

    @Override
    public void init(Context context) {
    }

    public void log(String tag, String log) {
        Log.d(tag, log);
    }

    @Override
    public void destroy() {

    }
}
