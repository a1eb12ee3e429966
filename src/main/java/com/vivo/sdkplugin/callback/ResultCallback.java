/*
 * Single-method receiver of one int result.
 */
package com.vivo.sdkplugin.callback;

public interface ResultCallback {
    void onResult(int result);
}
