/*
 * Sends a log message to the native method dQlUt, or writes it through HexBytes, in each case only
 * when a config string does not match a decoded value. The native path also requires AppContext to
 * be enabled. It catches any Throwable and prints its stack trace, so logging failures never reach
 * the caller.
 */
package com.mirolia;

import app.sdk.core.config.remote.HexBytes;
import app.sdk.core.config.context.AppContext;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class NativeLogBridge {
    public native static void dQlUt(int level, String message);

    public static void logNativeIfEnabled(int level, String message) {
        try {
            // A missing config counts as "not matching", so logging goes ahead when there is no
            // config at all.
            if ((AppContext.getInstance().getConfig() == null ||
                    !AppContext.getInstance().getConfig().getString(StringDecoder.decodeString(new byte[]{}, 94), "").equals(StringDecoder.decodeString(new byte[]{}, 220)))
                    && AppContext.getInstance().isEnabled())
                NativeLogBridge.dQlUt(level, message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** 通过 {@link HexBytes} 写入，不调用 native 方法。 */
    public static void logJava(final int level, final String message) {
        // Unlike the native path, this path does not check isEnabled() and has no try/catch, so
        // exceptions from the config lookup or the write reach the caller.
        if (AppContext.getInstance().getConfig() == null || !AppContext.getInstance().getConfig().getString(StringDecryptor.decryptString(new byte[]{}, 141), "").equals(StringDecryptor.decryptString(new byte[]{}, 74))) {
            HexBytes.getInstance().write(message);
        }
    }
}
