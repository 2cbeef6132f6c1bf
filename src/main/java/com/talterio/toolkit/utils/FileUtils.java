/*
 * Null-safe file deletion.
 */
package com.talterio.toolkit.utils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes the file; true when it is gone.
     */
    public static boolean delete(File file) {
        // A null file gives false; a file that doesn't exist already counts as deleted;
        // File.delete fails on a non-empty directory.
        return file != null && (!file.exists() || file.delete());
    }
}
