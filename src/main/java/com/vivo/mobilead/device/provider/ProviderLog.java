/*
 * Forwards the id provider client's debug and error messages to LogUtils with the same tag and
 * text.
 */
package com.vivo.mobilead.device.provider;

import com.vivo.mobilead.util.LogUtils;

/** The id provider client's log. */
public class ProviderLog {

    public static void debug(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtils.error(tag, msg);
    }
}
