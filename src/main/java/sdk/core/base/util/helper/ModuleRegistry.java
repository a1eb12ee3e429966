/*
 * Singleton that holds the level in memory and mirrors it to a private preferences file. Without a
 * context from SdkBridge, init leaves the level at 0 and the setter updates only memory. So init
 * must run after SdkBridge has a context.
 */
package sdk.core.base.util.helper;

import android.content.Context;
import android.content.SharedPreferences;

import app.consent.config.SdkBridge;

/** Keeps the player's current level, stored so that it outlives the process. */
public class ModuleRegistry {

    private static final String PREFS = "module_registry";
    private static final String KEY_LEVEL = "level";
    private static final ModuleRegistry INSTANCE = new ModuleRegistry();

    private int currentLevel;

    public static ModuleRegistry getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        Context context = SdkBridge.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Reads the stored level. */
    public void init() {
        SharedPreferences prefs = prefs();
        currentLevel = prefs == null ? 0 : prefs.getInt(KEY_LEVEL, 0);
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    /**
     * Memory is updated first. apply writes asynchronously, so a process killed right after may
     * keep the old stored level.
     */
    public void setCurrentLevel(int level) {
        currentLevel = level;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(KEY_LEVEL, level).apply();
        }
    }
}
