package standin.usb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the USB remote dongle and the remote paired with it: the device can't be had. It
 * answers the 32-byte frames of the dongle SDK (com.android.NanoAppSet) as the SDK reads them,
 * keeps the firmware images it is sent and takes their version when flashed or reset. The link
 * that carries the frames (Robolectric's USB shadows in the tests) hands each frame from the
 * host to receive() and sends the answers back.
 * <p>
 * Dongle: 84 is answered with 84 and the SN; 5D 01 with the link frame (5D 02 01 linked, 5D 02
 * 00 not); 24 frames (sum of bytes 0..30 in byte 31) with 24, the command, a status (0 ok) and
 * the command's data: 01 the 9-byte version, 02 upgrade mode, 03 header (image length, version),
 * 04 data (16 bytes at an offset, answered with the offset), 05 end (status 0 only with the
 * whole image), 07 flash (takes the new version), 06 reset.
 * <p>
 * Remote, answered only while linked, as 81 5C and the command: F9 VID, PID and version (low,
 * high); F7 battery (mV); F8 FFFF image info (answered with the packet length 80 first), F0 data
 * packets of k chunks (answered once all k arrived), F8 0..3 the image head (answered after part
 * 3), FA entry, FB reset (takes the version in the head).
 */
public class StandInDongle {
    public byte[] sn = new byte[0];
    public byte[] version = new byte[9];
    public byte remoteVid;
    public byte remotePid;
    public int remoteVersion;
    public int battery;
    public boolean linked = true;
    /** A hung dongle: nothing is answered. */
    public boolean mute;
    public int remotePacketLength = 37;

    /** What the host has sent. */
    public volatile int framesReceived;
    public byte[] remoteHead = new byte[64];
    public byte[] remoteImage;
    public byte[] dongleImage;
    private byte[] newVersion;
    private int dongleReceived;

    /** Sets the link state and gives the frame that the dongle sends unasked. */
    public byte[] link(boolean linked) {
        this.linked = linked;
        return frame(0x5D, 0x02, linked ? 1 : 0);
    }

    public List<byte[]> receive(byte[] in) {
        framesReceived++;
        List<byte[]> out = new ArrayList<>();
        if (mute) {
            return out;
        }
        int code = in[0] & 0xff;
        if (code == 0x84) {
            byte[] reply = frame(0x84);
            System.arraycopy(sn, 0, reply, 1, Math.min(sn.length, 31));
            out.add(reply);
        } else if (code == 0x5D && in[1] == 0x01) {
            out.add(link(linked));
        } else if (code == 0x5C && linked) {
            remote(in, out);
        } else if (code == 0x24) {
            out.add(dongle(in));
        }
        return out;
    }

    private void remote(byte[] in, List<byte[]> out) {
        int cmd = in[1] & 0xff;
        int index = (in[2] & 0xff) | (in[3] & 0xff) << 8;
        if (cmd == 0xF9) {
            out.add(frame(0x81, 0x5C, 0xF9, remoteVid, remotePid, remoteVersion, remoteVersion >> 8));
        } else if (cmd == 0xF7) {
            out.add(frame(0x81, 0x5C, 0xF7, battery, battery >> 8));
        } else if (cmd == 0xF8 && index == 0xFFFF) {
            remoteImage = new byte[int32(in, 9)];
            out.add(frame(0x81, 0x5C, 0x80, remotePacketLength, remotePacketLength >> 8));
            out.add(frame(0x81, 0x5C, 0xF8, 0xFF));
        } else if (cmd == 0xF0) {
            int chunks = in[4];
            copy(in, 6, remoteImage, (index * chunks + in[5]) * 16);
            if (in[5] == chunks - 1) {
                out.add(frame(0x81, 0x5C, 0xF0, index, index >> 8));
            }
        } else if (cmd == 0xF8 && index < 4) {
            System.arraycopy(in, 5, remoteHead, index * 16, 16);
            if (index == 3) {
                out.add(frame(0x81, 0x5C, 0xF8, 3));
            }
        } else if (cmd == 0xFA) {
            out.add(frame(0x81, 0x5C, 0xFA));
        } else if (cmd == 0xFB) {
            remoteVersion = (remoteHead[2] & 0xff) | (remoteHead[3] & 0xff) << 8;
            out.add(frame(0x81, 0x5C, 0xFB));
        }
    }

    private byte[] dongle(byte[] in) {
        int cmd = in[1];
        byte[] reply = frame(0x24, cmd);
        if (sum(in) != in[31]) {
            reply[2] = 1;
        } else if (cmd == 1) {
            System.arraycopy(version, 0, reply, 3, 9);
        } else if (cmd == 3) {
            dongleImage = new byte[int32(in, 3)];
            newVersion = Arrays.copyOfRange(in, 7, 16);
            dongleReceived = 0;
        } else if (cmd == 4) {
            dongleReceived += copy(in, 7, dongleImage, int32(in, 3));
            System.arraycopy(in, 3, reply, 3, 4);
        } else if (cmd == 5) {
            reply[2] = (byte) (dongleImage != null && dongleReceived == dongleImage.length ? 0 : 1);
        } else if (cmd == 7) {
            version = newVersion;
        }
        reply[31] = sum(reply);
        return reply;
    }

    /** Copies up to 16 bytes of a frame into an image, clipped at its end; gives the count. */
    private static int copy(byte[] in, int from, byte[] image, int offset) {
        int n = Math.min(16, image.length - offset);
        if (n <= 0) {
            return 0;
        }
        System.arraycopy(in, from, image, offset, n);
        return n;
    }

    private static int int32(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    private static byte sum(byte[] b) {
        byte sum = 0;
        for (int i = 0; i < 31; i++) {
            sum += b[i];
        }
        return sum;
    }

    private static byte[] frame(int... bytes) {
        byte[] frame = new byte[32];
        for (int i = 0; i < bytes.length; i++) {
            frame[i] = (byte) bytes[i];
        }
        return frame;
    }
}
