/* Stand-in for the ByteDance ad SDK's bridge interface (com.bykv.vk.openvk.api.proto.Bridge): a call by id with its values, answered by the other side. */
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int id, ValueSet values, Class<T> type);

    ValueSet values();
}
