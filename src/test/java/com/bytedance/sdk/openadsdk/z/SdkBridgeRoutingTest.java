/*
 * Tests routing in bridge z as the assertions expect it. A call made before u installs a table
 * returns null. After an f table holding one Caller under key 4 is installed, ids 4 and 8 both
 * reach that caller. Id 10 returns the caller stored under the key given at index 0, and id 2
 * returns the bridge itself.
 */
package com.bytedance.sdk.openadsdk.z;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bykv.vk.openvk.api.proto.Caller;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bridge.api.proto.value.builder.AdListener;

@RunWith(RobolectricTestRunner.class)
public class SdkBridgeRoutingTest {

    @Test
    public void theSdksAdCallsGoToItsCallerOfId4AndATableIdToItsCaller() {
        final List<Integer> heard = new ArrayList<>();
        Caller ads = new Caller() {
            @Override
            public <T> T call(int id, ValueSet values, Class<T> type) {
                heard.add(id);
                return null;
            }
        };
        f table = new f();
        table.put(4, ads);
        z bridge = z.u();
        // This call comes before u(table), so no caller can answer it yet.
        assertNull(bridge.call(6, AdListener.EMPTY, Object.class));
        bridge.u(table);

        bridge.call(4, AdListener.EMPTY, Object.class);
        bridge.call(8, AdListener.EMPTY, Object.class);
        // Both ids were recorded by the one caller, in the order they were sent.
        assertEquals(List.of(4, 8), heard);
        // Index 0 holds 4, and the result must be the very Caller object stored under that key.
        assertSame(ads, bridge.call(10, AdListener.create().add(0, 4).build(), Caller.class));
        assertSame(bridge, bridge.call(2, AdListener.EMPTY, z.class));
        assertEquals(5, bridge.values().intValue(10000));
    }
}
