/* Stand-in for the ByteDance ad SDK's table of callers by id (com.bytedance.sdk.openadsdk.z.f). */
package com.bytedance.sdk.openadsdk.z;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Caller;

public class f {

    private final SparseArray<Caller> callers = new SparseArray<>();

    public void put(int id, Caller caller) {
        callers.put(id, caller);
    }

    public Caller u(int id) {
        return callers.get(id);
    }
}
