package com.alibaba.mbg.unet.internal;

/**
 * Stand-in for the engine's proxy resolver bridge (JNI; no .so here). The engine resolves no proxy.
 */
public class UNetProxyResolverJni {
}
