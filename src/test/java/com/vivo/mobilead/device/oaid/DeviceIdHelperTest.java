package com.vivo.mobilead.device.oaid;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {

    private static int lookups() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.ERROR && item.tag.isEmpty() && item.msg.isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /**
     * On a phone without its maker's id provider the OAID is looked up by initialize, which logs that
     * the OAID SDK is missing (tag and text hidden, ""); when the lookup finds nothing, a later ask looks again.
     */
    @Test
    public void anOaidLookupThatFoundNothingIsMadeAgainOnTheNextAsk() throws Exception {
        ShadowBuild.setManufacturer(null);
        DeviceIdHelper helper = DeviceIdHelper.getInstance();
        helper.setContext(RuntimeEnvironment.getApplication());
        ShadowLog.clear();
        helper.getOaid();
        for (int i = 0; i < 50 && lookups() < 2; i++) {
            Thread.sleep(100);
            helper.getOaid();
        }
        assertTrue(lookups() >= 2);
    }
}
