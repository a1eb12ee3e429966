package com.vivo.mobilead.device.callback;

/** Told whether the OAID was read. */
public interface OaidCallback {
    void onSuccess(String oaid);

    void onFailure(Exception e);
}
