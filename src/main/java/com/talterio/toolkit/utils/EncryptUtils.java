/*
 * Streams a file through MD5 in 8 KiB chunks, so large files are hashed without being loaded whole
 * into memory.
 */
package com.talterio.toolkit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtils {

    private EncryptUtils() {
    }

    /**
     * The MD5 of the file's bytes as upper-case hex.
     */
    public static String encryptMD5File2String(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file; on each turn only the n bytes read, starting at
            // offset 0, are fed into the digest.
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02X pads each byte to two upper-case digits and renders negative bytes unsigned, so
            // 0x0F gives "0F" and -1 gives "FF"; the 16 digest bytes yield 32 characters.
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
