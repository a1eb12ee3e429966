/* Stand-in for the ByteDance ad SDK's manager: its ad loader (which finds no ads here) and its version, naming this stand-in. */
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
    public TTAdNative createAdNative(android.content.Context context) {
        return new TTAdNative(context);
    }

    public String getSDKVersion() {
        return "stand-in";
    }
}
