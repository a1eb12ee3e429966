/* Stand-in for the ByteDance ad SDK's feed ad over a bridge (com.bytedance.sdk.openadsdk.m.u.u.oe). */
package com.bytedance.sdk.openadsdk.m.u.u;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTFeedAd;

public class oe implements TTFeedAd {

    private final Bridge bridge;

    public oe(Bridge bridge) {
        this.bridge = bridge;
    }
}
