/*
 * Loads a remote firmware file into head and body arrays and cuts them into remote frames. load()
 * must succeed before any match or build call, because those read the arrays. Every frame goes
 * through frame(), which fills the five header bytes, copies whatever payload exists at the offset
 * and leaves zeros after it.
 */
package com.android.NanoAppSet.ota;

import android.content.Context;

import com.android.NanoAppSet.util.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Firmware file of the remote, sent through the dongle.
 * <p>
 * File: a 64-byte head, then the body. Head bytes 0 and 1 are the VID and PID bytes, 2 and 3 the
 * version (low, high), as the remote reports them in its version reply; bytes 4..7 the body length
 * (little-endian); bytes 8..63 are passed on to the remote as they are.
 * <p>
 * Frames (21 bytes): prefix, command, index (low, high), count of 16-byte chunks, 16 bytes.
 * Image info (F8, index FFFF) carries the first 16 bytes of the head before the body. Data
 * packets (F0, packet index) carry k = (packetLen - 5) / 16 chunks of the body, zero-padded at
 * its end. The head follows the body in four parts (F8, index 0..3), then the entry (FA) and
 * reset (FB) commands.
 */
public class BleOtaFile {
    private static final int HEAD_SIZE = 64;
    private static final int CHUNK = 16;
    private static final byte REMOTE_PREFIX = 0x5C;
    private static final byte CMD_HEAD = (byte) 0xF8;
    private static final byte CMD_DATA = (byte) 0xF0;
    private static final byte CMD_ENTRY = (byte) 0xFA;
    private static final byte CMD_RESET = (byte) 0xFB;

    private final String path;
    private byte[] head;
    private byte[] body;

    public BleOtaFile(Context context, String path) {
        this.path = path;
    }

    /**
     * False when the file can't be read, is no longer than its head, or its body length differs
     * from the head's.
     */
    public boolean load() {
        byte[] data = readFile(path);
        if (data == null || data.length <= HEAD_SIZE) {
            return false;
        }
        // Little-endian: bytes 00 10 00 00 give 0x1000 = 4096.
        int bodyLength = (data[4] & 0xff) | (data[5] & 0xff) << 8 | (data[6] & 0xff) << 16 | (data[7] & 0xff) << 24;
        // Example: a 4160-byte file needs a length of 4096 in its head, that is 4160 minus the 64
        // head bytes.
        if (bodyLength != data.length - HEAD_SIZE) {
            Logger.logError("Remote OTA file length error:" + bodyLength);
            return false;
        }
        head = new byte[HEAD_SIZE];
        body = new byte[bodyLength];
        System.arraycopy(data, 0, head, 0, HEAD_SIZE);
        System.arraycopy(data, HEAD_SIZE, body, 0, bodyLength);
        return true;
    }

    static byte[] readFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // Sized from the file's length; readFully throws EOFException, an IOException, when
            // the file holds fewer bytes, and that gives null.
            byte[] data = new byte[(int) file.length()];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            Logger.logError("Read OTA file failed:" + e);
            return null;
        }
    }

    public boolean matchVidPid(byte vid, byte pid) {
        // Compares raw signed bytes as they are; head is null until load() succeeds.
        return head[0] == vid && head[1] == pid;
    }

    /**
     * True when the remote already runs this file's version.
     */
    public boolean matchVersion(byte versionHigh, byte versionLow) {
        // Head byte 3 holds the high byte of the version and byte 2 the low byte.
        return head[3] == versionHigh && head[2] == versionLow;
    }

    private byte[] frame(byte prefix, byte cmd, int index, int chunks, byte[] payload, int offset, int length) {
        // At least 21 bytes, so frames with no payload still have the fixed size; a longer payload
        // makes the frame longer.
        byte[] packet = new byte[Math.max(21, 5 + length)];
        packet[0] = prefix;
        packet[1] = cmd;
        // The index is written low byte first, so 0xFFFF becomes FF FF.
        packet[2] = (byte) index;
        packet[3] = (byte) (index >> 8);
        packet[4] = (byte) chunks;
        // An offset at or past the end copies nothing and leaves zeros, and a part chunk at the
        // end is zero-padded.
        if (offset < payload.length) {
            System.arraycopy(payload, offset, packet, 5, Math.min(length, payload.length - offset));
        }
        return packet;
    }

    /**
     * Image info: the first 16 bytes of the head.
     */
    public byte[] buildPacket(byte prefix) {
        return frame(prefix, CMD_HEAD, 0xFFFF, 1, head, 0, CHUNK);
    }

    public byte[] buildFileHeadPacket(byte prefix, int index) {
        // Index 0..3 selects head bytes 0..15, 16..31, 32..47 or 48..63.
        return frame(prefix, CMD_HEAD, index, 1, head, index * CHUNK, CHUNK);
    }

    public byte[] buildEntryPacket(byte prefix) {
        // The offset HEAD_SIZE lies past the end of the head, so nothing is copied: the frame is
        // 21 bytes with zeros after the header.
        return frame(prefix, CMD_ENTRY, 0, 0, head, HEAD_SIZE, 0);
    }

    public byte[] buildResetPacket() {
        // Unlike the other builders, this one always uses the remote prefix 0x5C.
        return frame(REMOTE_PREFIX, CMD_RESET, 0, 0, head, HEAD_SIZE, 0);
    }

    /**
     * Number of data packets of packetLen bytes (5 header bytes and whole 16-byte chunks).
     */
    public int getPacketCount(int packetLen) {
        // Example: packetLen 37 gives 32 data bytes, and a 100-byte body then needs (100 + 31) /
        // 32 = 4 packets.
        int packetData = (packetLen - 5) / CHUNK * CHUNK;
        return (body.length + packetData - 1) / packetData;
    }

    public byte[] buildDataPacket(byte prefix, int index, int packetLen) {
        int chunks = (packetLen - 5) / CHUNK;
        // Example: packetLen 37 and index 3 give 2 chunks, offset 96 and 32 bytes; a 100-byte body
        // has only 4 bytes left there, and the rest of the frame is zeros.
        return frame(prefix, CMD_DATA, index, chunks, body, index * chunks * CHUNK, chunks * CHUNK);
    }
}
