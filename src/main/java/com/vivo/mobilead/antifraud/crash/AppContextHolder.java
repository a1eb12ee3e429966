package com.vivo.mobilead.antifraud.crash;

import android.content.Context;

/** The app context the device collectors read the phone through. */
public final class AppContextHolder {
    public static volatile Context context;

    private AppContextHolder() {
    }
}
