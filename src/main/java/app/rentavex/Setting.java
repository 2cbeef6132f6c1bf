/*
 * Holds the sources of one configurable value and resolves them on demand. Only the stored value
 * is kept, so each getValue() call asks the provider and the getters again. The configuring
 * methods return this, so calls can be chained.
 */
package app.rentavex;

import java.util.EnumMap;
import java.util.Map;

/**
 * One engine setting. Its value is the first that is not null of: the stored value, the getter and
 * then the default for the provider's environment, the getter, and the default. refresh() hands
 * that value, through the callback, to the setter, and skips a null one. Configuring a setting never
 * calls its setter.
 */
public class Setting<T> {

    public enum EnvType {
        RELEASE,
        PRE_RELEASE,
        TEST
    }

    public interface EnvProvider {
        EnvType getEnvType();
    }

    public interface Getter<T> {
        T getValue();
    }

    public interface Setter<T> {
        void set(T value);
    }

    /**
     * Turns the value into the one that the setter gets.
     */
    public interface Callback<T> {
        T onValue(T value);
    }

    /**
     * EnumMaps keyed by environment: a lookup with a null environment (no provider) returns null,
     * so those steps are skipped.
     */
    private final Map<EnvType, Getter<T>> envGetters = new EnumMap<>(EnvType.class);
    private final Map<EnvType, T> envDefaults = new EnumMap<>(EnvType.class);
    private String key;
    private EnvProvider envProvider;
    private Setter<T> setter;
    private Callback<T> callback;
    private Getter<T> getter;
    private T defaultValue;
    /**
     * Volatile so that a value stored by setValue on one thread is seen by getValue on another.
     */
    private volatile T value;

    public Setting<T> setKey(String key) {
        this.key = key;
        return this;
    }

    public String getKey() {
        return key;
    }

    public Setting<T> setEnvProvider(EnvProvider envProvider) {
        this.envProvider = envProvider;
        return this;
    }

    public Setting<T> setSetter(Setter<T> setter) {
        this.setter = setter;
        return this;
    }

    public Setting<T> setCallback(Callback<T> callback) {
        this.callback = callback;
        return this;
    }

    public Setting<T> setGetter(Getter<T> getter) {
        this.getter = getter;
        return this;
    }

    public Setting<T> setDefault(T value) {
        this.defaultValue = value;
        return this;
    }

    public Setting<T> setEnvGetter(EnvType envType, Getter<T> getter) {
        envGetters.put(envType, getter);
        return this;
    }

    public Setting<T> setEnvDefault(EnvType envType, T value) {
        envDefaults.put(envType, value);
        return this;
    }

    /**
     * Stores a value that comes before all the others.
     */
    void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        T result = value;
        // Without a provider, envType stays null and both environment lookups find nothing.
        EnvType envType = envProvider != null ? envProvider.getEnvType() : null;
        // Example: with no stored value, environment TEST, a TEST getter that returns null and a
        // TEST default of 5, the result is 5 and the plain getter is never asked.
        if (result == null && envGetters.get(envType) != null) {
            result = envGetters.get(envType).getValue();
        }
        if (result == null) {
            result = envDefaults.get(envType);
        }
        if (result == null && getter != null) {
            result = getter.getValue();
        }
        // defaultValue is the last resort and may itself be null.
        return result != null ? result : defaultValue;
    }

    public void refresh() {
        T current = getValue();
        // With a null value or no setter there is nothing to push, and the callback is not called
        // either.
        if (current == null || setter == null) {
            return;
        }
        // Whatever the callback returns goes to the setter, even null.
        setter.set(callback != null ? callback.onValue(current) : current);
    }
}
