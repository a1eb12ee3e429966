package com.vivo.mobilead.http;

import com.vivo.mobilead.model.AdResponse;

/** Told how a request for the SDK's settings ended. */
public interface ResponseCallback {
    void onSuccess(AdResponse response);

    void onFailure(int code, String message);
}
