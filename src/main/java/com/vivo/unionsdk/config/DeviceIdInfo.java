/*
 * Holds three device identifiers that are set once in the constructor and returned unchanged by
 * the getters. getVaid is marked as an IdInfo override.
 */
package com.vivo.unionsdk.config;

import com.vivo.unionsdk.open.IdInfo;

public class DeviceIdInfo implements IdInfo {
    private final String oaid;
    private final String vaid;
    private final String deviceId;

    public DeviceIdInfo(String oaid, String vaid, String deviceId) {
        this.oaid = oaid;
        this.vaid = vaid;
        this.deviceId = deviceId;
    }

    public String getOaid() {
        return oaid;
    }

    @Override
    public String getVaid() {
        return vaid;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
