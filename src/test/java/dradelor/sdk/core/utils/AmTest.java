/*
 * Calls run on a new Am with the application, a command name, and a list of options, each option
 * being its flag followed by its values. The broadcast case passes one of each option and reads
 * them back from the intent Robolectric recorded. The startservice case checks the class of the
 * started service. An unknown flag, a component string without a slash, and an unknown command are
 * each expected to throw IllegalArgumentException.
 */
package dradelor.sdk.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AmTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Varargs turned into a list, keeping each flag with its own values in one array.
     */
    private static List<String[]> options(String[]... options) {
        return Arrays.asList(options);
    }

    @Test
    public void broadcastAndServiceCarryEachOption() {
        // The --es, --ei and --ez extras all give their value as text. The checks below expect
        // them as a string, the int 3 and the boolean true.
        new Am().run(app, "broadcast", options(new String[]{"-a", "tv.action.OPEN"}, new String[]{"-d", "esapp://home"},
                new String[]{"-t", "text/plain"}, new String[]{"-c", "tv.category.KIDS"}, new String[]{"-p", "com.jalrevio.runtime"},
                new String[]{"-f", "0x20"}, new String[]{"--es", "page", "home"}, new String[]{"--ei", "tab", "3"},
                new String[]{"--ez", "autoplay", "true"}));
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("tv.action.OPEN", sent.getAction());
        assertEquals("esapp://home", sent.getDataString());
        assertEquals("text/plain", sent.getType());
        assertTrue(sent.hasCategory("tv.category.KIDS"));
        assertEquals("com.jalrevio.runtime", sent.getPackage());
        // The -f value is hex text and is expected to arrive as the same int in the intent's
        // flags.
        assertEquals(0x20, sent.getFlags());
        assertEquals("home", sent.getStringExtra("page"));
        assertEquals(3, sent.getIntExtra("tab", 0));
        assertTrue(sent.getBooleanExtra("autoplay", false));

        new Am().run(app, "startservice", Collections.singletonList(new String[]{"-n", "com.jalrevio.runtime/.Sync"}));
        // The expected class is the package before the slash joined to .Sync, the name after it.
        assertEquals("com.jalrevio.runtime.Sync", shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void throwsOnWhatItCannotRun() {
        assertThrows(IllegalArgumentException.class, () -> new Am().run(app, "start", options(new String[]{"-x", "1"})));
        // "nope" has no slash separating a package from a class.
        assertThrows(IllegalArgumentException.class, () -> new Am().run(app, "start", options(new String[]{"-n", "nope"})));
        assertThrows(IllegalArgumentException.class, () -> new Am().run(app, "kill", options(new String[]{"-p", "a.b"})));
    }
}
