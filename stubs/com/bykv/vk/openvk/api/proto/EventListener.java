/* Stand-in for the ByteDance ad SDK's event listener (com.bykv.vk.openvk.api.proto.EventListener). */
package com.bykv.vk.openvk.api.proto;

public interface EventListener {
    void onEvent(int event, ValueSet values);
}
