/*
 * Wraps the private mob_analysis preferences file with string and boolean accessors. getString and
 * putString are plain aliases of get and put.
 */
package com.data.analysis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The SDK's one preferences file. Values are committed at once, so a record kept while the
 * process is crashing survives it.
 */
public class PrefStore {
    private static final String NAME = "mob_analysis";
    private final SharedPreferences preferences;

    /**
     * Each getInstance call builds a new wrapper, but Android hands back the same
     * SharedPreferences object for the same file name within a process.
     */
    private PrefStore(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static PrefStore getInstance(Context context) {
        return new PrefStore(context);
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return get(key, defValue);
    }

    public void put(String key, String value) {
        // commit writes synchronously, so the calling thread blocks until the disk write ends,
        // unlike apply.
        preferences.edit().putString(key, value).commit();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    /**
     * Also committed at once, for the same reason as put.
     */
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void putAll(Map<String, String> values) {
        // One editor and one commit for all entries, so the whole batch lands in a single disk
        // write rather than one write per key.
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }
}
