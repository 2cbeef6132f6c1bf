package unetapi;

/**
 * Stand-in for the engine stack's network quality estimate (not served on Maven Central).
 */
public class NqeInfo {
    private final String ect;
    private final int httpRtt;
    private final int transportRtt;
    private final int downThroughputKbps;

    public NqeInfo(String ect, int httpRtt, int transportRtt, int downThroughputKbps) {
        this.ect = ect;
        this.httpRtt = httpRtt;
        this.transportRtt = transportRtt;
        this.downThroughputKbps = downThroughputKbps;
    }
}
