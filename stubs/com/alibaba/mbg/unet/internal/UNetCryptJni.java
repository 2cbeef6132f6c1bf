package com.alibaba.mbg.unet.internal;

/**
 * Stand-in for the engine's crypt hook (JNI; no .so here): it keeps the delegate that the engine
 * would encrypt through.
 */
public class UNetCryptJni {

    public interface UNetCryptDelegate {
    }

    private static volatile UNetCryptDelegate delegate;

    public static void setDelegate(UNetCryptDelegate cryptDelegate) {
        delegate = cryptDelegate;
    }
}
