package com.vivo.mobilead.antifraud.device;

import com.vivo.mobilead.antifraud.crash.ContextHolder;

/** Whether the device id can be collected here at all: not before the anti-fraud part has its context. */
public final class DeviceState {

    private DeviceState() {
    }

    public static boolean isUnsupported() {
        return ContextHolder.context == null;
    }
}
