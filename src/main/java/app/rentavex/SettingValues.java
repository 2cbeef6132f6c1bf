/*
 * Turns stored strings into typed setting values and uses null as the only sign that no value is
 * usable, which fits Setting's rule of falling through to the next source on null.
 */
package app.rentavex;

import android.text.TextUtils;

/**
 * Parsers of stored setting strings. Each gives null for an empty or bad value.
 */
public class SettingValues {

    public static Boolean parseBoolean(String value) {
        // Case does not matter, so "TRUE" and "False" both parse; surrounding spaces are not
        // trimmed, unlike in parseLong.
        if ("true".equalsIgnoreCase(value)) {
            return Boolean.TRUE;
        }
        return "false".equalsIgnoreCase(value) ? Boolean.FALSE : null;
    }

    public static Long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Trimming lets " 42 " parse as 42; a number outside the long range throws
            // NumberFormatException and so gives null.
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String parseString(String value) {
        return TextUtils.isEmpty(value) ? null : value;
    }
}
