/*
 * Keeps the networking engine's settings in one process-wide manager and pushes each applied value
 * into native code through UNetSettingsJni. DeviceSettings holds unkeyed observed settings, each
 * typed directly. NetSettings holds keyed SettingItem entries that store text and parse it into
 * Boolean, Long or String before their setter runs. Both inner classes collect their members by
 * reflection, so refreshSettings can re-run all of them, and SettingConfig feeds "key=value" text
 * into NetSettings by key. Some setters write manager fields that toDebugString prints; the three
 * missile switches and the forced server address are combined here before reaching native code.
 */
package app.rentavex;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mbg.unet.internal.UNetSettingsJni;

import app.log.AppLog;
import app.rentavex.Setting.Callback;
import app.rentavex.Setting.EnvProvider;
import app.rentavex.Setting.EnvType;
import app.rentavex.Setting.Getter;
import app.rentavex.Setting.Setter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * There is one instance, reached through getInstance. It is also the EnvProvider given to every
 * Setting and SettingItem it builds, so getEnvType is what those settings use to choose their
 * environment-specific defaults and getters.
 */
public class UNetSettingManager implements EnvProvider {
    /**
     * Private so that InstanceHolder is the only creator. Instance field initializers such as
     * envType and the two maps run before this body, so they already exist while DeviceSettings
     * and then NetSettings build their settings.
     */
    private UNetSettingManager() {
        this.deviceSettings = new DeviceSettings();
        this.netSettings = new NetSettings();
    }

    private boolean mainProcess;
    /**
     * Makes the URL getters in NetSettings return host-b rather than host-a addresses. Those
     * getters read this field each time they run, so setQuarkHost changes only URLs computed after
     * the call.
     */
    private boolean quarkHost;
    private boolean rmbDetectEnable;
    private boolean rmbJsPluginEnable;
    /**
     * rmbSyncUrl and rmbGmsUrl mirror the last values that setRmbSyncUrl and setRmbGmsUrl sent to
     * native code, so toDebugString can print them.
     */
    private String rmbSyncUrl;
    private String rmbGmsUrl;
    /**
     * The last values applied by the three rmb_gms timeout items. They stay at Java's default of 0
     * until those setters run.
     */
    private long rmbGmsConnectTimeout;
    private long rmbGmsReadTimeoutMin;
    private long rmbGmsReadTimeoutMax;
    /**
     * The diagnose fields are written only by the unet_udiag_* items and live on the Java side
     * alone; none of them is sent to native code.
     */
    private boolean diagnoseEnable;
    private String diagnoseUrl;
    private boolean diagnoseShowSuccessTipEnable;
    /**
     * Parsed form of unet_tcp_socket_pool_config. It stays null until a non-empty, valid JSON
     * value is parsed, and it keeps its old content when a later value is empty or fails to parse.
     */
    private JSONObject tcpSocketPoolConfig;
    /**
     * Starts as RELEASE. getEnvType returns it to every setting this manager creates, which
     * decides which setEnvDefault or setEnvGetter entries apply.
     */
    private EnvType envType = EnvType.RELEASE;
    private Map<String, Set<String>> stringSetsByKey = new HashMap<>();
    /**
     * Maps a key to each ObservedSetting that was given that key. Only ObservedSetting.setKey adds
     * to it, and nothing removes entries.
     */
    private Map<String, Set<ObservedSetting<?>>> observersByKey = new HashMap<>();

    /**
     * Recomputes the native boost flag from all three current switches, not just the one that
     * changed, so the flag is on when any switch is true. Example: global false, Wi-Fi true and
     * mobile false give true; only all three false gives false.
     */
    private void checkMissileEnable() {
        boolean missileEnableMobile = deviceSettings.missileEnableMobile.getValue();
        boolean missileEnableWifi = deviceSettings.missileEnableWifi.getValue();
        boolean crjzMslIgcbs = netSettings.crjzMslIgcbs.getValue();

        AppLog.log("UnetSettingManager", "checkMissileEnable" +
            " mobileEnable:" + missileEnableMobile +
            " wifiEnable:" + missileEnableWifi +
            " globalEnable:" + crjzMslIgcbs
        );

        // Native code gets one combined flag, never the three separate switches, so it cannot tell
        // which switch turned the boost on.
        UNetSettingsJni.native_set_missile_enable_boost(
            crjzMslIgcbs || missileEnableWifi || missileEnableMobile);
    }

    /**
     * Builds a keyed item whose text is parsed with SettingValues.parseBoolean and then passed to
     * a primitive callback. The Boolean is unboxed on the way, so a null parse result throws
     * NullPointerException inside invokeSettingBoolean.
     */
    private SettingItem<Boolean> booleanSetting(String key, BooleanCallback callback) {
        return new SettingItem<>(key,
                (value) -> invokeSettingBoolean(callback, value),
                SettingValues::parseBoolean);
    }

    /**
     * Same shape as booleanSetting, using parseLong and unboxing into the LongCallback.
     */
    private SettingItem<Long> longSetting(String key, LongCallback callback) {
        return new SettingItem<>(key,
                (value) -> invokeSettingLong(callback, value),
                SettingValues::parseLong);
    }

    /**
     * String items need no adapter: the setter receives the parseString result directly.
     */
    private SettingItem<String> stringSetting(String key, Setter<String> setter) {
        return new SettingItem<>(key, setter, SettingValues::parseString);
    }

    /**
     * Unkeyed counterpart used by DeviceSettings. The ObservedSetting is typed Boolean directly,
     * so no parser is involved, and the value is unboxed into the callback.
     */
    private ObservedSetting<Boolean> booleanObserved(BooleanCallback callback) {
        return new ObservedSetting<>(
                (value) -> invokeObservedBoolean(callback, value));
    }

    private ObservedSetting<Long> longObserved(LongCallback callback) {
        return new ObservedSetting<>(
                (value) -> invokeObservedLong(callback, value));
    }

    private ObservedSetting<String> stringObserved(Setter<String> setter) {
        return new ObservedSetting<>(setter);
    }

    /**
     * Unboxes into the primitive callback, so a null value throws NullPointerException here.
     * invokeObservedLong and the two invokeSetting helpers behave the same way.
     */
    private static void invokeObservedBoolean(BooleanCallback callback, Boolean value) {
        callback.onValue(value);
    }

    private static void invokeObservedLong(LongCallback callback, Long value) {
        callback.onValue(value);
    }

    private static void invokeSettingBoolean(BooleanCallback callback, Boolean value) {
        callback.onValue(value);
    }

    private static void invokeSettingLong(LongCallback callback, Long value) {
        callback.onValue(value);
    }

    // A forced server address overrides the per-network one
    private void applyMissileServerAddress(boolean isWifi, String value) {
        // isWifi picks the native slot. When a forced address is set, both slots receive it and
        // value is dropped. Example: with force "f", a Wi-Fi change to "w" sends "f" to both the
        // Wi-Fi and cellular slots and never sends "w".
        String forceValue = netSettings.unetMslForceServerAddr.getValue();
        if (!TextUtils.isEmpty(forceValue)) {
            setMissileServerAddress(forceValue);
        } else {
            if (isWifi) {
                UNetSettingsJni.native_set_missile_server_address_wifi(value);
            } else {
                UNetSettingsJni.native_set_missile_server_address_cellular(value);
            }
        }
    }

    /**
     * Writes one address into both the Wi-Fi and cellular slots. It is used only for the forced
     * address, either here or from applyForceServerAddress.
     */
    private void setMissileServerAddress(String value) {
        UNetSettingsJni.native_set_missile_server_address_wifi(value);
        UNetSettingsJni.native_set_missile_server_address_cellular(value);
    }

    /**
     * Null or empty input is skipped, and a parse failure is caught and printed. In both cases the
     * previous tcpSocketPoolConfig stays, so only a successful parse replaces it.
     */
    private void parseTcpSocketPoolConfig(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                tcpSocketPoolConfig = new JSONObject(value);
                Log.d("UnetSettingManager", "onTcpSocketPoolConfig:" + value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the Java copy in step with the value given to native code, so toDebugString shows what
     * the native side received.
     */
    private void setRmbGmsUrl(String value) {
        rmbGmsUrl = value;
        UNetSettingsJni.native_set_rmb_gms_url(value);
    }

    private void setRmbSyncUrl(String value) {
        rmbSyncUrl = value;
        UNetSettingsJni.native_set_rmb_sync_url(value);
    }

    /**
     * Lazy fallback for when no value has been applied yet: it parses the item's current value
     * now. If that value is empty or not valid JSON, the field stays null, this returns null, and
     * the next call tries again.
     */
    public JSONObject getTcpSocketPoolConfig() {
        if (tcpSocketPoolConfig == null) {
            parseTcpSocketPoolConfig(netSettings.unetTcpSocketPoolConfig.getValue());
        }
        return tcpSocketPoolConfig;
    }

    /**
     * Layout version of the engine's stored data; it ends the name of each process's storage dir.
     */
    public String getVersion() {
        return "1";
    }

    public DeviceSettings getDeviceSettings() {
        return deviceSettings;
    }

    private DeviceSettings deviceSettings;
    private NetSettings netSettings;

    public boolean isMainProcess() {
        return mainProcess;
    }

    public void setMainProcess(boolean mainProcess) {
        this.mainProcess = mainProcess;
    }

    /**
     * There is no getter for this flag; setting it only changes what the URL getters in
     * NetSettings return from then on.
     */
    public void setQuarkHost(boolean quarkHost) {
        this.quarkHost = quarkHost;
    }

    @Override
    public EnvType getEnvType() {
        return envType;
    }

    /**
     * A keyed setting stored as a Setting<String>, with the type T used only at its edges.
     * setDefault, setGetter and setEnvGetter turn T into text with String.valueOf, and getValue
     * and the setter turn text back into T with the parser. Example: setDefault(600L) stores
     * "600", and getValue returns parser.parse("600").
     */
    public class SettingItem<T> {
        public SettingItem(String key, Setter<T> setter, ValueParser<T> parser) {
            this.setting = new Setting<>();
            this.parser = parser;
            // The stored setter wraps the typed one, so any text the Setting applies is parsed
            // before the typed setter sees it.
            this.setting.setKey(key).setEnvProvider(UNetSettingManager.this)
                    .setSetter((value) -> {
                        applySetting(setter, value);
                    });
            // A null parser is rejected, because applySetting and getValue call it on every use.
            if (this.parser == null) {
                throw new IllegalArgumentException("missing cast handler");
            }
        }

        private void applySetting(Setter<T> setter, String value) {
            setter.set(this.parser.parse(value));
        }

        public String getKey() {
            return setting.getKey();
        }

        /**
         * Parses on every read instead of caching, so the result always follows the text stored
         * now.
         */
        public T getValue() {
            return parser.parse(setting.getValue());
        }

        public SettingItem<T> setCallback(Callback<String> callback) {
            setting.setCallback(callback);
            return this;
        }

        public SettingItem<T> setGetter(Getter<T> getter) {
            // The getter is wrapped, not called here: it runs whenever the Setting asks for it,
            // and its T result is turned into text at that moment.
            setting.setGetter(() -> getterValueToString(getter));
            return this;
        }

        public SettingItem<T> setDefault(T value) {
            // A null default stays null instead of becoming the text "null".
            setting.setDefault(value == null ? null : String.valueOf(value));
            return this;
        }

        public SettingItem<T> setEnvGetter(EnvType envType, Getter<T> getter) {
            setting.setEnvGetter(envType, () -> envGetterValueToString(getter));
            return this;
        }

        public SettingItem<T> setEnvDefault(EnvType envType, T value) {
            setting.setEnvDefault(envType, value == null ? null : String.valueOf(value));
            return this;
        }

        /**
         * Delegates to the wrapped Setting; NetSettings.refresh calls this for each item in
         * settingsByKey.
         */
        public void refresh() {
            setting.refresh();
        }

        /**
         * SettingConfig.init writes raw text straight into this Setting, so override text is
         * parsed only when the item is read or applied.
         */
        Setting<String> setting;
        ValueParser<T> parser;

        /**
         * A null getter yields null, but a getter that returns null yields the text "null",
         * because the raw Getter makes this call String.valueOf(Object). envGetterValueToString
         * behaves the same way.
         */
        private static String getterValueToString(Getter getter) {
            return getter != null ? String.valueOf(getter.getValue()) : null;
        }

        private static String envGetterValueToString(Getter getter) {
            return getter != null ? String.valueOf(getter.getValue()) : null;
        }
    }

    /**
     * A Setting used without the text layer: its setter receives T directly, and its environment
     * comes from this manager.
     */
    public class ObservedSetting<T> extends Setting<T> {
        public ObservedSetting(Setter<T> setter) {
            setEnvProvider(UNetSettingManager.this).setSetter(setter);
        }

        /**
         * Records this setting under its key before passing the key on. Null or empty keys are
         * passed on but not recorded, and a second add of the same setting under one key keeps a
         * single entry because the set is a HashSet. Giving a new key later leaves the entry under
         * the old key in place.
         */
        @Override
        public Setting<T> setKey(String key) {
            if (!TextUtils.isEmpty(key)) {
                Set<ObservedSetting<?>> observers = observersByKey.get(key);
                if (observers == null) {
                    observers = new HashSet<>();
                }
                observers.add(this);
                observersByKey.put(key, observers);
            }
            return super.setKey(key);
        }
    }

    /**
     * Unkeyed settings, each wired to one native setter or one manager method. SettingConfig.init
     * looks only in netSettings.settingsByKey, so overrides never reach these.
     */
    public class DeviceSettings {
        /**
         * Each field builds an ObservedSetting whose setter forwards the value, and none of these
         * fields sets a key.
         */
        public final Setting<Long> screenHeight = longObserved(val -> UNetSettingsJni.native_set_screen_height(val));
        public final Setting<Long> screenWidth = longObserved(val -> UNetSettingsJni.native_set_screen_width(val));
        public final Setting<String> utdid = stringObserved(val -> UNetSettingsJni.native_set_utdid(val));
        public final Setting<String> utdidEncrypted = stringObserved(
            val -> UNetSettingsJni.native_set_utdid_encrypted(val));
        public final Setting<String> sn = stringObserved(val -> UNetSettingsJni.native_set_sn(val));
        public final Setting<String> sn2 = stringObserved(val -> UNetSettingsJni.native_set_sn2(val));
        public final Setting<String> lang = stringObserved(val -> UNetSettingsJni.native_set_lang(val));
        public final Setting<String> mac = stringObserved(val -> UNetSettingsJni.native_set_mac(val));
        public final Setting<String> smsNo = stringObserved(val -> UNetSettingsJni.native_set_sms_no(val));
        public final Setting<String> imsi = stringObserved(val -> UNetSettingsJni.native_set_imsi(val));
        public final Setting<String> aid = stringObserved(val -> UNetSettingsJni.native_set_aid(val));
        public final Setting<String> aidEncrypted = stringObserved(val -> UNetSettingsJni.native_set_aid_encrypted(val));
        public final Setting<String> brandId = stringObserved(val -> UNetSettingsJni.native_set_brand_id(val));
        public final Setting<String> profileId = stringObserved(val -> UNetSettingsJni.native_set_profile_id(val));
        public final Setting<String> buildSeq = stringObserved(val -> UNetSettingsJni.native_set_build_seq(val));

        public final Setting<String> dn = stringObserved(val -> UNetSettingsJni.native_set_dn(val));
        public final Setting<String> prd = stringObserved(val -> UNetSettingsJni.native_set_prd(val));
        public final Setting<String> btype = stringObserved(val -> UNetSettingsJni.native_set_btype(val));
        public final Setting<String> ch = stringObserved(val -> UNetSettingsJni.native_set_ch(val));
        public final Setting<String> bmode = stringObserved(val -> UNetSettingsJni.native_set_bmode(val));
        public final Setting<String> pver = stringObserved(val -> UNetSettingsJni.native_set_pver(val));
        public final Setting<String> cpParam = stringObserved(val -> UNetSettingsJni.native_set_cp_param(val));
        public final Setting<String> xsParam = stringObserved(val -> UNetSettingsJni.native_set_xs_param(val));
        public final Setting<String> isp = stringObserved(val -> UNetSettingsJni.native_set_isp(val));
        public final Setting<String> province = stringObserved(val -> UNetSettingsJni.native_set_province(val));
        public final Setting<String> city = stringObserved(val -> UNetSettingsJni.native_set_city(val));
        public final Setting<String> cc = stringObserved(val -> UNetSettingsJni.native_set_cc(val));
        public final Setting<String> li = stringObserved(val -> UNetSettingsJni.native_set_li(val));
        public final Setting<String> gi = stringObserved(val -> UNetSettingsJni.native_set_gi(val));
        public final Setting<String> wifi = stringObserved(val -> UNetSettingsJni.native_set_wifi(val));
        public final Setting<String> brand = stringObserved(val -> UNetSettingsJni.native_set_brand(val));
        public final Setting<String> model = stringObserved(val -> UNetSettingsJni.native_set_model(val));
        public final Setting<String> oaid = stringObserved(val -> UNetSettingsJni.native_set_oaid(val));
        public final Setting<String> oaidCache = stringObserved(val -> UNetSettingsJni.native_set_oaid_cache(val));

        /**
         * The default is the JVM's http.agent system property, read once when DeviceSettings is
         * built. It is null if the property is unset.
         */
        public final Setting<String> userAgent = stringObserved(val -> UNetSettingsJni.native_set_user_agent(val)).setDefault(getUserAgent());
        /**
         * The default comes from getAcceptLanguage and is fixed when DeviceSettings is built, so a
         * later change to the default locale does not alter it.
         */
        public final Setting<String> acceptLanguage = stringObserved(val -> UNetSettingsJni.native_set_accept_language(val)).setDefault(getAcceptLanguage());
        /**
         * Both missile server settings share one default and go through applyMissileServerAddress,
         * so a forced address can replace what they would send.
         */
        public final Setting<String> missileServerCellular = stringObserved(val -> applyMissileServerCellular(val)).setDefault("proxy.host-a.example");
        public final Setting<String> missileServerWifi = stringObserved(val -> applyMissileServerWifi(val)).setDefault("proxy.host-a.example");
        public final Setting<Long> missileLayoutStyle = longObserved(val -> UNetSettingsJni.native_set_missile_layout_style(val));
        public final Setting<Long> missileImageQuality = longObserved(val -> UNetSettingsJni.native_set_missile_image_quality(val));
        public final Setting<Boolean> missileEnableAdblock = booleanObserved(val -> UNetSettingsJni.native_set_missile_enable_adblock(val));
        public final Setting<Boolean> missileEnableSmartReader = booleanObserved(val -> UNetSettingsJni.native_set_missile_enable_smart_reader(val));
        /**
         * Both switches default to true, and with the global switch also defaulting to true,
         * checkMissileEnable turns the boost on unless each of the three has been set to false.
         */
        public final Setting<Boolean> missileEnableMobile = booleanObserved(val -> onMissileEnableMobile(val)).setDefault(true);
        public final Setting<Boolean> missileEnableWifi = booleanObserved(val -> onMissileEnableWifi(val)).setDefault(true);
        public final Setting<String> statAbtestDataIds = stringObserved(val -> UNetSettingsJni.native_set_stat_abtest_data_ids(val));
        public final Setting<String> platformBseq = stringObserved(val -> UNetSettingsJni.native_set_platform_bseq(val));

        /**
         * Stored values for keyed settings, given before init: hostConfig gets the builder's host
         * overrides.
         */
        public final SettingConfig hostConfig = new SettingConfig();
        /**
         * localConfig and runtimeConfig are the same kind of store as hostConfig. All three write
         * into the manager's NetSettings by key, not into DeviceSettings.
         */
        public final SettingConfig localConfig = new SettingConfig();
        public final SettingConfig runtimeConfig = new SettingConfig();

        /**
         * Filled by the constructor's reflection scan and walked by refresh.
         */
        private final List<Setting<?>> allSettings = new ArrayList<>();

        /**
         * Field initializers have already run when this body starts, so each Setting field is
         * non-null here. A field is taken when Setting can be assigned to its declared type. A
         * read failure is printed and skipped, which leaves that setting out of refresh.
         */
        DeviceSettings() {
            for (Field field : getClass().getDeclaredFields()) {
                if (field.getType().isAssignableFrom(Setting.class)) {
                    try {
                        Setting setting = (Setting) field.get(this);
                        allSettings.add(setting);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Static, so it reaches the manager through getInstance instead of an outer this; false
         * selects the cellular slot, while applyMissileServerWifi passes true.
         */
        private static void applyMissileServerCellular(String value) {
            getInstance().applyMissileServerAddress(false, value);
        }

        private static void applyMissileServerWifi(String value) {
            getInstance().applyMissileServerAddress(true, value);
        }

        /**
         * The value is ignored, because checkMissileEnable reads all three switches itself.
         * onMissileEnableWifi does the same.
         */
        private void onMissileEnableMobile(boolean value) {
            checkMissileEnable();
        }

        private void onMissileEnableWifi(boolean value) {
            checkMissileEnable();
        }

        /**
         * On API 21 and later this uses Locale.toLanguageTag, for example "en-US". Below that it
         * joins language and country with "-", so a locale with no country gives "en-".
         */
        private String getAcceptLanguage() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Locale.getDefault().toLanguageTag() : (Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        }

        private String getUserAgent() {
            return System.getProperty("http.agent");
        }

        /**
         * Refreshes each Setting collected at construction, in the list's order.
         */
        public void refresh() {
            for (Setting<?> setting : allSettings) {
                setting.refresh();
            }
        }
    }

    /**
     * Keyed settings, gathered into settingsByKey so that SettingConfig can find them and refresh
     * can walk them. URL items use setGetter and setEnvGetter for addresses that depend on
     * quarkHost, and setEnvDefault for fixed TEST or PRE_RELEASE values.
     */
    public class NetSettings {

        /**
         * Release URL comes from getUpaasUrl and PRE_RELEASE has its own getter; both follow
         * quarkHost. TEST gets a fixed address.
         */
        public final SettingItem<String> upaasServerUrl = stringSetting("upaas_server_url",
                val -> UNetSettingsJni.native_set_upaas_server_address(val)).setGetter(
                () -> getUpaasUrl()
        ).setEnvGetter(EnvType.PRE_RELEASE, () -> getPreUpaasUrl()).setEnvDefault(EnvType.TEST, "https://test-server.host-a.example");
        /**
         * No default is set, so the value is whatever the Setting yields for this key with none
         * given, parsed by parseBoolean.
         */
        public final SettingItem<Boolean> upaasEnable = booleanSetting("upaas_enable",
                val -> UNetSettingsJni.native_set_upaas_enable(val));

        // Rmb
        public final SettingItem<String> rmbSyncServerUrlV2 = stringSetting("rmb_sync_server_url_v2", val -> {
            // Goes through the manager so that rmbSyncUrl and native code receive the same text.
            applyRmbSyncUrl(UNetSettingManager.this, val);
        }).setGetter(() -> getRmbSyncV2Url()).setEnvDefault(EnvType.PRE_RELEASE,
                "https://sync.pre.example/api/v2").setEnvDefault(EnvType.TEST,
                "http://sync.test.example/api/v2");
        /**
         * Applied through applyRmbGmsUrl, which records the value in rmbGmsUrl and sends it to
         * native code. getGmsUrl and getPreGmsUrl follow quarkHost, and TEST gets a fixed URL.
         */
        public final SettingItem<String> rmbGmsServerUrl = stringSetting("rmb_gms_server_url",
                val -> applyRmbGmsUrl(UNetSettingManager.this, val)).setGetter(() -> getGmsUrl()).setEnvGetter(EnvType.PRE_RELEASE, () -> getPreGmsUrl())
                .setEnvDefault(EnvType.TEST, "http://gms.test.example/api/v2");
        /**
         * The key text is "rmb_detect_swich", and an override must use exactly that text for
         * SettingConfig.init to find it. The value only updates rmbDetectEnable.
         */
        public final SettingItem<Boolean> rmbDetectSwitch = booleanSetting("rmb_detect_swich", val -> setRmbDetectEnable(val));
        public final SettingItem<Boolean> rmbJsPluginEnableSetting = booleanSetting("rmb_js_plugin_enable", val -> setRmbJsPluginEnable(val));

        //Missile
        public final SettingItem<String> crjzNeretry = stringSetting("crjz_neretry",
                val -> UNetSettingsJni.native_set_missile_net_errors_policy(val)).setCallback(
                val -> normalizeNetErrorsPolicy(val)
        );
        /**
         * When this changes, a non-empty value is written straight into both missile slots, and an
         * empty one brings back the per-network values. Those settings check it every time they
         * are applied.
         */
        public final SettingItem<String> unetMslForceServerAddr =
                stringSetting("unet_msl_force_server_addr", val -> applyForceServerAddress(UNetSettingManager.this, val));
        public final SettingItem<String> unetMslForceHosts =
                stringSetting("unet_msl_force_hosts", val -> UNetSettingsJni.native_set_missile_force_hosts(val));
        public final SettingItem<Long> crjzMslDrvf =
                longSetting("crjz_msl_drvf",
                        val -> UNetSettingsJni.native_set_missile_direct_verify_policy(val));
        public final SettingItem<String> crjzMslDrvfForbid =
                stringSetting("crjz_msl_drvf_forbid", val -> UNetSettingsJni.native_set_missile_direct_verify_forbid_config(val));
        public final SettingItem<String> crjzMslDrvfUrl =
                stringSetting("crjz_msl_drvf_url", val -> UNetSettingsJni.native_set_missile_forbid_page_url(val))
                        .setDefault("https://image.host-a.example/s/uae/g/4u/forbid_page");
        /**
         * Global switch. updateMissileEnable ignores the value and recomputes the boost from it
         * and both DeviceSettings switches; at its default of true, the result is true whatever
         * the per-network switches hold.
         */
        public final SettingItem<Boolean> crjzMslIgcbs = booleanSetting("crjz_msl_igcbs",
                val -> updateMissileEnable(val)).setDefault(true);
        public final SettingItem<Boolean> unetMslEnablePreconnect =
                booleanSetting("unet_msl_enable_preconnect",
                        val -> UNetSettingsJni.native_set_missile_enable_preconnect(val)).setDefault(true);
        public final SettingItem<Long> unetMslPreconnectNumAfterMainFrame =
                longSetting("unet_msl_preconnect_num_after_main_frame",
                        val -> UNetSettingsJni.native_set_missile_preconnect_num_after_main_frame(val)).setDefault(6L);
        /**
         * Missile-only keep timeout, separate from unetTcpSocketKeepingTimeoutSeconds further
         * down; its default is 600.
         */
        public final SettingItem<Long> unetMslTcpSocketKeepingTimeoutSeconds =
                longSetting("unet_msl_tcp_socket_keeping_timeout_seconds",
                        val -> UNetSettingsJni.native_set_missile_tcp_socket_keeping_timeout_seconds(val))
                        .setDefault(600L);
        public final SettingItem<Boolean> unetMslDisableTcpSocketGroupLimits =
                booleanSetting("unet_msl_disable_tcp_socket_group_limits",
                        val -> UNetSettingsJni.native_set_missile_disable_tcp_socket_group_limits(val)
                ).setDefault(true);

        // Diagnostic
        public final SettingItem<Boolean> unetDiagnosticEnable =
                booleanSetting("unet_diagnostic_enable",
                        val -> UNetSettingsJni.native_set_diagnostic_enable(val)).setDefault(true);
        /**
         * The three unet_udiag_* items only set manager fields, so native code is never told about
         * them.
         */
        public final SettingItem<Boolean> unetUdiagEnable =
                booleanSetting("unet_udiag_enable",
                        val -> setDiagnoseEnable(val));
        public final SettingItem<Boolean> unetUdiagSrSuc =
                booleanSetting("unet_udiag_sr_suc",
                        val -> setDiagnoseShowSuccessTipEnable(val));
        /**
         * Sets only diagnoseUrl. getDiagnosticUrl gives the quarkHost-based URL, and TEST has a
         * fixed one.
         */
        public final SettingItem<String> unetUdiagUrl =
                stringSetting("unet_udiag_url",
                        val -> setDiagnoseUrl(val)).setGetter(() -> getDiagnosticUrl())
                        .setEnvDefault(EnvType.TEST, "http://config.daily.example/v1/api/netdiag_tool_conf/pull");

        // Cookie
        public final SettingItem<Boolean> unetCookieDisableSiteCheck =
                booleanSetting("unet_cookie_disable_site_check",
                        val -> UNetSettingsJni.native_set_cookie_disable_same_site_check(val)).setDefault(true);

        // Misc
        public final SettingItem<String> unetHostResolveMappingRules = stringSetting(
                "unet_host_resolve_mapping_rules", val -> UNetSettingsJni.native_set_host_resolve_mapping_rules(val));
        public final SettingItem<String> unetHttpSessionMappingRules = stringSetting(
                "unet_http_session_mapping_rules", val -> UNetSettingsJni.native_set_http_session_mapping_rules(val));
        public final SettingItem<String> unetHttpAltSvc = stringSetting(
                "unet_http_alt_svc", val -> UNetSettingsJni.native_set_http_server_properties_alter_services(val));
        public final SettingItem<String> unetHstsHosts = stringSetting(
                "unet_hsts_hosts", val -> UNetSettingsJni.native_set_transport_security_hsts_hosts(val));
        public final SettingItem<Boolean> unetH3ExperimentalEnable = booleanSetting(
                "unet_h3_experimental_enable", val -> UNetSettingsJni.native_set_h3_experimental_enable(val));
        public final SettingItem<String> unetH3ExperimentalClientOptions = stringSetting(
                "unet_h3_experimental_client_options", val -> UNetSettingsJni.native_set_h3_experimental_client_options(val));
        public final SettingItem<Long> unetH3MainJobBlockTimeMs = longSetting("unet_h3_main_job_block_time_ms", val -> UNetSettingsJni.native_set_h3_main_job_block_time_ms(val));
        public final SettingItem<String> unetH3DisableHosts = stringSetting("unet_h3_disable_hosts", val -> UNetSettingsJni.native_set_h3_disable_hosts(val));
        public final SettingItem<Boolean> unetH3PreconnectBothTcp = booleanSetting("unet_h3_preconnect_both_tcp", val -> UNetSettingsJni.native_set_h3_preconnect_both_tcp(val));
        /**
         * An explicit default of false, so IPv6 lookups stay enabled unless an override turns this
         * on.
         */
        public final SettingItem<Boolean> unetDisableIpv6 = booleanSetting(
                "unet_disable_ipv6", val -> UNetSettingsJni.native_set_dns_ipv6_disable(val)).setDefault(false);
        public final SettingItem<Long> unetDualIpStackIpv4FallbackDelayMs = longSetting(
                "unet_dual_ip_stack_ipv4_fallback_delay_ms",
                val -> UNetSettingsJni.native_set_dual_ip_stack_ipv4_fallback_delay_ms(val));
        public final SettingItem<String> unetDualIpStackIpv4FallbackHosts = stringSetting(
                "unet_dual_ip_stack_ipv4_fallback_hosts",
                val -> UNetSettingsJni.native_set_dual_ip_stack_ipv4_fallback_hosts(val));
        /**
         * Parsed into tcpSocketPoolConfig when applied, and not sent to native code here. An empty
         * or invalid value leaves the earlier parse in place.
         */
        public final SettingItem<String> unetTcpSocketPoolConfig =
                stringSetting("unet_tcp_socket_pool_config",
                        val -> applyTcpSocketPoolConfig(UNetSettingManager.this, val));
        public final SettingItem<String> unetH2KeepaliveHosts =
                stringSetting("unet_h2_keepalive_hosts",
                        val -> UNetSettingsJni.native_set_h2_keepalive_hosts(val));

        public final SettingItem<Boolean> unetTcpSocketKeepingEnable =
                booleanSetting("unet_tcp_socket_keeping_enable",
                        val -> UNetSettingsJni.native_set_tcp_socket_keeping_enable(val)).setDefault(true);
        /**
         * Unlike the missile keep timeout, the general one has no default here.
         */
        public final SettingItem<Long> unetTcpSocketKeepingTimeoutSeconds =
                longSetting("unet_tcp_socket_keeping_timeout_seconds",
                        val -> UNetSettingsJni.native_set_tcp_socket_keeping_timeout_seconds(val));
        public final SettingItem<String> unetTcpSocketKeepingTimeoutSecondsHosts =
                stringSetting("unet_tcp_socket_keeping_timeout_seconds_hosts",
                        val -> UNetSettingsJni.native_set_tcp_socket_keeping_timeout_seconds_hosts(val));
        public final SettingItem<String> unetTcpSocketGroupLimitsDisableHosts =
                stringSetting("unet_tcp_socket_group_limits_disable_hosts",
                        val -> UNetSettingsJni.native_set_tcp_socket_group_limits_disable_hosts(val));
        public final SettingItem<Boolean> vsibkreEnable =
                booleanSetting("u_vsibkre",
                        val -> UNetSettingsJni.native_set_vsibkre(val)).setDefault(true);
        public final SettingItem<String> vsibkrhHosts =
                stringSetting("u_vsibkrh",
                        val -> UNetSettingsJni.native_set_vsibkrh(val));
        public final SettingItem<Boolean> unetPredictorEnable =
                booleanSetting(
                        "unet_predictor_enable",
                        val -> UNetSettingsJni.native_set_predictor_enable(val));
        public final SettingItem<Boolean> unetPreconnectUrlsEnable =
                booleanSetting(
                        "unet_preconnect_urls_enable",
                        val -> UNetSettingsJni.native_set_preconnect_urls_enable(val));
        public final SettingItem<String> unetPreconnectUrls =
                stringSetting(
                        "unet_preconnect_urls",
                        val -> UNetSettingsJni.native_set_preconnect_urls(val));
        public final SettingItem<String> unetDeepPrefetchDisableHosts =
                stringSetting(
                        "unet_deep_prefetch_disable_hosts",
                        val -> UNetSettingsJni.native_set_deep_prefetch_disable_hosts(val));

        /**
         * These three only store into manager fields. Their defaults are 30_000, 5_000 and 60_000,
         * so by default the read minimum is below the read maximum.
         */
        public final SettingItem<Long> rmbGmsConnectTimeoutSetting =
                longSetting("rmb_gms_connect_timeout",
                        val -> setRmbGmsConnectTimeout(val)).setDefault(30_000L);
        public final SettingItem<Long> rmbGmsReadTimeoutMinSetting =
                longSetting("rmb_gms_read_timeout_min",
                        val -> setRmbGmsReadTimeoutMin(val)).setDefault(5_000L);
        public final SettingItem<Long> rmbGmsReadTimeoutMaxSetting =
                longSetting("rmb_gms_read_timeout_max",
                        val -> setRmbGmsReadTimeoutMax(val)).setDefault(60_000L);

        /**
         * Key-to-item map filled by the constructor and then read by SettingConfig.init and
         * refresh.
         */
        private final Map<String, SettingItem<?>> settingsByKey = new HashMap<>();

        /**
         * Runs after every field initializer, including the DNS, UCC and stat items declared below
         * it, so the scan sees them all. A field counts when SettingItem can be assigned to its
         * type. Keys collide by overwrite, so two items with one key would leave only one of them
         * reachable from SettingConfig and refresh.
         */
        NetSettings() {
            for (Field field : getClass().getDeclaredFields()) {
                if (field.getType().isAssignableFrom(SettingItem.class)) {
                    try {
                        SettingItem<?> item = (SettingItem<?>) field.get(this);
                        settingsByKey.put(item.getKey(), item);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Dns
        public final SettingItem<Boolean> ucdcSwitch = booleanSetting("ucdc_switch",
                val -> UNetSettingsJni.native_set_dns_over_ucdc_enable(val));
        public final SettingItem<String> ucdcMockSip = stringSetting("ucdc_mock_sip",
                val -> UNetSettingsJni.native_set_ucdc_mock_sip(val));
        public final SettingItem<String> ucdcServerUrl = stringSetting("ucdc_server_url_v3",
                val -> UNetSettingsJni.native_set_dns_over_ucdc_url(val))
                .setGetter(() -> getUcdcUrl())
                .setEnvGetter(EnvType.PRE_RELEASE, () -> getPreUcdcUrl())
                .setEnvDefault(EnvType.TEST, "http://dns.test.example/api/v3/dns_query");
        /**
         * The key is "ucdc_server_ip". The release default is three comma-separated addresses,
         * while TEST and PRE_RELEASE default to empty text. The callback rewrites "|" separators
         * as ",", turning "a|b" into "a,b".
         */
        public final SettingItem<String> ucdcServerIps = stringSetting("ucdc_server_ip",
                val -> UNetSettingsJni.native_set_dns_over_ucdc_ips(val))
                .setDefault("203.0.113.1,203.0.113.2,203.0.113.3")
                .setEnvDefault(EnvType.TEST, "")
                .setEnvDefault(EnvType.PRE_RELEASE, "")
                .setCallback(
                        val -> normalizeIpList(val));
        public final SettingItem<String> ucdcCustomResult = stringSetting("ucdc_custom_result",
                val -> UNetSettingsJni.native_set_dns_custom_result(val));
        public final SettingItem<Boolean> ucdcCustomResultShuffle = booleanSetting("ucdc_custom_result_shuffle",
                val -> UNetSettingsJni.native_set_dns_custom_result_shuffle(val));
        public final SettingItem<String> ucdcWhiteListHosts = stringSetting("ucdc_white_list_hosts",
                val -> UNetSettingsJni.native_set_dns_over_ucdc_hosts(val));
        public final SettingItem<String> ucdcStaticRouteHosts = stringSetting("ucdc_static_route_hosts",
                val -> UNetSettingsJni.native_set_dns_over_ucdc_static_route_hosts(val));
        public final SettingItem<Boolean> ucdcProbeEnable = booleanSetting("ucdc_probe_enable",
                val -> UNetSettingsJni.native_set_dns_over_ucdc_probe_enable(val));
        public final SettingItem<Boolean> ucdcPreconnectEnable = booleanSetting("ucdc_preconnect_enable",
                val -> UNetSettingsJni.native_set_dns_over_ucdc_preconnect_enable(val));
        public final SettingItem<Boolean> ucdcDynamicTimeoutEnable = booleanSetting("ucdc_dynamic_timeout_enable",
                val -> UNetSettingsJni.native_set_dns_over_ucdc_dynamic_timeout_enable(val));
        public final SettingItem<Long> ucdcMaxFailureCount = longSetting("ucdc_max_failure_count",
                val -> UNetSettingsJni.native_set_dns_over_ucdc_max_failure_count(val));
        public final SettingItem<Long> ucdcH2KeepaliveSeconds = longSetting("ucdc_h2_keepalive_seconds",
                val -> UNetSettingsJni.native_set_dns_over_ucdc_http2_keepalive_timeout_seconds(val));

        /**
         * Off by default; the companion unet_dns_insecure_ips item has no default.
         */
        public final SettingItem<Boolean> unetDnsInsecureEnable = booleanSetting("unet_dns_insecure_enable",
                val -> UNetSettingsJni.native_set_dns_insecure_enable(val)).setDefault(false);
        public final SettingItem<String> unetDnsInsecureIps = stringSetting("unet_dns_insecure_ips",
                val -> UNetSettingsJni.native_set_dns_insecure_ips(val));
        public final SettingItem<Long> unetDnsStaledToleranceSeconds = longSetting("unet_dns_staled_tolerance_seconds",
                val -> UNetSettingsJni.native_set_dns_staled_tolerance_seconds(val)).setDefault(120L);
        public final SettingItem<String> unetDnsStaledToleranceSecondsHosts = stringSetting("unet_dns_staled_tolerance_seconds_hosts",
                val -> UNetSettingsJni.native_set_dns_staled_tolerance_seconds_hosts(val));
        /**
         * DNS over HTTPS is on by default, with the template and two server IPs below, while its
         * probe is off by default.
         */
        public final SettingItem<Boolean> unetDohEnable = booleanSetting("unet_doh_enable",
                val -> UNetSettingsJni.native_set_dns_over_https_enable(val)).setDefault(true);
        public final SettingItem<Boolean> unetDohProbeEnable = booleanSetting("unet_doh_probe_enable",
                val -> UNetSettingsJni.native_set_dns_over_https_probe_enable(val)).setDefault(false);
        public final SettingItem<String> unetDohTemplate = stringSetting("unet_doh_template",
                val -> UNetSettingsJni.native_set_dns_over_https_template(val)).setDefault("https://dns.alidns.com/dns-query{?dns}");
        public final SettingItem<String> unetDohIps = stringSetting("unet_doh_ips",
                val -> UNetSettingsJni.native_set_dns_over_https_ips(val)).setDefault("223.5.5.5,223.6.6.6");
        public final SettingItem<String> unetDohHosts = stringSetting("unet_doh_hosts",
                val -> UNetSettingsJni.native_set_dns_over_https_hosts(val));
        public final SettingItem<Long> unetNetworkInfoRefreshSeconds = longSetting("unet_network_info_refresh_seconds",
                val -> UNetSettingsJni.native_set_network_info_refresh_interval_seconds(val));

        // Ucc
        public final SettingItem<Boolean> unetUccEnable = booleanSetting("unet_ucc_enable",
                val -> UNetSettingsJni.native_set_ucc_enable(val)).setDefault(true);
        /**
         * Release URL comes from getUccUrl following quarkHost, with fixed URLs for PRE_RELEASE
         * and TEST.
         */
        public final SettingItem<String> unetUccUrl = stringSetting("unet_ucc_url",
                val -> UNetSettingsJni.native_set_ucc_server_url(val)).setGetter(() -> getUccUrl())
                .setEnvDefault(EnvType.PRE_RELEASE, "https://config.pre.example/v1/api/pull")
                .setEnvDefault(EnvType.TEST, "http://config.test.example/v1/api/pull");

        // Stat
        public final SettingItem<Boolean> unetStatEnable = booleanSetting("unet_stat_enable",
                val -> UNetSettingsJni.native_set_stat_enable(val)).setDefault(true);
        public final SettingItem<Boolean> unetStatEventEnable = booleanSetting("unet_stat_event_enable",
                val -> UNetSettingsJni.native_set_stat_event_enable(val)).setDefault(false);
        public final SettingItem<Boolean> unetStatVipEnable = booleanSetting("unet_stat_vip_enable",
                val -> UNetSettingsJni.native_set_stat_vip_enable(val)).setDefault(false);
        public final SettingItem<Boolean> unetStatSelfEnable = booleanSetting("unet_stat_self_enable",
                val -> UNetSettingsJni.native_set_stat_self_enable(val)).setDefault(false);
        public final SettingItem<Boolean> unetStatErrorEnable = booleanSetting("unet_stat_error_enable",
                val -> UNetSettingsJni.native_set_stat_error_enable(val)).setDefault(true);
        /**
         * Together with the next two items this gives defaults of batch 50, cache 500 and delay
         * 30.
         */
        public final SettingItem<Long> unetStatBatchSize = longSetting("unet_stat_batch_size",
                val -> UNetSettingsJni.native_set_stat_batch_size(val)).setDefault(50L);
        public final SettingItem<Long> unetStatCacheSize = longSetting("unet_stat_cache_size",
                val -> UNetSettingsJni.native_set_stat_cache_size(val)).setDefault(500L);
        public final SettingItem<Long> unetStatDelaySeconds = longSetting("unet_stat_delay_seconds",
                val -> UNetSettingsJni.native_set_stat_delay_seconds(val)).setDefault(30L);
        public final SettingItem<String> unetStatReportUrl = stringSetting("unet_stat_report_url",
                val -> UNetSettingsJni.native_set_stat_report_url(val)).setGetter(() -> getStatReportUrl())
                .setEnvDefault(EnvType.PRE_RELEASE, "http://stat.pre.example/appbase_report_log")
                .setEnvDefault(EnvType.TEST, "http://stat.test.example/appbase_report_log");
        public final SettingItem<String> unetStatSamplingTags = stringSetting("unet_stat_sampling_tags",
                val -> UNetSettingsJni.native_set_stat_sampling_tags(val));
        public final SettingItem<String> unetStatSamplingWpkBids = stringSetting("unet_stat_sampling_wpk_bids",
                val -> UNetSettingsJni.native_set_stat_sampling_wpk_bids(val));
        public final SettingItem<String> unetStatSamplingHosts = stringSetting("unet_stat_sampling_hosts",
                val -> UNetSettingsJni.native_set_stat_sampling_hosts(val));
        /**
         * Default 100, while TEST uses 1.
         */
        public final SettingItem<Long> unetStatSamplingGlobal = longSetting("unet_stat_sampling_global",
                val -> UNetSettingsJni.native_set_stat_sampling_global(val))
                .setDefault(100L).setEnvDefault(EnvType.TEST, 1L);
        public final SettingItem<String> unetStatQueryHosts = stringSetting("unet_stat_query_hosts",
                val -> UNetSettingsJni.native_set_stat_query_hosts(val));
        public final SettingItem<Boolean> unetStatQualityEnable = booleanSetting("unet_stat_quality_enable",
                val -> UNetSettingsJni.native_set_stat_quality_enable(val)).setDefault(true);
        /**
         * The two quality thresholds default to 10 and 5, each sent to a native setter whose name
         * ends in seconds.
         */
        public final SettingItem<Long> unetStatQualityTtGte = longSetting("unet_stat_quality_tt_gte",
                val -> UNetSettingsJni.native_set_stat_quality_tt_gte_seconds(val)).setDefault(10L);
        public final SettingItem<Long> unetStatQualityDnstGte = longSetting("unet_stat_quality_dnst_gte",
                val -> UNetSettingsJni.native_set_stat_quality_dnst_gte_seconds(val)).setDefault(5L);
        /**
         * The default 2097152 bytes is 2 × 1024 × 1024, that is 2 MiB.
         */
        public final SettingItem<Long> unetStatQualityHugeBytes = longSetting(
                "unet_stat_quality_huge_bytes",
                val -> UNetSettingsJni.native_set_stat_quality_huge_packet_bytes(val)).setDefault(2097152L);
        public final SettingItem<String> unetHttpCodeHosts = stringSetting("unet_http_code_hosts",
                val -> UNetSettingsJni.native_set_stat_http_code_hosts(val));
        public final SettingItem<String> unetStatHttpCodeGlobal = stringSetting("unet_stat_http_code_global",
                val -> UNetSettingsJni.native_set_stat_http_code_global(val));
        public final SettingItem<String> unetStatRequestHeaders = stringSetting("unet_stat_request_headers",
                val -> UNetSettingsJni.native_set_stat_request_headers(val));
        public final SettingItem<String> unetStatResponseHeaders = stringSetting("unet_stat_response_headers",
                val -> UNetSettingsJni.native_set_stat_response_headers(val));

        /**
         * Each URL getter here returns the host-b form when quarkHost is true and the host-a form
         * otherwise. They are called only from setGetter or setEnvGetter lambdas, so quarkHost is
         * read when the Setting asks for a value.
         */
        private String getGmsUrl() {
            return quarkHost ? "https://gms.host-b.example/api/v2" : "https://gms.host-a.example/api/v2";
        }

        private String getPreGmsUrl() {
            return quarkHost ? "https://pre-gms.host-b.example/api/v2" : "https://pre-gms.host-a.example/api/v2";
        }

        private String getRmbSyncV2Url() {
            return quarkHost ? "https://sync.host-b.example/api/v2" : "https://sync.host-a.example/api/v2";
        }

        private String getDiagnosticUrl() {
            return quarkHost ? "https://config.host-b.example/v1/api/netdiag_tool_conf/pull" : "https://config.host-a.example/v1/api/netdiag_tool_conf/pull";
        }

        private String getStatReportUrl() {
            return quarkHost ? "https://stat.host-b.example/appbase_report_log" : "https://stat.host-a.example/appbase_report_log";
        }

        private String getUpaasUrl() {
            return quarkHost ? "https://server.host-b.example" : "https://server.host-a.example";
        }

        private String getPreUpaasUrl() {
            return quarkHost ? "https://pre-server.host-b.example" : "https://pre-server.host-a.example";
        }

        private String getUcdcUrl() {
            return quarkHost ? "https://dns.host-b.example/api/v3/dns_query" : "https://dns.host-a.example/api/v3/dns_query";
        }

        private String getUccUrl() {
            return quarkHost ? "https://config.host-b.example/v1/api/pull" : "https://config.host-a.example/v1/api/pull";
        }

        private String getPreUcdcUrl() {
            return quarkHost ? "https://pre-dns.host-b.example/api/v3/dns_query" : "https://pre-dns.host-a.example/api/v3/dns_query";
        }

        /**
         * Walks the map's values, so an item missing from settingsByKey is not refreshed, and
         * HashMap gives no fixed order.
         */
        public void refresh() {
            for (SettingItem<?> item : settingsByKey.values()) {
                item.refresh();
            }
        }

        /**
         * Static helpers take the manager explicitly. This one only updates the Java field through
         * parseTcpSocketPoolConfig.
         */
        private static void applyTcpSocketPoolConfig(UNetSettingManager manager, String val) {
            manager.parseTcpSocketPoolConfig(val);
        }

        private static void applyRmbGmsUrl(UNetSettingManager manager, String val) {
            manager.setRmbGmsUrl(val);
        }

        private static void applyRmbSyncUrl(UNetSettingManager manager, String val) {
            manager.setRmbSyncUrl(val);
        }

        /**
         * The argument is ignored; checkMissileEnable re-reads the global switch and both device
         * switches.
         */
        private void updateMissileEnable(boolean val) {
            checkMissileEnable();
        }

        /**
         * Writes a non-empty val to both network slots; an empty one gives each slot its
         * per-network address back.
         */
        private static void applyForceServerAddress(UNetSettingManager manager, String val) {
            if (!TextUtils.isEmpty(val)) {
                manager.setMissileServerAddress(val);
            } else {
                manager.deviceSettings.missileServerWifi.refresh();
                manager.deviceSettings.missileServerCellular.refresh();
            }
        }

        /**
         * Rewrites every "|" as ",", so "a|b|c" becomes "a,b,c". A null val throws
         * NullPointerException from String.replace.
         */
        private static String normalizeNetErrorsPolicy(String val) {
            return val.replace("|", ",");
        }

        /**
         * Like the other setters below, this changes only a manager field and sends nothing to
         * native code.
         */
        private void setRmbDetectEnable(boolean val) {
            UNetSettingManager.this.rmbDetectEnable = val;
        }


        private void setRmbJsPluginEnable(boolean val) {
            UNetSettingManager.this.rmbJsPluginEnable = val;
        }

        private void setDiagnoseEnable(boolean val) {
            UNetSettingManager.this.diagnoseEnable = val;
        }

        private void setDiagnoseShowSuccessTipEnable(boolean val) {
            UNetSettingManager.this.diagnoseShowSuccessTipEnable = val;
        }


        /**
         * The same "|" to "," rewrite as normalizeNetErrorsPolicy, used for the DNS server IP
         * list.
         */
        private static String normalizeIpList(String val) {
            return val.replace("|", ",");
        }

        private void setDiagnoseUrl(String val) {
            UNetSettingManager.this.diagnoseUrl = val;
        }


        /**
         * The long from longSetting is boxed to make this call and unboxed again into the field.
         */
        private void setRmbGmsConnectTimeout(Long val) {
            UNetSettingManager.this.rmbGmsConnectTimeout = val;
        }

        private void setRmbGmsReadTimeoutMin(Long val) {
            UNetSettingManager.this.rmbGmsReadTimeoutMin = val;
        }

        private void setRmbGmsReadTimeoutMax(Long val) {
            UNetSettingManager.this.rmbGmsReadTimeoutMax = val;
        }
    }

    /**
     * Stored values as "key=value" overrides. init() stores each one in the net setting with that
     * key, where it comes before the environment's, the getter's and the default value.
     */
    public class SettingConfig {
        /**
         * ConcurrentHashMap lets addOverride run while init iterates; that weakly consistent
         * iteration may or may not include the new entry.
         */
        private final Map<String, String> overrides = new ConcurrentHashMap<>();

        /**
         * Splits on the first '=', so "k=a=b" stores key "k" and value "a=b". The key is trimmed
         * but the value is not, so "k = v" stores " v". Input with no '=' or with '=' first (index
         * -1 or 0) is rejected, and a repeated key replaces the earlier value.
         */
        public void addOverride(String override) {
            int split = override.indexOf('=');
            if (split <= 0) {
                throw new IllegalArgumentException("not key=value: " + override);
            }
            overrides.put(override.substring(0, split).trim(), override.substring(split + 1));
        }

        /**
         * Keys with no matching item are skipped without notice. Values go in as raw text through
         * item.setting, so they are parsed only when the item is read or applied.
         */
        public void init() {
            for (Map.Entry<String, String> override : overrides.entrySet()) {
                SettingItem<?> item = netSettings.settingsByKey.get(override.getKey());
                if (item != null) {
                    item.setting.setValue(override.getValue());
                }
            }
        }
    }

    /**
     * Primitive callbacks; the invoke helpers unbox into them.
     */
    public interface LongCallback {
        void onValue(long value);
    }

    public interface BooleanCallback {
        void onValue(boolean value);
    }

    /**
     * Text-to-T conversion used by SettingItem; SettingValues supplies the three parsers used
     * here.
     */
    public interface ValueParser<T> {
        T parse(String value);
    }

    /**
     * The instance is created when getInstance first touches this holder. The JVM initializes a
     * class once, so there is one manager per class loader.
     */
    private static class InstanceHolder {
        static UNetSettingManager instance = new UNetSettingManager();
    }

    public static UNetSettingManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public String toString() {
        return toDebugString(false);
    }

    /**
     * With line true, a newline follows each part; with false, the parts are joined with no
     * separator. Native state is appended only after RentaVexFactory reports ready, and a fixed
     * placeholder is appended before that.
     */
    public String toDebugString(boolean line) {
        String separator = line ? "\n" : "";
        return "UnetSettingManager " + separator
                + "{ EnvType:" + envType + separator
                + ", IsMainProcess:" + mainProcess + separator
                + ", IsQuarkHost:" + quarkHost + separator
                + ", RmbDetectEnable:" + rmbDetectEnable + separator
                + ", RmbJsPluginEnable:" + rmbJsPluginEnable + separator
                + ", RmbSyncUrl:" + rmbSyncUrl + separator
                + ", RmbGmsUrl:" + rmbGmsUrl + separator
                + ", DiagnoseEnable:" + diagnoseEnable + separator
                + ", DiagnoseUrl:" + diagnoseUrl + separator
                + ", DiagnoseShowSuccessTipEnable:" + diagnoseShowSuccessTipEnable + separator
                + ", TcpSocketPoolConfig:" + tcpSocketPoolConfig + separator
                + " } "
                + separator
                + (RentaVexFactory.getInstance().isReady() ? UNetSettingsJni.nativeDebugString(line) : "UNetSettings <uninitialized>");
    }

    /**
     * Refreshes all device settings first, then every keyed net setting.
     */
    public void refreshSettings() {
        deviceSettings.refresh();
        netSettings.refresh();
    }
}
