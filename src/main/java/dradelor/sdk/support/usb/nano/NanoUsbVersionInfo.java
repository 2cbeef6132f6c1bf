/*
 * Wraps one reply string; data stays null until setData runs, and toString prints it in quotes.
 */
package dradelor.sdk.support.usb.nano;

/*版本、SN 内容*/
public class NanoUsbVersionInfo {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "NanoUsbVersionInfo{" +
                "data='" + data + '\'' +
                '}';
    }
}
