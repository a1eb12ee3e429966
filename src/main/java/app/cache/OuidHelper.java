/*
 * Thin static wrappers that return null or false when CacheManager.getInstance yields no instance,
 * and otherwise defer to the manager's OUID and support checks.
 */
package app.cache;

import android.content.Context;

public class OuidHelper {



    // ========================
    // Public OUID APIs
    // ========================

    public static String getOuid(Context context) {
        CacheManager manager = CacheManager.getInstance(context);
        return manager == null ? null : manager.getOuid();
    }

    public static boolean isOuidAvailable(Context context) {
        return CacheManager.getInstance(context) == null ? false : CacheManager.isSupported();
    }

}
