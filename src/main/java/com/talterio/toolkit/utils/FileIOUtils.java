/*
 * Reads a whole file into memory through NIO.
 */
package com.talterio.toolkit.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileIOUtils {

    private FileIOUtils() {
    }

    /**
     * The file's bytes, or null when it can't be read.
     */
    public static byte[] readFile2BytesByStream(File file) {
        try {
            // Any IOException, e.g. a missing file or a denied read, yields null, so callers must
            // check for null.
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
