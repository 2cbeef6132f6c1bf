/*
 * Tests the browser hosts, which take a page address as the intent's data URI. The page's state is
 * read as the text of the first child of the content view: the URI, then a newline, then the
 * latest event it received. Hosts come in three packages, instance, task and top, with five
 * numbered classes each. Every host must have its package's launch mode in the manifest and still
 * show the page. A page that fails to load is expected to finish the host, and Back is expected to
 * reach the host rather than the page.
 */
package dradelor.sdk.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import dradelor.sdk.core.ui.single.top.BrowserSingleTopActivity0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrowserBaseActivityTest {

    /**
     * Casts the first child of android.R.id.content to TextView, so it throws if the page has put
     * any other view first.
     */
    private static String page(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    private static ActivityController<? extends Activity> start(Class<? extends Activity> host, String page) {
        // After setup() the activity has run through resume, which is why a freshly started page
        // reads "resume" as its latest event.
        return Robolectric.buildActivity(host, new Intent().setData(Uri.parse(page))).setup();
    }

    @Test
    public void eachHostShowsThePageWithTheLaunchModeOfItsPackage() throws Exception {
        String[][] kinds = {{"instance", "Instance"}, {"task", "Task"}, {"top", "Top"}};
        int[] modes = {ActivityInfo.LAUNCH_SINGLE_INSTANCE, ActivityInfo.LAUNCH_SINGLE_TASK, ActivityInfo.LAUNCH_SINGLE_TOP};
        for (int k = 0; k < kinds.length; k++) {
            for (int i = 0; i < 5; i++) {
                // Builds names such as dradelor.sdk.core.ui.single.top.BrowserSingleTopActivity4;
                // asSubclass throws ClassCastException if a class found is not an Activity.
                Class<? extends Activity> host = Class.forName("dradelor.sdk.core.ui.single." + kinds[k][0]
                        + ".BrowserSingle" + kinds[k][1] + "Activity" + i).asSubclass(Activity.class);
                ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                        .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), host), 0);
                // The host's class name is the failure message, so a wrong manifest entry is
                // reported for the exact class.
                assertEquals(host.getName(), modes[k], info.launchMode);
                assertEquals("esapp://demo\nresume", page(start(host, "esapp://demo").get()));
            }
        }
    }

    @Test
    public void forwardsLifecycleKeysAndBackToThePage() {
        ActivityController<? extends Activity> controller = start(BrowserSingleTopActivity0.class, "esapp://demo");
        Activity activity = controller.get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        // KEYCODE_DPAD_LEFT is 21, so the page is expected to report a key by its numeric code.
        assertEquals("esapp://demo\nkey 21", page(activity));
        controller.pause();
        assertEquals("esapp://demo\npause", page(activity));
        controller.resume();
        // the page does not take Back: the host goes back
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageThatFailsToLoadEndsTheScreen() {
        Activity activity = start(BrowserSingleTopActivity0.class, "nopage").get();
        assertTrue(activity.isFinishing());
        // A good URI on the same host class does not finish, so the finish above comes from the
        // failed load and not from the host class.
        assertFalse(start(BrowserSingleTopActivity0.class, "esapp://demo").get().isFinishing());
    }
}
