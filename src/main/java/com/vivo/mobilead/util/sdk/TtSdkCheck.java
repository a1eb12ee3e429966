/*
 * Returns whether the version from TTAdSdk's ad manager equals the string that
 * StringDecoder.decode produces.
 */
package com.vivo.mobilead.util.sdk;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.crypto.StringDecoder;

public class TtSdkCheck {

    public static boolean isTtSdk() {
        String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        return StringDecoder.decode(new byte[]{},225).equals(sdkVersion);
    }
}
