package com.vivo.mobilead.http;

import com.vivo.ad.model.AdItem2;

import java.util.List;

/** Told how an ad request ended: the ads, or the error code and message. */
public interface AdRequestListener {
    void onSuccess(List<AdItem2> ads);

    void onError(int code, String message);
}
