/* Stand-in for the ByteDance ad SDK's value set (com.bykv.vk.openvk.api.proto.ValueSet): values by key. */
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    int intValue(int key);

    long longValue(int key);

    <T> T objectValue(int key, Class<T> type);
}
