package app.cache;

import android.content.Context;
import android.net.Uri;

import app.crypto.StringDecoder;

/**
 * Keeps the OUID that the phone's id provider answers (through {@link ProviderClient}) and reads it
 * again when the provider says it changed.
 */
public class CacheManager {

    /** The provider's id row; ProviderClient asks it under the same hidden address. */
    public static final int TYPE_OUID = 0;

    private static CacheManager instance;
    private static boolean supported;

    public final ProviderClient client;
    private String ouid;

    private CacheManager(Context context) {
        client = new ProviderClient(context);
        ouid = client.query2(TYPE_OUID, null);
        supported = ouid != null;
        try {
            context.getContentResolver().registerContentObserver(
                    Uri.parse(StringDecoder.decode(new byte[]{}, 190)), true, new OuidObserver(this, TYPE_OUID, null));
        } catch (RuntimeException e) {
            // no provider to watch
        }
    }

    /** The shared manager; null without a context. */
    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new CacheManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Whether the phone's id provider answered. */
    public static boolean isSupported() {
        return supported;
    }

    public synchronized String getOuid() {
        if (ouid == null) {
            ouid = client.query2(TYPE_OUID, null);
            supported |= ouid != null;
        }
        return ouid;
    }

    /** Told by the observer: the provider's row of that type changed, so it is read again. */
    public synchronized void onContentChanged(int type, String key) {
        if (type == TYPE_OUID) {
            ouid = client.query2(type, key);
            supported |= ouid != null;
        }
    }
}
