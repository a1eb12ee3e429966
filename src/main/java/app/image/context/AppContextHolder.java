package app.image.context;

import android.content.Context;

import app.consent.config.SdkBridge;

/** The application context, as the SDK bridge holds it from the app's start. */
public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return SdkBridge.getInstance().getContext();
    }
}
