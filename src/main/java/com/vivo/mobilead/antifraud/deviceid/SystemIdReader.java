package com.vivo.mobilead.antifraud.deviceid;

import android.os.Build;

import com.vivo.mobilead.antifraud.crash.ContextHolder;
import com.vivo.mobilead.antifraud.device.CellInfoCollector;
import com.vivo.mobilead.antifraud.device.EmulatorDetector;
import com.vivo.mobilead.antifraud.device.StaticFieldCollector;
import com.vivo.mobilead.antifraud.device.StickyBroadcastInfo;
import com.vivo.mobilead.antifraud.deviceid.source.DeviceIdFetcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads what the device-id request sends: the ids of the id store and of the phone's id service,
 * and (unless secure) the phone's details; the limited mode leaves out the cell and battery state.
 * Mode bits: 1 secure, 2 limited.
 */
public final class SystemIdReader {

    private static final SystemIdReader INSTANCE = new SystemIdReader();

    private volatile String cachedId;

    public static SystemIdReader getInstance() {
        return INSTANCE;
    }

    /** The phone id service's id read last, if any. */
    public String readCachedId() {
        return cachedId;
    }

    public String readId(int mode) {
        JSONObject json = new JSONObject();
        try {
            DeviceInfoSink sink = new DeviceInfoSink();
            DeviceIdStore.getInstance().fillDeviceInfo(sink);
            json.put("store", sink.toJson());
            String systemId = new DeviceIdFetcher(ContextHolder.context).getDeviceId();
            if (systemId != null && !systemId.isEmpty()) {
                cachedId = systemId;
            }
            json.put("systemId", systemId == null ? "" : systemId);
            if ((mode & 1) == 0) {
                json.put("fields", new JSONObject(StaticFieldCollector.getStaticFieldValues(false)));
                json.put("emulator", EmulatorDetector.buildSignature(Build.MODEL, Build.MANUFACTURER));
                if ((mode & 2) == 0) {
                    json.put("cell", new JSONObject(new CellInfoCollector().getCellInfo()));
                    json.put("battery", new JSONObject(StickyBroadcastInfo.getIntExtras()));
                }
            }
            json.put("mode", mode);
        } catch (JSONException | RuntimeException e) {
            return json.toString();
        }
        return json.toString();
    }
}
