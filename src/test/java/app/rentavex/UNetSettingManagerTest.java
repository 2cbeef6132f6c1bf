/*
 * Checks how a Setting picks its value and when it writes it. Also checks that refreshing the
 * setting manager writes each device and host value to the engine, converted to the engine's form.
 */
package app.rentavex;

import static app.rentavex.EngineWatch.nativeValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.rentavex.Setting.EnvType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UNetSettingManagerTest {

    @Test
    public void settingTakesTheEnvironmentsValueThenTheGetterThenTheDefault() {
        // Held in one-element arrays so the lambdas read whatever the test sets next.
        EnvType[] env = {EnvType.RELEASE};
        String[] got = {"getter"};
        List<String> set = new ArrayList<>();
        Setting<String> setting = new Setting<String>().setEnvProvider(() -> env[0]).setSetter(set::add)
                .setCallback(value -> value.toUpperCase()).setDefault("default").setGetter(() -> got[0])
                .setEnvGetter(EnvType.PRE_RELEASE, () -> null).setEnvDefault(EnvType.PRE_RELEASE, "pre")
                .setEnvGetter(EnvType.TEST, () -> "test");
        // RELEASE has no environment getter, so the plain getter's value is used.
        assertEquals("getter", setting.getValue());
        env[0] = EnvType.TEST;
        assertEquals("test", setting.getValue());
        env[0] = EnvType.PRE_RELEASE;
        // The PRE_RELEASE getter gives null, so that environment's default, pre, is used ahead of
        // the plain getter.
        assertEquals("pre", setting.getValue());
        env[0] = EnvType.RELEASE;
        got[0] = null;
        // With the plain getter also null, the setting falls back to its own default.
        assertEquals("default", setting.getValue());
        // Reading a value never calls the setter.
        assertTrue(set.isEmpty());

        setting.refresh();
        new Setting<String>().setSetter(set::add).refresh();
        // refresh sends the value through the callback first, so default becomes DEFAULT; a
        // setting with no value at all writes nothing.
        assertEquals(List.of("DEFAULT"), set);
    }

    @Test
    public void refreshSettingsWritesEveryValueToTheEngine() throws Exception {
        FreshProcess.run(Refresh.class);
    }

    public static class Refresh implements Callable<Void> {
        @Override
        public Void call() {
            UNetSettingManager settings = UNetSettingManager.getInstance();
            UNetSettingManager.DeviceSettings device = settings.getDeviceSettings();
            device.sn.setDefault("SN-1");
            device.screenWidth.setGetter(() -> 1920L);
            device.hostConfig.addOverride("ucdc_server_ip=192.0.2.1|192.0.2.2");
            device.hostConfig.addOverride("unet_stat_batch_size=80");
            device.hostConfig.addOverride("unet_msl_force_server_addr=");
            device.hostConfig.init();
            settings.setQuarkHost(true);
            // Nothing reaches the engine until refreshSettings runs.
            assertNull(nativeValue("sn"));

            settings.refreshSettings();
            assertEquals("SN-1", nativeValue("sn"));
            // The Long from the getter is written as the text 1920.
            assertEquals("1920", nativeValue("screen_width"));
            // A setting with no value is skipped rather than written.
            assertNull(nativeValue("imsi"));
            // A '|'-separated override is written comma-separated.
            assertEquals("192.0.2.1,192.0.2.2", nativeValue("dns_over_ucdc_ips"));
            assertEquals("80", nativeValue("stat_batch_size"));
            // The delay is written even though no override set it.
            assertEquals("30", nativeValue("stat_delay_seconds"));
            assertEquals("https://server.host-b.example", nativeValue("upaas_server_address"));
            // With the host flag set above, the upaas address and missile boost take these values.
            assertEquals("true", nativeValue("missile_enable_boost"));
            // an empty forced address leaves the per-network ones
            assertEquals("proxy.host-a.example", nativeValue("missile_server_address_wifi"));
            assertEquals("proxy.host-a.example", nativeValue("missile_server_address_cellular"));
            String debug = settings.toDebugString(true);
            // The debug text shows the host flag and ends with the engine settings, which read as
            // uninitialized since no engine was built here.
            assertTrue(debug, debug.contains(", IsQuarkHost:true\n") && debug.endsWith("UNetSettings <uninitialized>"));
            return null;
        }
    }
}
