package com.vivo.mobilead.antifraud.crash.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.antifraud.crash.ContextHolder;

/** Keeps the last request that failed for good, by url, so it can be sent again later. */
public final class ResponseStore {

    private static final ResponseStore INSTANCE = new ResponseStore();
    private static final String PREFS = "antifraud_pending";

    public static ResponseStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = ContextHolder.context;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveResponse(String body, String url) {
        SharedPreferences prefs = prefs();
        if (prefs != null && url != null) {
            prefs.edit().putString(url, body).apply();
        }
    }
}
