/*
 * Single-method receiver of a VivoPayInfo, implemented by PayInfoCallback.
 */
package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

public interface PayResultHandler {
    void onPayResult(VivoPayInfo payInfo);
}
