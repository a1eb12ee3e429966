/*
 * Receives a pay's result code with its OrderResultInfo; recharges report here too.
 */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onMideDexResult(int resultCode, OrderResultInfo orderResultInfo);
}
