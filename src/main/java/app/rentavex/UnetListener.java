/*
 * The callback contract between the engine and app code. Each method reports one kind of event as
 * plain values. A finished request arrives as a RequestStat, whose getters expose the address,
 * error and response codes, byte counts, and the root certificate's issuer and subject.
 * onJavaExceptionOccured arrives on a different thread, so any state it shares with the other
 * callbacks needs its own synchronisation.
 */
package app.rentavex;

import java.util.List;

/**
 * Hears the engine's events, on the init thread, except onJavaExceptionOccured, which comes on the
 * engine's own thread. Added with UnetManager.addListener.
 */
public interface UnetListener {

    /** "ethernet", "wifi", "2g", "3g", "4g", "5g", "bluetooth", "none" or "unknown". */
    void onNetworkTypeChanged(String type);

    void onRequestStat(RequestStat stat);

    void onDnsResolved(String host, List<String> ips, int source);

    void onLogMessage(String msg, String stackTrace);

    void onUserLog(int level, String tag, String value);

    void onJavaExceptionOccured(String stackTrace);

    /**
     * One finished request, copied from the engine's record, so it stays readable after the engine
     * has freed that.
     */
    interface RequestStat {
        String getUrl();

        String getRemoteIp();

        int getRemotePort();

        int getStaticRoute();

        int getNetError();

        int getHttpResponseCode();

        long getRequestId();

        long getContentLength();

        long getSendBytes();

        long getRecvBytes();

        int getSSLResult();

        int getSibkr();

        int getVsibkr();

        String getRootCAIssuer();

        String getRootCASubject();
    }
}
