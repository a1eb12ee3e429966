package com.vivo.mobilead.antifraud.deviceid.source;

/** A strategy that reads the id in one go (from a binder, a bundle or a cursor of the id service). */
public abstract class IdReader extends DeviceIdStrategy {

    public abstract String getId();

    @Override
    public String getDeviceId() {
        return getId();
    }
}
