/*
 * Holds a response made of a code, a message and a Data payload of request limits and two URLs.
 */
package tv.scene.ad.net.bean;

public class AdConfigBean {
    /**
     * Data is a non-static inner class, so creating one needs an enclosing AdConfigBean instance.
     */
    public class Data {
        public int max_req_count;
        public int req_interval;
        public String ad_url;
        public String ad_point_url;
    }
    public String code;
    public String message;
    public Data data;
}
