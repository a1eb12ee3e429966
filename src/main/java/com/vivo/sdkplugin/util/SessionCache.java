/*
 * Keeps the process-wide cache of account entries in one lazily created instance. init must run
 * before register, which reads the stored context. register stores entries by their ad id and maps
 * the host package name to the main entry's id. findEntry follows that package mapping to an
 * entry, while getEntry looks an entry up by its key directly.
 */
package com.vivo.sdkplugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class SessionCache {
    private HashMap<String, String> packageKeys = new HashMap<String, String>();
    private HashMap<String, CacheEntry> entries = new HashMap<String, CacheEntry>();

    private Context context;

    private String accountId;

    private static SessionCache instance;

    private SessionCache() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public synchronized static SessionCache getInstance() {
        if (instance == null) {
            instance = new SessionCache();
        }
        return instance;
    }

    public CacheEntry getEntry(String key) {
        return entries.get(key);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void init(Context context) {
        // Only the first call stores a context, and later calls keep it; the application context
        // is stored so a shorter-lived context passed in is not held.
        if (this.context != null) {
            return;
        }

        this.context = context.getApplicationContext();
    }

    public void register(String pkgName, CacheEntry mainEntry, CacheEntry auxiliaryEntry) {
        // context must already be set by init; a null context makes this line throw
        // NullPointerException.
        String msg = StringDecoder.decode(new byte[]{}, 26) + pkgName + StringDecoder.decode(new byte[]{}, 12)
                + context.getPackageName();
        LOG.i(StringDecryptor.decryptString(new byte[]{}, 45), msg);
        // only entries registered for the host package itself are kept
        if (context.getPackageName().equals(pkgName)) {
            synchronized (entries) {
                // An entry whose ad id is already present replaces the earlier one.
                entries.put(mainEntry.getAdId(), mainEntry);
                if (auxiliaryEntry != null) {
                    entries.put(auxiliaryEntry.getAdId(), auxiliaryEntry);
                }
            }
            // Only the main entry is reachable through the package name; the auxiliary one is
            // found only by getEntry with its key.
            packageKeys.put(pkgName, mainEntry.getAdId());
        }
    }

    public void unregister(String pkgName, int version) {
        // Removes only the package mapping, so findEntry returns null for that package while
        // getEntry still finds its entries by key.
        packageKeys.remove(pkgName);
    }

    public CacheEntry findEntry(String pkgName) {
        // Null comes back at each miss: an empty name, no mappings at all, no key for the name, or
        // no entry stored under that key.
        if (TextUtils.isEmpty(pkgName) || packageKeys.size() <= 0) {
            return null;
        }

        String key = packageKeys.get(pkgName);
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        return entries.get(key);
    }
}
