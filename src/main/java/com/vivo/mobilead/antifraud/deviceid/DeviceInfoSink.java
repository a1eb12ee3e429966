/*
 * Gathers string values under fixed keys into one JSONObject: each setter calls put, which stores
 * null as "", and a later call to the same setter overwrites the earlier value.
 */
package com.vivo.mobilead.antifraud.deviceid;

import org.json.JSONException;
import org.json.JSONObject;

/** Collects the ids the device-id store holds in each of its places, for the device-id request. */
public class DeviceInfoSink {
    private final JSONObject values = new JSONObject();

    public void setPackageSuffix(String value) {
        put("packageSuffix", value);
    }

    public void setFileValue(String value) {
        put("fileValue", value);
    }

    public void setDeviceIdPrefs(String value) {
        put("deviceIdPrefs", value);
    }

    public void setConstantValue(String value) {
        put("constantValue", value);
    }

    public void setPackageName(String value) {
        put("packageName", value);
    }

    public void setExternalStorageValue(String value) {
        put("externalStorageValue", value);
    }

    public void setFirstAvailable(String value) {
        put("firstAvailable", value);
    }

    private void put(String name, String value) {
        try {
            // Storing "" for null keeps every set key present, since putting null into a
            // JSONObject removes the key instead.
            values.put(name, value == null ? "" : value);
        } catch (JSONException e) {
            // never thrown for a non-null name
        }
    }

    /**
     * Returns the live object, not a copy, so later setter calls change JSON already handed out.
     */
    public JSONObject toJson() {
        return values;
    }
}
