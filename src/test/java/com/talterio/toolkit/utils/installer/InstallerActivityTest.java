/*
 * Drives InstallerActivity under Robolectric, passing a File in the apkFile extra. For a file in
 * the cache directory it is expected to start a view intent for a content URI with read permission
 * granted, stay open, and finish once that screen returns. For a file outside every path the
 * provider serves, it is expected to start nothing and finish at once. The nested shadow answers
 * provider queries so the FileProvider lookup can find its provider.
 */
package com.talterio.toolkit.utils.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = InstallerActivityTest.ProviderQuery.class)
public class InstallerActivityTest {

    /** Robolectric's package manager answers no query for providers: this one lists the package's. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class ProviderQuery extends ShadowApplicationPackageManager {
        /**
         * Treats processName as a package name and returns that package's declared providers from
         * its PackageInfo; an unknown package gives null instead of an exception.
         */
        @Implementation
        protected List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
            try {
                PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
                return Arrays.asList(pm.getPackageInfo(processName, PackageManager.GET_PROVIDERS).providers);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }

    private static InstallerActivity start(File apk) {
        // setup() takes the activity through create, start and resume, so any intent started in
        // onCreate is already recorded when this returns.
        return Robolectric.buildActivity(InstallerActivity.class, new Intent().putExtra("apkFile", apk)).setup().get();
    }

    @Test
    public void opensTheInstallerWithAContentUriAndFinishesWhenItReturnsOrWhenNoProviderServesTheFile() throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plg_core.apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        InstallerActivity activity = start(apk);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertEquals("content://com.jalrevio.runtime.fileprovider/cache/plg_core.apk", started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Launching the installer alone does not end the screen; it waits for a result.
        assertFalse(activity.isFinishing());

        // Delivering RESULT_OK for the exact intent that was started is what makes the activity
        // finish here.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());

        // FileProvider keeps its paths per process, so the case of a file that no provider serves
        // runs in the same test
        File outside = File.createTempFile("outside", ".apk");
        outside.deleteOnExit();
        activity = start(outside);
        // With no URI, nothing is launched and the activity finishes during setup.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
