/*
 * Runs NanoUsbOTAManager end to end against a StandInDongle reached through DongleLink. Each test
 * plugs the device, makes public calls and waits for the listener callbacks, which one Recorder
 * collects. setUp gives the dongle a known SN, version, remote VID/PID/version and battery, inits
 * the manager and registers the Recorder for all three listener kinds. await idles the main looper
 * and polls for up to 20 seconds, since answers come from the pump thread and callbacks may be
 * queued on the main looper. The file helpers write firmware into a temporary folder with the
 * heads the SDK checks.
 */
package dradelor.sdk.support.usb.nano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.android.NanoAppSet.util.HexFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.usb.StandInDongle;

import static dradelor.sdk.support.usb.nano.NanoUsbDeviceType.NANO_USB_DEVICE_TYPE_DONGLE;
import static dradelor.sdk.support.usb.nano.NanoUsbDeviceType.NANO_USB_DEVICE_TYPE_REMOTE;
import static dradelor.sdk.support.usb.nano.NanoUsbDeviceType.NANO_USB_DEVICE_TYPE_SN;
import static dradelor.sdk.support.usb.nano.NanoUsbOTAState.*;

/**
 * The dongle SDK as an app calls it, against the stand-in dongle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DongleLink.OpenedRequest.class)
public class NanoUsbOTAManagerTest {
    /**
     * Nine-byte dongle version block; dongleVersion expects it back as hex, and dongleFile puts it
     * at the front of dongle firmware.
     */
    private static final byte[] DONGLE_VERSION = {(byte) 0x9B, (byte) 0xEF, 0x12, 0x01, 0, 0, 0, 0, 0x01};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final NanoUsbOTAManager manager = NanoUsbOTAManager.getInstance();
    private final Recorder events = new Recorder();
    private Context app;
    private DongleLink link;
    private StandInDongle dongle;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Built with no product name, so the SN in deviceEventsResendTheGivenUpSnRequest comes
        // from frames rather than from the USB product name.
        link = new DongleLink(app, null);
        dongle = link.dongle;
        dongle.sn = "NS-2024-000123".getBytes();
        dongle.version = DONGLE_VERSION;
        dongle.remoteVid = 0x01;
        dongle.remotePid = 0x02;
        dongle.remoteVersion = 0x0105;
        dongle.battery = 2900;
        manager.init(app);
        manager.registerNanoUsbInfoListener(events);
        manager.registerNanoUsbDeviceListener(events);
        manager.registerNanoUsbOTAListener(events);
    }

    @After
    public void tearDown() {
        manager.release();
        manager.clearNanoUsbOtaListeners();
    }

    @Test
    public void snCodeIsTheUsbProductName() {
        // This second link replaces DongleLink.current and serves the SDK. Its dongle has no sn
        // set and framesReceived stays 0, showing the SN is taken from the product name without
        // any exchange.
        link = new DongleLink(app, "NS-2024-000777");
        link.plug(true);
        manager.getNanoUsbDeviceSNCode();
        NanoUsbInfoStatus sn = awaitInfo(NANO_USB_DEVICE_TYPE_SN);
        assertEquals(NanoUsbInfoState.NANO_USB_INFO_STATE_SUCCESS, sn.state);
        assertEquals("NS-2024-000777", sn.nanoUsbInfo.getData());
        assertEquals(0, link.dongle.framesReceived);
    }

    @Test
    public void dongleVersion() {
        link.plug(true);
        manager.getNanoUsbDeviceDongleVersion();
        NanoUsbInfoStatus version = awaitInfo(NANO_USB_DEVICE_TYPE_DONGLE);
        assertEquals(NanoUsbInfoState.NANO_USB_INFO_STATE_VERSION, version.state);
        // Each of the nine bytes becomes two upper-case hex digits separated by spaces: 0x9B gives
        // "9B" and 0 gives "00".
        assertEquals("9B EF 12 01 00 00 00 00 01", version.nanoUsbInfo.getData());
    }

    @Test
    public void remoteVersionAndBattery() {
        link.plug(true);
        manager.getNanoUsbDeviceRemoteVersion();
        // Battery comes back in decimal ("2900"), the version 0x0105 as four hex digits ("0105"),
        // and VID 0x01 with PID 0x02 as two digits each ("0102"). Each awaitRemote searches by its
        // own state, so arrival order does not matter.
        assertEquals("2900", awaitRemote(NanoUsbInfoState.NANO_USB_INFO_STATE_BATTERY));
        assertEquals("0105", awaitRemote(NanoUsbInfoState.NANO_USB_INFO_STATE_VERSION));
        assertEquals("0102", awaitRemote(NanoUsbInfoState.NANO_USB_INFO_STATE_VID_PID));
    }

    @Test
    public void linkStateOnRequestAndUnasked() {
        link.plug(true);
        manager.getNanoUsbDeviceConnectionStatus();
        await(() -> events.device.contains("link true"));
        // dongle.link(false) yields the frame for a lost remote link; sending it unasked checks
        // that the SDK reports changes it did not ask for.
        link.sendUnasked(dongle.link(false));
        await(() -> events.device.contains("link false"));
    }

    @Test
    public void requestsWhileTheReaderRunsTimeOutWhenNothingAnswers() {
        link.plug(true);
        manager.getNanoUsbDeviceSNCode();
        // The first request starts the reader; with the dongle muted, the second SN request then
        // ends in SN_TIMEOUT instead of a reply.
        awaitInfo(NANO_USB_DEVICE_TYPE_SN);
        dongle.mute = true;
        manager.getNanoUsbDeviceSNCode();
        await(() -> events.info(NANO_USB_DEVICE_TYPE_SN, NanoUsbInfoState.NANO_USB_INFO_STATE_SN_TIMEOUT) != null);
        sleep(1200);

        dongle.mute = false;
        manager.getNanoUsbDeviceConnectionStatus();
        await(() -> events.device.contains("link true"));
        dongle.mute = true;
        manager.getNanoUsbDeviceConnectionStatus();
        // With the dongle muted again, the unanswered connection request is reported as link
        // false.
        await(() -> events.device.contains("link false"));
    }

    @Test
    public void listenersMayUnregisterThemselvesInTheirCallbacks() {
        // This Recorder unregisters itself during dispatch and records nothing. The main Recorder,
        // registered earlier, must still receive both the error and the detach.
        Recorder leaving = new Recorder() {
            @Override
            public void onNanoUsbOTAError(NanoUsbOTAStatus status) {
                manager.unregisterNanoUsbOTAListener(this);
            }

            @Override
            public void onNanoUsbDeviceDetached() {
                manager.unregisterNanoUsbDeviceListener(this);
            }
        };
        manager.registerNanoUsbOTAListener(leaving);
        manager.registerNanoUsbDeviceListener(leaving);
        link.plug(true);
        manager.upgradeNanoUsbDeviceDongle(new File(folder.getRoot(), "missing.bin").getPath());
        // A missing firmware file gives error code 6.
        assertEquals(6, awaitError().info.code);
        link.broadcast(UsbManager.ACTION_USB_DEVICE_DETACHED, true);
        await(() -> events.device.contains("detached"));
    }

    @Test
    public void deviceEventsResendTheGivenUpSnRequest() {
        // No dongle: the SN request is retried twice a second apart, then given up with code 1.
        manager.getNanoUsbDeviceSNCode();
        // With no dongle listed, each call moves the looper clock on by one retry interval until
        // the SN request is given up.
        idleFor(1000);
        idleFor(1000);
        // The given-up request is reported with state USB_DEVICE_DETACHED.
        assertEquals(NanoUsbInfoState.NANO_USB_INFO_STATE_USB_DEVICE_DETACHED, awaitInfo(NANO_USB_DEVICE_TYPE_SN).state);
        // Cleared so that awaitInfo finds the SN produced after the attach, not the failure above.
        events.infos.clear();

        link.plug(true);
        // The broadcast's own permission extra is false, yet the test expects "permission true",
        // the state plug(true) set in the shadow UsbManager.
        link.broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED, false);
        idleFor(500);
        await(() -> events.device.contains("attached") && events.device.contains("permission true"));
        NanoUsbInfoStatus sn = awaitInfo(NANO_USB_DEVICE_TYPE_SN);
        assertEquals(NanoUsbInfoState.NANO_USB_INFO_STATE_SUCCESS, sn.state);
        // Without a product name, the SN is read from the dongle as a 31-byte field: the 14 bytes
        // of sn followed by 17 zeros from copyOf, all in hex.
        assertEquals(HexFormatter.toHex(Arrays.copyOf(dongle.sn, 31)), sn.nanoUsbInfo.getData());

        link.broadcast("com.nanosic.USB_PERMISSION", false);
        link.broadcast(UsbManager.ACTION_USB_DEVICE_DETACHED, false);
        await(() -> events.device.contains("permission false") && events.device.contains("detached"));
        // After the detach, the SDK's single open request is closed and its pump ends.
        await(() -> link.closedRequests.get() == 1);
    }

    @Test
    public void remoteFirmwareUpdate() throws IOException {
        link.plug(true);
        // The remote's VID, PID, version and battery are fetched first;
        // upgradesRefusedBeforeSending shows the checks that rely on them.
        manager.getNanoUsbDeviceRemoteVersion();
        awaitRemote(NanoUsbInfoState.NANO_USB_INFO_STATE_BATTERY);
        byte[] body = body(100);
        // The file carries the remote's own VID 0x01 and PID 0x02 and the newer version 0x0106, so
        // every check passes.
        manager.upgradeNanoUsbDeviceRemote(remoteFile(0x01, 0x02, 0x0106, body));
        awaitEnd();
        // On the remote path COMMAND_UPGRADE is reported twice and DATA_HEADER comes after it,
        // unlike the dongle path below.
        assertEquals(Arrays.asList(NANO_USB_OTA_STATE_OTA_VERIFY, NANO_USB_OTA_STATE_OTA_TRANSFER_DATA_IMAGE,
                NANO_USB_OTA_STATE_OTA_TRANSFER_COMMAND_UPGRADE, NANO_USB_OTA_STATE_OTA_TRANSFER_COMMAND_UPGRADE,
                NANO_USB_OTA_STATE_OTA_TRANSFER_DATA_HEADER, NANO_USB_OTA_STATE_OTA_TRANSFER_COMMAND_END,
                NANO_USB_OTA_STATE_OTA_TRANSFER_COMMAND_RESET, NANO_USB_OTA_STATE_OTA_SUCCESS), events.states);
        // the remote asks for 37-byte packets (two 16-byte chunks): 100 bytes go in 4 packets
        assertEquals(Arrays.asList(0f, 25f, 50f, 75f), sorted(events.progress));
        // After the update, the dongle holds exactly the sent body and reports the file's version.
        assertArrayEquals(body, dongle.remoteImage);
        assertEquals(0x0106, dongle.remoteVersion);
    }

    @Test
    public void dongleFirmwareUpdate() throws IOException {
        link.plug(true);
        byte[] version = DONGLE_VERSION.clone();
        // Raises the third version byte from 0x12 to 0x13 to make the file newer; an equal version
        // is refused with code 9 further down.
        version[2] = 0x13;
        byte[] body = body(100);
        // The 100-byte body goes out in seven packets. The progress reports match packet i at
        // i·100/7 rounded: 1 gives 14.29 → 14 and 2 gives 28.57 → 29.
        manager.upgradeNanoUsbDeviceDongle(dongleFile(version, body));
        awaitEnd();
        assertEquals(Arrays.asList(NANO_USB_OTA_STATE_OTA_VERIFY, NANO_USB_OTA_STATE_OTA_TRANSFER_DATA_IMAGE,
                NANO_USB_OTA_STATE_OTA_TRANSFER_DATA_HEADER, NANO_USB_OTA_STATE_OTA_TRANSFER_COMMAND_UPGRADE,
                NANO_USB_OTA_STATE_OTA_TRANSFER_COMMAND_END, NANO_USB_OTA_STATE_OTA_TRANSFER_COMMAND_FLASH,
                NANO_USB_OTA_STATE_OTA_TRANSFER_COMMAND_RESET, NANO_USB_OTA_STATE_OTA_SUCCESS), events.states);
        // progress is reported after each send, and the first packet goes from another thread than
        // the rest, so the order of the first two reports is not fixed
        assertEquals(Arrays.asList(0f, 14f, 29f, 43f, 57f, 71f, 86f), sorted(events.progress));
        assertArrayEquals(body, dongle.dongleImage);
        assertArrayEquals(version, dongle.version);
    }

    @Test
    public void upgradesRefusedBeforeSending() throws IOException {
        link.plug(true);
        // a bad file stops the update before anything is sent
        manager.upgradeNanoUsbDeviceDongle(folder.newFile().getPath());
        assertEquals(6, awaitError().info.code);
        manager.upgradeNanoUsbDeviceRemote(new File(folder.getRoot(), "missing.bin").getPath());
        assertEquals(6, awaitError().info.code);
        sleep(300);
        // The 300 ms pause lets any stray frame arrive, so a count of 0 shows both refusals
        // happened before the link was used.
        assertEquals(0, dongle.framesReceived);

        byte[] body = body(40);
        manager.upgradeNanoUsbDeviceDongle(dongleFile(DONGLE_VERSION, body));
        // Same version as the dongle already has: code 9.
        assertEquals(9, awaitError().info.code);
        byte[] otherDongle = DONGLE_VERSION.clone();
        // A different first version byte marks the file as belonging to another dongle: code 8.
        otherDongle[0] = 0x11;
        manager.upgradeNanoUsbDeviceDongle(dongleFile(otherDongle, body));
        assertEquals(8, awaitError().info.code);

        manager.getNanoUsbDeviceRemoteVersion();
        awaitRemote(NanoUsbInfoState.NANO_USB_INFO_STATE_BATTERY);
        // PID 0x03 against the remote's 0x02: code 8.
        manager.upgradeNanoUsbDeviceRemote(remoteFile(0x01, 0x03, 0x0106, body));
        assertEquals(8, awaitError().info.code);
        // Version 0x0105, equal to the remote's: code 9.
        manager.upgradeNanoUsbDeviceRemote(remoteFile(0x01, 0x02, 0x0105, body));
        assertEquals(9, awaitError().info.code);
        String file = remoteFile(0x01, 0x02, 0x0106, body);
        // Once the dongle reports the remote link down, an otherwise valid file is refused with
        // code 10.
        link.sendUnasked(dongle.link(false));
        await(() -> events.device.contains("link false"));
        manager.upgradeNanoUsbDeviceRemote(file);
        assertEquals(10, awaitError().info.code);

        dongle.link(true);
        dongle.battery = 2400;
        // Cleared so that awaitRemote sees the battery reread after it drops from 2900 to 2400.
        events.infos.clear();
        manager.getNanoUsbDeviceRemoteVersion();
        awaitRemote(NanoUsbInfoState.NANO_USB_INFO_STATE_BATTERY);
        manager.upgradeNanoUsbDeviceRemote(file);
        NanoUsbOTAStatus lowBattery = awaitError();
        // The lower battery stops the update with code 7 while it is still in VERIFY, before any
        // image is transferred.
        assertEquals(7, lowBattery.info.code);
        assertEquals(NANO_USB_OTA_STATE_OTA_VERIFY, lowBattery.state);
        assertFalse(events.states.contains(NANO_USB_OTA_STATE_OTA_TRANSFER_DATA_IMAGE));
    }

    @Test
    public void upgradeWithoutPermissionAsksForIt() throws IOException {
        link.plug(false);
        manager.upgradeNanoUsbDeviceDongle(dongleFile(DONGLE_VERSION, body(40)));
        // Without USB permission the dongle upgrade fails with code 2.
        assertEquals(2, awaitError().info.code);
        Intent asked = new Intent("com.nanosic.USB_PERMISSION").setPackage(app.getPackageName());
        // FLAG_NO_CREATE returns only an existing PendingIntent, so a non-null result proves the
        // SDK created a broadcast PendingIntent for this action, package and request code 0.
        assertNotNull(PendingIntent.getBroadcast(app, 0, asked, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE));
    }

    @Test
    public void silentDongleTimesOut() {
        link.plug(true);
        dongle.mute = true;
        manager.getNanoUsbDeviceDongleVersion();
        assertEquals(NanoUsbInfoState.NANO_USB_INFO_STATE_VERSION_TIMEOUT, awaitInfo(NANO_USB_DEVICE_TYPE_DONGLE).state);
    }

    @Test
    public void releaseClosesTheDongleAndDropsEvents() {
        link.plug(true);
        manager.getNanoUsbDeviceDongleVersion();
        awaitInfo(NANO_USB_DEVICE_TYPE_DONGLE);
        manager.release();
        await(() -> link.closedRequests.get() == 1);
        link.broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED, true);
        manager.getNanoUsbDeviceSNCode();
        // Moves past the one-second retry spacing seen earlier, so a retried or delivered request
        // would have shown up.
        idleFor(1500);
        assertTrue(events.device.isEmpty());
        // The single entry is the version read before release; the later SN request adds nothing.
        assertEquals(1, events.infos.size());
    }

    private NanoUsbInfoStatus awaitInfo(NanoUsbDeviceType type) {
        // Any state counts; the first info recorded for that device type is returned.
        await(() -> events.info(type, null) != null);
        return events.info(type, null);
    }

    private String awaitRemote(NanoUsbInfoState state) {
        await(() -> events.info(NANO_USB_DEVICE_TYPE_REMOTE, state) != null);
        return events.info(NANO_USB_DEVICE_TYPE_REMOTE, state).nanoUsbInfo.getData();
    }

    private NanoUsbOTAStatus awaitError() {
        // Only errors after this point count, so successive calls each return the next new error
        // in order.
        int seen = events.errors.size();
        await(() -> events.errors.size() > seen);
        return events.errors.get(seen);
    }

    private void awaitEnd() {
        // Also stops on any error callback, so a failed update does not wait the full 20 seconds.
        await(() -> events.states.contains(NANO_USB_OTA_STATE_OTA_SUCCESS) || events.states.contains(NANO_USB_OTA_STATE_OTA_ERROR)
                || !events.errors.isEmpty());
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs whatever is queued on the main looper, so callbacks posted there
            // reach the Recorder.
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being ignored.
            throw new AssertionError(e);
        }
    }

    private static void idleFor(long millis) {
        // Moves the looper's clock instead of waiting in real time, so delayed posts such as
        // retries run at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static byte[] body(int length) {
        byte[] body = new byte[length];
        for (int i = 0; i < length; i++) {
            // Because 7 is odd, any 256 consecutive indices give distinct values (3, 10, 17, …),
            // so a dropped, repeated or swapped chunk changes the array.
            body[i] = (byte) (i * 7 + 3);
        }
        return body;
    }

    /** A remote firmware file: 64-byte head (VID, PID, version, body length), then the body. */
    private String remoteFile(int vid, int pid, int version, byte[] body) throws IOException {
        byte[] head = new byte[64];
        head[0] = (byte) vid;
        head[1] = (byte) pid;
        // Version little-endian: 0x0106 is stored as 0x06, then 0x01.
        head[2] = (byte) version;
        head[3] = (byte) (version >> 8);
        // The length fits one byte, so bodies must stay under 256; the tests use 100 and 40. The
        // other 59 head bytes stay zero.
        head[4] = (byte) body.length;
        return write(head, body);
    }

    /** A dongle firmware file: the 9-byte version block, then the body. */
    private String dongleFile(byte[] version, byte[] body) throws IOException {
        return write(version, body);
    }

    private String write(byte[] head, byte[] body) throws IOException {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(head);
            out.write(body);
        }
        return file.getPath();
    }

    /**
     * Collects every callback in arrival order. Device events become strings such as "link true"
     * or "permission false" so tests can check them with contains.
     */
    private static class Recorder implements NanoUsbOTAManager.NanoUsbInfoListener, NanoUsbOTAManager.NanoUsbDeviceListener,
            NanoUsbOTAManager.NanoUsbOTAListener {
        final List<NanoUsbInfoStatus> infos = new ArrayList<>();
        final List<String> device = new ArrayList<>();
        final List<NanoUsbOTAState> states = new ArrayList<>();
        final List<NanoUsbOTAStatus> errors = new ArrayList<>();
        final List<Float> progress = new ArrayList<>();

        /**
         * Returns the first match in arrival order; a null state matches any state.
         */
        NanoUsbInfoStatus info(NanoUsbDeviceType type, NanoUsbInfoState state) {
            for (NanoUsbInfoStatus info : infos) {
                if (info.deviceType == type && (state == null || info.state == state)) {
                    return info;
                }
            }
            return null;
        }

        @Override
        public void onNanoUsbInfoStatusChanged(NanoUsbInfoStatus info) {
            infos.add(info);
        }

        @Override
        public void onNanoUsbDeviceAttached() {
            device.add("attached");
        }

        @Override
        public void onNanoUsbDeviceDetached() {
            device.add("detached");
        }

        @Override
        public void onNanoUsbDeviceConnectionChanged(boolean isConnection) {
            device.add("link " + isConnection);
        }

        @Override
        public void onNanoUsbDevicePermissionChanged(boolean isPermission) {
            device.add("permission " + isPermission);
        }

        @Override
        public void onNanoUsbOTAStatusChanged(NanoUsbOTAStatus status) {
            states.add(status.state);
        }

        @Override
        public void onNanoUsbOTAError(NanoUsbOTAStatus status) {
            errors.add(status);
        }

        @Override
        public void onNanoUsbOTAProgressChanged(NanoUsbOTAProgressStatus status) {
            progress.add(status.progress);
        }
    }

    /**
     * Returns a sorted copy in natural order and leaves the given list untouched.
     */
    private static List<Float> sorted(List<Float> values) {
        List<Float> copy = new ArrayList<>(values);
        copy.sort(null);
        return copy;
    }
}
