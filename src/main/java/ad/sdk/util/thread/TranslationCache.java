package ad.sdk.util.thread;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings: the properties asset {@link #ASSET} ("key=value", a section's keys written
 * "section.key"), where a value stored in the preferences {@link #PREFS} overrides the asset's.
 */
public final class TranslationCache {

    public static final String ASSET = "app_settings.properties";
    public static final String PREFS = "app_settings";

    private static TranslationCache instance;

    private final Context context;
    private final Properties defaults = new Properties();
    private final SharedPreferences prefs;

    private TranslationCache(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try (InputStream in = context.getAssets().open(ASSET)) {
            defaults.load(in);
        } catch (IOException e) {
            // no asset: only the preferences answer
        }
    }

    /** The shared instance of the running application; null while there is no context to read from. */
    public static synchronized TranslationCache getInstance(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (instance == null || instance.context != app) {
                instance = new TranslationCache(app);
            }
        }
        return instance;
    }

    public String getValue(String key) {
        return resolveString(key, true);
    }

    public String getString(String key) {
        return getValue(key);
    }

    public String getSectionValue(String section, String key) {
        return getValue(section + "." + key);
    }

    /** The value of key; the preferences are asked first only when withStored is true. */
    public String resolveString(String key, boolean withStored) {
        if (withStored && prefs.contains(key)) {
            return prefs.getString(key, "");
        }
        return defaults.getProperty(key, "");
    }

    public boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
