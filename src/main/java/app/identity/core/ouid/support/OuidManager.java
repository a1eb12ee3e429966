package app.identity.core.ouid.support;

import android.content.Context;

import app.cache.CacheManager;

/** Answers the OUID SDK's questions from the phone's id provider (through CacheManager). */
public final class OuidManager {

    public static final String OUID = "OUID";

    public static final class Holder {
        public static final OuidManager INSTANCE = new OuidManager();

        private Holder() {
        }
    }

    private OuidManager() {
    }

    public boolean isSupported(Context context) {
        return CacheManager.getInstance(context) != null && CacheManager.isSupported();
    }

    /** The id of that name; only the OUID is kept, other names answer null. */
    public String queryId(Context context, String name) {
        CacheManager manager = CacheManager.getInstance(context);
        return manager == null || !OUID.equals(name) ? null : manager.getOuid();
    }
}
