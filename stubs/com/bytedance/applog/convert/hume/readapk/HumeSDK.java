/* Stand-in for ByteDance's Hume channel reader (not served): the channel it would read from its own payload in the
 * APK is not written by any tool here, so it answers that there is none. */
package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;

public final class HumeSDK {

    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        return "";
    }
}
