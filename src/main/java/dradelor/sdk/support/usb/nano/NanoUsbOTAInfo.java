/*
 * Mutable error pair with public fields and setters; code is 0 and message is null until assigned.
 */
package dradelor.sdk.support.usb.nano;

/*OTA 出错信息: the service's error code and text*/
public class NanoUsbOTAInfo {

    public int code;
    public String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "NanoUsbOTAInfo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
