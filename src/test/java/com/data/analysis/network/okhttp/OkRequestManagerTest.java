/*
 * Checks when OkRequestManager.request reports success. post waits on a latch for the asynchronous
 * callback and turns it into a string. The test posts an appkey to StandInServer's analysis/config
 * path; going by the reply, it answers with the matching analysis/<appkey>.json file as data.
 */
package com.data.analysis.network.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.data.analysis.network.callback.RequestCallBack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OkRequestManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Posts the body and returns "ok: <reply>" or "fail". */
    private static String post(String body, String url) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous callback hand back its result, since a captured
        // local can't be reassigned.
        final String[] result = new String[1];
        new OkRequestManager().request(body, url, new RequestCallBack() {
            @Override
            public void requestSuccess(String reply) {
                result[0] = "ok: " + reply;
                done.countDown();
            }

            @Override
            public void requestFail(Exception e) {
                result[0] = "fail";
                done.countDown();
            }
        });
        // If no callback arrives within ten seconds, the test fails here instead of returning
        // null.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void succeedsOnlyOn2xxWithABody() throws Exception {
        File analysis = new File(folder.getRoot(), "analysis");
        analysis.mkdirs();
        Files.write(new File(analysis, "k.json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        StandInServer server = new StandInServer(folder.getRoot(), 0).start();
        String url = server.getBaseUrl() + "analysis/config";
        try {
            // The data in the reply is the content of k.json.
            assertEquals("ok: {\"code\":200,\"data\":{}}", post("{\"appkey\":\"k\"}", url));
            // There is no file for the unknown appkey, and that reply counts as a failure.
            assertEquals("fail", post("{\"appkey\":\"unknown\"}", url));
        } finally {
            server.stop();
        }
        // After stop, the same request fails because nothing is listening.
        assertEquals("fail", post("{\"appkey\":\"k\"}", url));
        // An empty URL also comes back through requestFail and the latch, rather than throwing out
        // of post.
        assertEquals("fail", post("{}", ""));
    }
}
