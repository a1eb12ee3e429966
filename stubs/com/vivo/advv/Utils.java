/* Stand-in for the VirtualView template engine's Utils (the ad SDK carries it as com.vivo.advv). */
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {
    /** An attribute value given as an expression, ${...}, is bound to data later. */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
