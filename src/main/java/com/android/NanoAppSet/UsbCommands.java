/*
 * Constant byte frames shared with the service. It sends the request arrays through UsbDeviceItem,
 * which pads each to 32 bytes, and compares received frames with the link arrays. The arrays are
 * public and mutable, so no code may write to them.
 */
package com.android.NanoAppSet;

/**
 * Frames to and from the dongle. A request that the dongle answers carries the code of its
 * reply: 0x84 the SN, 0x5C 0xF9 / 0x5C 0xF7 the remote's version and battery (0x5C is the remote
 * prefix, answered as 81 5C ..), 0x24 0x01 the dongle version (a 32-byte dongle frame with the
 * sum of bytes 0..30 in byte 31), 0x5D 0x01 the remote link state. connectCommand and
 * disconnectCommand are the dongle's link frames (its answer to dongleWithBleCommand, or sent
 * unasked when the link changes); the service compares them with the start of a received frame.
 */
public class UsbCommands {

    public static final byte[] snCodeCommand = {(byte) 0x84};

    public static final byte[] remoteVersionCommand = {0x5C, (byte) 0xF9};

    public static final byte[] remoteBatteryCommand = {0x5C, (byte) 0xF7};

    /**
     * Already 32 bytes long, so padding adds nothing; byte 31, 0x25, is 0x24 + 0x01, the sum of
     * bytes 0..30.
     */
    public static final byte[] dongleVersionCommand = {0x24, 0x01, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x25};

    public static final byte[] dongleWithBleCommand = {0x5D, 0x01};

    public static final byte[] connectCommand = {0x5D, 0x02, 0x01};

    public static final byte[] disconnectCommand = {0x5D, 0x02, 0x00};
}
