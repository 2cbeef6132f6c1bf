/*
 * Loads a dongle firmware file into version and body arrays and builds 32-byte dongle frames
 * through frame(), which writes the command, a little-endian value, optional data and a checksum.
 * load() must succeed first, because matching and the header and data frames read those arrays.
 */
package com.android.NanoAppSet.ota;

import android.content.Context;

import com.android.NanoAppSet.util.HexFormatter;

/**
 * Firmware file of the dongle.
 * <p>
 * File: a 9-byte version block, laid out as the dongle reports it (bytes 3..11 of its version
 * reply), then the body. The service compares slices of the hex text of the dongle's block
 * (characters 0..3 as VID/PID, 5..8 as version), and matchVidPid / matchVersion take the same
 * slices of this file's block.
 * <p>
 * Frames (32 bytes): 0x24, command, 0, then the command's data from byte 3, and the sum of bytes
 * 0..30 in byte 31. Commands: 2 upgrade mode, 3 header (body length LE32 at 3..6, the version
 * block at 7..15), 4 data (file offset LE32 at 3..6, 16 bytes of the body at 7..22, zero-padded
 * at its end), 5 upgrade end, 7 flash, 6 reset.
 */
public class UsbOtaFile {
    private static final int VERSION_SIZE = 9;
    private static final int CHUNK = 16;

    private final String path;
    private byte[] version;
    private byte[] body;

    public UsbOtaFile(Context context, String path) {
        this.path = path;
    }

    /**
     * False when the file can't be read or holds no body after its version block.
     */
    public boolean load() {
        byte[] data = BleOtaFile.readFile(path);
        // A file of exactly 9 bytes would have an empty body, so it is refused.
        if (data == null || data.length <= VERSION_SIZE) {
            return false;
        }
        version = new byte[VERSION_SIZE];
        body = new byte[data.length - VERSION_SIZE];
        System.arraycopy(data, 0, version, 0, VERSION_SIZE);
        System.arraycopy(data, VERSION_SIZE, body, 0, body.length);
        return true;
    }

    public boolean matchVidPid(String vidPid) {
        // The slice positions depend on HexFormatter's spacing, so the dongle's text must come
        // from the same formatter.
        return HexFormatter.toHex(version).substring(0, 4).equals(vidPid);
    }

    /**
     * True when the dongle already runs this file's version.
     */
    public boolean matchVersion(String dongleVersion) {
        return HexFormatter.toHex(version).substring(5, 9).equals(dongleVersion);
    }

    private byte[] frame(int cmd, int value, byte[] data, int offset, int length) {
        byte[] packet = new byte[32];
        packet[0] = 0x24;
        packet[1] = (byte) cmd;
        // The value goes little-endian into bytes 3..6: offset 0x130 gives 30 01 00 00.
        packet[3] = (byte) value;
        packet[4] = (byte) (value >> 8);
        packet[5] = (byte) (value >> 16);
        packet[6] = (byte) (value >> 24);
        // Null data (the control frames) copies nothing and leaves bytes 7..30 zero; nothing is
        // copied past the end of the body either.
        if (data != null && offset < data.length) {
            System.arraycopy(data, offset, packet, 7, Math.min(length, data.length - offset));
        }
        // The byte sum wraps modulo 256, which is what the one-byte checksum keeps.
        byte sum = 0;
        for (int i = 0; i < 31; i++) {
            sum += packet[i];
        }
        packet[31] = sum;
        return packet;
    }

    public byte[] buildUpgradePacket() {
        return frame(2, 0, null, 0, 0);
    }

    public byte[] buildHeaderPacket() {
        // The value is the body length, so the dongle learns the size before any data frame
        // arrives.
        return frame(3, body.length, version, 0, VERSION_SIZE);
    }

    public byte[] buildBinDataPacket(int offset) {
        // The offset is both the value written into the frame and the read position, so callers
        // step it by 16: 0, 16, 32 and so on.
        return frame(4, offset, body, offset, CHUNK);
    }

    public byte[] buildUpEndPacket() {
        return frame(5, 0, null, 0, 0);
    }

    public byte[] buildFlashPacket() {
        return frame(7, 0, null, 0, 0);
    }

    public byte[] buildResetPacket() {
        return frame(6, 0, null, 0, 0);
    }

    /**
     * Number of data frames: each of frameLen (32) bytes carries 16 bytes of the body.
     */
    public int getPacketCount(int frameLen) {
        // Example: a 100-byte body needs (100 + 15) / 16 = 7 frames, and the last one carries 4
        // bytes and 12 zeros.
        return (body.length + CHUNK - 1) / CHUNK;
    }
}
