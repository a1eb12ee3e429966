package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

/** Takes the pay info the store client app answers with (null when it has none). */
public interface PayInfoCallback extends PayResultHandler {
    void onPayInfo(VivoPayInfo payInfo);

    @Override
    default void onPayResult(VivoPayInfo payInfo) {
        onPayInfo(payInfo);
    }
}
