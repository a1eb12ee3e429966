package com.vivo.mobilead.antifraud.crash;

import android.content.Context;

/** The anti-fraud part's context, and the device id the server gave (once it has). */
public final class ContextHolder {
    public static volatile Context context;
    public static volatile String deviceId;

    private ContextHolder() {
    }
}
