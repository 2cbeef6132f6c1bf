/*
 * Tests the downloader against a local HTTP server that serves a fixed 30000-byte body and answers
 * 404 for /missing. When a request carries a Range header, the server either sends the rest with
 * 206 or ignores the header, depending on honourRange. A download is expected to write to the
 * target path plus .tmp, check the MD5, and leave only the target. Both the direct
 * DownloadUtils.startDownload call and DownloadAsyncTask are covered; the task's callbacks must
 * arrive on the main looper. Every callback is logged as a string in events so that order and text
 * can be asserted.
 */
package dradelor.sdk.core.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talterio.toolkit.utils.EncryptUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilsTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled in startServer so each byte depends on its index; a shifted or duplicated copy then
     * differs from it and fails the array comparison.
     */
    private final byte[] content = new byte[30000];
    private HttpServer server;
    /** Whether the server answers a Range request with 206 and the rest, or ignores it. */
    private boolean honourRange = true;
    /**
     * The Range header of the latest request, or null, so a test can check which offset the
     * downloader resumed from.
     */
    private String rangeAsked;
    private final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < content.length; i++) {
            // Multiplying by 7 and truncating to a byte gives a non-constant pattern; for example,
            // index 40 holds (byte) 280, which is 24.
            content[i] = (byte) (i * 7);
        }
        // Port 0 lets the system pick a free port, and entity() reads the chosen port back from
        // getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            rangeAsked = exchange.getRequestHeaders().getFirst("Range");
            // Removes every non-digit, so bytes=10000- becomes 10000. With no header, or with
            // honourRange false, the server sends from 0.
            int from = rangeAsked != null && honourRange ? Integer.parseInt(rangeAsked.replaceAll("\\D", "")) : 0;
            if (exchange.getRequestURI().getPath().equals("/missing")) {
                // A response length of -1 means no body is sent.
                exchange.sendResponseHeaders(404, -1);
            } else {
                // A positive offset gets 206 with the remaining length, for example 30000 - 10000
                // = 20000 bytes; otherwise the response is 200 with all 30000 bytes.
                exchange.sendResponseHeaders(from > 0 ? 206 : 200, content.length - from);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(content, from, content.length - from);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private DownloadEntity entity(String path, String md5) throws Exception {
        // Every entity shares one target name in the temporary folder. Repeated downloads, as in
        // the Range test, therefore reuse the same target and .tmp path.
        return DownloadEntity.create().url("http://127.0.0.1:" + server.getAddress().getPort() + path)
                .targetFile(new File(folder.getRoot(), "plg_core.apk")).md5(md5).progressInterval(0);
    }

    /**
     * Writes the expected body to a separate file and hashes it, giving the checksum a correct
     * download must match.
     */
    private String md5() throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), content);
        return EncryptUtils.encryptMD5File2String(file);
    }

    private final DownloadUtils.DownloadListener listener = new DownloadUtils.DownloadListener() {
        @Override public void onProgress(long currentSize, long totalSize) {
            events.add("progress " + currentSize + "/" + totalSize);
        }
        @Override public void onSuccess(String savedPath) {
            events.add("success " + savedPath);
        }
        @Override public void onError(int code, String msg) {
            events.add("error " + code + " " + msg);
        }
    };

    @Test
    public void asyncTaskDownloadsChecksAndRenamesToTheTarget() throws Exception {
        // This test lowercases the digest while the Range test passes it as returned, and both
        // expect success, so the check is not expected to depend on letter case.
        DownloadEntity entity = entity("/plg_core.apk", md5().toLowerCase());
        DownloadAsyncTask task = new DownloadAsyncTask(new DownloadAsyncTask.DownloadListener() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onProgress(long currentSize, long totalSize) { listener.onProgress(currentSize, totalSize); }
            @Override public void onSuccess(String savedPath) { listener.onSuccess(savedPath); }
            @Override public void onError(int code, String msg) { listener.onError(code, msg); }
        });
        // get() blocks until the background work is done; callbacks posted to the main looper
        // still wait for the idle() below.
        task.execute(entity).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("start", events.get(0));
        // Only the final progress report is pinned, at 30000/30000; how many reports come before
        // it depends on read sizes.
        assertEquals("progress 30000/30000", events.get(events.size() - 2));
        assertEquals("success " + entity.getTargetFile().getPath(), events.get(events.size() - 1));
        assertArrayEquals(content, Files.readAllBytes(entity.getTargetFile().toPath()));
        // After success, no .tmp file may remain beside the target.
        assertFalse(new File(entity.getTargetFile() + ".tmp").exists());
    }

    @Test
    public void asyncTaskReportsAnErrorOnTheMainThread() throws Exception {
        DownloadAsyncTask task = new DownloadAsyncTask(new DownloadAsyncTask.DownloadListener() {
            @Override public void onStart() { }
            @Override public void onProgress(long currentSize, long totalSize) { }
            @Override public void onSuccess(String savedPath) { events.add("success"); }
            @Override public void onError(int code, String msg) {
                events.add("error " + code + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " background"));
            }
        });
        task.execute(entity("/missing", "")).get();
        shadowOf(Looper.getMainLooper()).idle();

        // The only event is the error, and it arrives on the main looper even though the download
        // ran on a background thread.
        assertEquals(Arrays.asList("error 404 main"), events);
    }

    @Test
    public void httpErrorAndMd5MismatchLeaveNoFile() throws Exception {
        DownloadEntity missing = entity("/missing", "");
        DownloadUtils.startDownload(missing, listener);
        // Both calls finish before returning, which is why events can be read straight away. The
        // digest is well-formed hex that does not match the body, so this download completes and
        // then fails the check.
        DownloadUtils.startDownload(entity("/plg_core.apk", "00112233445566778899aabbccddeeff"), listener);

        // The first event is the 404 from the first download and the last is the checksum failure
        // of the second; progress events in between are not checked.
        assertEquals(Arrays.asList("error 404 Not Found", "error -2 md5 mismatch"),
                Arrays.asList(events.get(0), events.get(events.size() - 1)));
        // Both entities share one target path, so these two checks cover the 404 and the rejected
        // download together.
        assertFalse(missing.getTargetFile().exists());
        assertFalse(new File(missing.getTargetFile() + ".tmp").exists());
    }

    @Test
    public void resumesFromThePartialFileWhetherOrNotTheServerHonoursRange() throws Exception {
        // One pass uses a server that resumes from the offset and one uses a server that restarts
        // from 0. Both must end with exactly the 30000 bytes, so a full body appended to the 10000
        // partial bytes would fail.
        for (boolean honour : new boolean[]{true, false}) {
            honourRange = honour;
            DownloadEntity entity = entity("/plg_core.apk", md5());
            // Clears the target left by the previous pass, so only the 10000-byte .tmp file exists
            // when the download starts.
            Files.deleteIfExists(entity.getTargetFile().toPath());
            Files.write(new File(entity.getTargetFile() + ".tmp").toPath(), Arrays.copyOf(content, 10000));

            DownloadUtils.startDownload(entity, listener);

            // The request asks for bytes after the 10000 already on disk in both passes; only the
            // server's answer differs.
            assertEquals("bytes=10000-", rangeAsked);
            assertEquals("success " + entity.getTargetFile().getPath(), events.get(events.size() - 1));
            assertArrayEquals(content, Files.readAllBytes(entity.getTargetFile().toPath()));
        }
    }
}
