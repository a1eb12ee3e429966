package com.vivo.mobilead.antifraud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdRequestTest {

    @Test
    public void deviceIdIsTheCollectedStateUntilTheServerIdIsStored() throws Exception {
        VivoAntiFraud.init(RuntimeEnvironment.getApplication(),
                new VivoAntiFraud.VivoOption("10086", "", "com.xd.nccyc.vivo", "", true, false, null), null);

        String id = DeviceIdManager.getInstance().getDeviceId();

        // the prefix is hidden (""); what follows is the hex of what the device-id request would send
        byte[] raw = new byte[id.length() / 2];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) Integer.parseInt(id.substring(2 * i, 2 * i + 2), 16);
        }
        JSONObject sent = new JSONObject(new String(raw, "UTF-8"));
        assertTrue(sent.has("store"));
        assertEquals(1, sent.getInt("mode"));

        // once the server's id is kept in the store, it is the device id
        DeviceIdStore.getInstance().saveValue("d-42");

        assertEquals("d-42", DeviceIdStore.getInstance().getPackageValue());
        assertTrue(DeviceIdManager.getInstance().getDeviceId().endsWith("d-42"));
    }
}
