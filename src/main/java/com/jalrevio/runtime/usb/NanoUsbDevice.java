/*
 * Holds the vendor and product IDs that the attach receiver matches against, plus a serial-number
 * string filled in later.
 */
package com.jalrevio.runtime.usb;

public class NanoUsbDevice {

    /**
     * These start equal to the constants below and have no setters, so the getters return the
     * constants unless a caller writes these public fields.
     */
    public int vendorId = NANO_USB_DEVICE_VENDOR_ID;
    public int productId = NANO_USB_DEVICE_PRODUCT_ID;

    public static final int NANO_USB_DEVICE_VENDOR_ID = 39919;
    public static final int NANO_USB_DEVICE_PRODUCT_ID = 12248;

    /**
     * Null until setSnCode is called.
     */
    private String snCode;

    public int getVendorId() {
        return vendorId;
    }

    public int getProductId() {
        return productId;
    }

    public String getSnCode() {
        return snCode;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    @Override
    public String toString() {
        return "NanoUsbDevice{" +
                "vendorId=" + vendorId +
                ", productId=" + productId +
                ", snCode='" + snCode + '\'' +
                '}';
    }
}
