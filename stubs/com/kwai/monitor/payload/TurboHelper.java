/* Stand-in for the Kuaishou attribution SDK's TurboHelper (not served): the channel it would read from its own
 * payload in the APK is not written by any tool here, so it answers that there is none. */
package com.kwai.monitor.payload;

import android.content.Context;

public final class TurboHelper {

    private TurboHelper() {
    }

    public static String getChannel(Context context) {
        return "";
    }
}
