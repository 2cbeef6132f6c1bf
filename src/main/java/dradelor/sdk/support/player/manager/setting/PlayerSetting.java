/*
 * Keeps one process-wide instance, made lazily, that stores an int under a single preferences key.
 * init binds the SharedPreferences, and the getter and setter go through them.
 */
package dradelor.sdk.support.player.manager.setting;

import android.content.Context;
import android.content.SharedPreferences;

import dradelor.sdk.support.player.manager.manager.PlayerConfiguration;
import dradelor.sdk.support.player.manager.utils.Preconditions;

/**
 * The player's saved settings (the preferred definition value), kept in SharedPreferences of the
 * configuration's context. Before init nothing is saved and the definition reads 0.
 */
public class PlayerSetting {

    private static final String PREFERENCES = "player_setting";
    private static final String KEY_DEFINITION = "definition";

    private static PlayerSetting defaultInstance;
    private SharedPreferences preferences;

    private PlayerSetting() {
    }

    /**
     * Synchronized so that two threads making their first call still share one instance.
     */
    public static synchronized PlayerSetting getInstance() {
        if (defaultInstance == null) {
            defaultInstance = new PlayerSetting();
        }
        return defaultInstance;
    }

    /**
     * A null configuration throws NullPointerException from Preconditions before preferences
     * changes.
     */
    public synchronized void init(PlayerConfiguration configuration) {
        preferences = Preconditions.checkNotNull(configuration).getContext()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public int getDefinition() {
        // After init, this also returns 0 when no definition was ever saved.
        return preferences != null ? preferences.getInt(KEY_DEFINITION, 0) : 0;
    }

    public void setDefinitionSetting(int definition) {
        if (preferences != null) {
            // apply() queues the disk write and returns at once; a later getDefinition on this
            // instance already sees the new value.
            preferences.edit().putInt(KEY_DEFINITION, definition).apply();
        }
    }

    public void release() {
        // Clears only the static reference. The next getInstance builds a fresh instance with no
        // preferences, so init must run again.
        defaultInstance = null;
    }
}
