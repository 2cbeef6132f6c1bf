/*
 * Java deserialization helper for byte arrays.
 */
package com.talterio.toolkit.utils;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * The object serialized in the bytes, or null when they hold none.
     */
    public static Object bytes2Object(byte[] bytes) {
        // Any failure, such as a null array, corrupt stream data or an unknown class, is caught
        // and yields null; try-with-resources closes the stream.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
