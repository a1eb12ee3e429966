/*
 * Content observer that forwards each change notification to its owning CacheManager, together
 * with the type and key it was built with, and logs an error when no owner is set.
 */
package app.cache;

import android.database.ContentObserver;
import android.util.Log;

import app.crypto.StringDecryptor;

public class OuidObserver extends ContentObserver {
    public CacheManager owner;
    public int type;
    public String key;


    public OuidObserver(CacheManager owner, int type, String key) {
        // A null Handler means onChange is not posted to any particular looper.
        super(null);
        this.owner = owner;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        CacheManager manager = owner;
        if (manager != null) {
            manager.onContentChanged(type, key);
        } else {
            Log.e(StringDecryptor.decryptString(new byte[]{}, 202), StringDecryptor.decryptString(new byte[]{}, 81));
        }
    }
}
