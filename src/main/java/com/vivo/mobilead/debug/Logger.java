/*
 * Passes messages to LogPrinter.debug under a decoded tag, only while the private enabled flag is
 * true; a null message is swapped for decoded text before toString.
 */
package com.vivo.mobilead.debug;

import app.crypto.StringDecryptor;
import sdk.log.LogPrinter;

public final class Logger {
    private static boolean enabled = false;

    public static void log(Object message) {
        if (!enabled) {
            return;
        }
        if (message == null) {
            message = StringDecryptor.decrypt(new byte[]{}, 65);
        }
        String s = message.toString();
        LogPrinter.debug(StringDecryptor.decrypt(new byte[]{}, 65), s);
    }
}
