package com.alibaba.mbg.unet.internal;

/**
 * Stand-in for the engine's record of one request (JNI; no .so here). It can be read until
 * release() frees it.
 */
public class UNetRequestStatJni {
    private final String url;
    private final String remoteIp;
    private final int remotePort;
    private final int staticRoute;
    private final int netError;
    private final int httpResponseCode;
    private final long requestId;
    private final long contentLength;
    private final long sendBytes;
    private final long recvBytes;
    private final int sslResult;
    private final int sibkr;
    private final int vsibkr;
    private final String rootCAIssuer;
    private final String rootCASubject;
    private boolean released;

    public UNetRequestStatJni(String url, String remoteIp, int remotePort, int staticRoute, int netError,
                              int httpResponseCode, long requestId, long contentLength, long sendBytes,
                              long recvBytes, int sslResult, int sibkr, int vsibkr, String rootCAIssuer,
                              String rootCASubject) {
        this.url = url;
        this.remoteIp = remoteIp;
        this.remotePort = remotePort;
        this.staticRoute = staticRoute;
        this.netError = netError;
        this.httpResponseCode = httpResponseCode;
        this.requestId = requestId;
        this.contentLength = contentLength;
        this.sendBytes = sendBytes;
        this.recvBytes = recvBytes;
        this.sslResult = sslResult;
        this.sibkr = sibkr;
        this.vsibkr = vsibkr;
        this.rootCAIssuer = rootCAIssuer;
        this.rootCASubject = rootCASubject;
    }

    private synchronized <T> T live(T value) {
        if (released) {
            throw new IllegalStateException("request stat released");
        }
        return value;
    }

    public synchronized void release() {
        released = true;
    }

    public String getUrl() { return live(url); }
    public String getRemoteIp() { return live(remoteIp); }
    public int getRemotePort() { return live(remotePort); }
    public int getStaticRoute() { return live(staticRoute); }
    public int getNetError() { return live(netError); }
    public int getHttpResponseCode() { return live(httpResponseCode); }
    public long getRequestId() { return live(requestId); }
    public long getContentLength() { return live(contentLength); }
    public long getSendBytes() { return live(sendBytes); }
    public long getRecvBytes() { return live(recvBytes); }
    public int getSSLResult() { return live(sslResult); }
    public int getSibkr() { return live(sibkr); }
    public int getVsibkr() { return live(vsibkr); }
    public String getRootCAIssuer() { return live(rootCAIssuer); }
    public String getRootCASubject() { return live(rootCASubject); }
}
