package com.vivo.mobilead.antifraud.deviceid.source;

import android.content.Context;

import com.vivo.mobilead.device.provider.IdProviderUtils;

/** The device id on another maker's phone, read from the phone's id provider. */
public final class OemDeviceIdStrategyG extends DeviceIdStrategy {
    private final Context context;

    public OemDeviceIdStrategyG(Context context) {
        this.context = context;
    }

    @Override
    public String getDeviceId() {
        return IdProviderUtils.getOaid(context);
    }
}
