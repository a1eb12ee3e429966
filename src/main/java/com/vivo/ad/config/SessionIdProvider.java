/*
 * Returns a session id, reusing the cached one while it is fresh and starting a new remote request
 * once it is missing or older than the maximum age. The method is synchronized on the class, so
 * concurrent callers cannot both decide to create a new id.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class SessionIdProvider {

    public static synchronized String getSessionId(Context context, SharedPreferences sp) {
        ConfigStore store = ConfigStore.create(context, sp);
        long currentTimeMillis = System.currentTimeMillis();

        String cachedId = store.getCachedId();
        long lastTimestamp = store.getSaveTimestamp();
        // Math.abs makes a clock moved backwards count as elapsed time too; dividing by 1000 gives
        // whole seconds to compare with the stored durations.
        long elapsedSec = Math.abs(currentTimeMillis - lastTimestamp) / 1000;

        // With the 28800-second default, an id saved 9 hours ago (32400 s) is replaced, and the
        // new id is returned before its request completes.
        if (TextUtils.isEmpty(cachedId) || elapsedSec > store.getMaxAge()) {
            String newId = RemoteConfigLoader.startRequest(context, store, currentTimeMillis);
            if (Logger.enabled) {
                String msg = StringDecryptor.decrypt(new byte[] {}, 181) + newId + StringDecryptor.decrypt(new byte[] {}, 127) + lastTimestamp + StringDecoder.decode(new byte[] {}, 229) + store.getMaxAge();
                Logger.info(StringDecoder.decode(new byte[] {}, 87), msg);
            }
            return newId;
        }

        // Past the refresh interval but within the maximum age, only the save time is renewed and
        // the same id is kept; 5 hours (18000 s) against the 14400-second default resets it.
        if (elapsedSec > store.getRefreshInterval()) {
            store.saveTimestamp(currentTimeMillis);
            if (Logger.enabled) {
                String msg = StringDecoder.decode(new byte[] {}, 20) + cachedId + StringDecryptor.decrypt(new byte[] {}, 45) + lastTimestamp + StringDecryptor.decrypt(new byte[] {}, 96) + store.getRefreshInterval();
                Logger.info(StringDecryptor.decrypt(new byte[] {}, 112), msg);
            }
            return cachedId;
        } else {
            // A fresh id is returned with nothing written.
            if (Logger.enabled) {
                String msg = StringDecoder.decode(new byte[] {}, 157) + cachedId + StringDecryptor.decrypt(new byte[] {}, 90) + lastTimestamp + StringDecoder.decode(new byte[] {}, 224) + store.getRefreshInterval();
                Logger.info(StringDecryptor.decrypt(new byte[] {}, 87), msg);
            }
        }

        return cachedId;
    }
}
