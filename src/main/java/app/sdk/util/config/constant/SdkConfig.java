package app.sdk.util.config.constant;

import android.content.Context;

import app.consent.config.SdkBridge;

/** The SDK's fixed settings: the context its analytics events are sent from. */
public final class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public Context getEventSource() {
        return SdkBridge.getInstance().getContext();
    }
}
