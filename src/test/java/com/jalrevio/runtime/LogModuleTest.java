/*
 * Checks that LogModule.log writes exactly one entry at DEBUG level, with the caller's tag and
 * message, as recorded by Robolectric's ShadowLog.
 */
package com.jalrevio.runtime;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogModuleTest {

    @Test
    public void logsAtDebugUnderTheCallersTag() {
        new LogModule().log("EsApp", "page loaded");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EsApp");
        assertEquals(1, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("page loaded", logs.get(0).msg);
    }
}
