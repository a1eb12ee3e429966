/* Stand-in for the ByteDance ad SDK's manager: only its version query, naming this stand-in. */
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
    public String getSDKVersion() {
        return "stand-in";
    }
}
