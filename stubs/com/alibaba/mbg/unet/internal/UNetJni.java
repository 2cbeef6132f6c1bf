package com.alibaba.mbg.unet.internal;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native engine's entry points (JNI; no .so here). It hands out engine handles,
 * keeps what is set on an engine with the settings stand-in (so nativeDebugString shows it), runs
 * the completion of init and of start once each, and keeps the delegate that hears the engine's
 * events.
 */
public class UNetJni {

    /** What the engine reports to Java. */
    public interface Delegate {
        void onJavaExceptionOccured(String stackTrace);

        void onNqeInfo(String ect, int httpRtt, int transportRtt, int downThroughputKbps);

        void onRequestStat(UNetRequestStatJni stat);

        void onUnetHttpDnsResolved(String host, List<String> ips, int source);

        void onUnetLogMessage(String msg, String stackTrace);

        void onUnetUserLog(int level, String tag, String value);
    }

    private static final AtomicLong lastEngine = new AtomicLong();
    private static volatile Delegate delegate;

    public static long nativeCreateUNet(int flags) {
        UNetSettingsJni.put("create_flags", flags);
        return lastEngine.incrementAndGet();
    }

    /**
     * Gives this fixed string for every engine handle, where the native engine reports its real
     * version.
     */
    public static String nativeGetVersion(long engine) {
        return "stand-in";
    }

    public static void nativeSetEnableCryptDelegate(long engine, boolean enabled) {
        UNetSettingsJni.put("crypt_delegate_enable", enabled);
    }

    public static void nativeSetMaxSocketCount(long engine, int max, int maxPerHost) {
        UNetSettingsJni.put("max_socket_count", max);
        UNetSettingsJni.put("max_socket_count_per_host", maxPerHost);
    }

    public static void nativeInitUNet(long engine, UNetProxyResolverJni proxyResolver, Runnable onDone) {
        onDone.run();
    }

    public static void nativeStartUNet(long engine, Runnable onStarted) {
        onStarted.run();
    }

    public static void setDelegate(Delegate engineDelegate) {
        delegate = engineDelegate;
    }
}
