/*
 * Formats bytes as spaced uppercase hex, for logging and for the service's text comparisons.
 */
package com.android.NanoAppSet.util;

/**
 * Hex text of a frame: two uppercase digits per byte, separated by single spaces ("84 4E 41").
 * The service slices this text by character position (the SN drops the first 3 characters, that
 * is the header byte and its space), so the layout is fixed.
 */
public class HexFormatter {

    public static String toHex(byte[] data) {
        return toHex(data, data.length);
    }

    /**
     * Hex text of the first n bytes.
     */
    public static String toHex(byte[] data, int n) {
        StringBuilder sb = new StringBuilder();
        // An n larger than the array is capped at its length; an n of 0 or an empty array gives an
        // empty string.
        for (int i = 0; i < n && i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // Masking with 0xff prints the byte 0x84 as "84" and not as a sign-extended value.
            sb.append(String.format("%02X", data[i] & 0xff));
        }
        return sb.toString();
    }
}
