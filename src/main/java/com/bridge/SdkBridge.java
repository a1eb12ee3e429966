package com.bridge;

import org.greenrobot.eventbus.EventBus;

/** Hands an order that the game's side pays itself (one pay channel only) to the game's screens. */
public final class SdkBridge {
    private SdkBridge() {
    }

    public static void sendPayInfo(String payJson) {
        EventBus.getDefault().post(payJson);
    }
}
