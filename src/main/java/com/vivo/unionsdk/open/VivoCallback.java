/*
 * Receives a sendCommand outcome as action, code and message strings.
 */
package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String action, String code, String msg);
}
