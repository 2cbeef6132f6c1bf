package com.alibaba.mbg.unet.internal;

/**
 * Stand-in for the engine's per-thread native setup (JNI; no .so here): it notes the thread that
 * the engine was set up on.
 */
public class UNetLibraryLoader {

    public static void nativeUNetInitOnInitThread() {
        UNetSettingsJni.put("init_thread", Thread.currentThread().getName());
    }
}
