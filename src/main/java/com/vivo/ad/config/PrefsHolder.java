/*
 * Lazily opens one private-mode SharedPreferences file and keeps it for the life of the process.
 */
package com.vivo.ad.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

import app.crypto.StringDecryptor;

public class PrefsHolder {
    private static volatile SharedPreferences prefs;

    @NonNull
    public static SharedPreferences getPrefs(Context context) {
        // Double-checked locking: the volatile field publishes the reference to other threads, and
        // the second null check inside the lock stops two threads from both opening it; only the
        // first caller's context is ever used.
        if (prefs == null) {
            synchronized (PrefsHolder.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(StringDecryptor.decrypt(new byte[] {}, 153), Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }
}
