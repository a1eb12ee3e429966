/* Stand-in for the VirtualView template engine's TextUtils (the ad SDK carries it as com.vivo.advv). */
package com.vivo.advv;

public class TextUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
