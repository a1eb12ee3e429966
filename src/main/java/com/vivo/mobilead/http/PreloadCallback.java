package com.vivo.mobilead.http;

import com.vivo.ad.model.AdError;

/** Told whether a url was preloaded. */
public interface PreloadCallback {
    void onSuccess();

    void onError(AdError error);
}
