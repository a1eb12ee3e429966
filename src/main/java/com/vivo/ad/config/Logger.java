/*
 * Sends logcat output only while the public static enabled flag is set, which is off by default;
 * each tag gets a decoded prefix before reaching android.util.Log.
 */
package com.vivo.ad.config;

import android.util.Log;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class Logger {
    public static boolean enabled = false;

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(StringDecryptor.decrypt(new byte[] {}, 188) + tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.e(StringDecoder.decode(new byte[] {}, 40) + tag, msg, tr);
        }
    }
}
