/* Stand-in for the ByteDance ad SDK's init state (com.bytedance.sdk.openadsdk.z.u): tells its listeners when the SDK is ready (u) or failed (f). */
package com.bytedance.sdk.openadsdk.z;

import java.util.ArrayList;
import java.util.List;

public class u {

    public interface u_2 {
        void u();

        void f();
    }

    private final List<u_2> listeners = new ArrayList<>();

    public void u(u_2 listener) {
        listeners.add(listener);
    }

    /** The SDK's init ended: ready or failed. */
    public void dispatch(boolean ready) {
        for (u_2 listener : new ArrayList<>(listeners)) {
            if (ready) {
                listener.u();
            } else {
                listener.f();
            }
        }
    }
}
