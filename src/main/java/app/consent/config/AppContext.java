package app.consent.config;

import android.content.Context;

/** The application context as the bridge holds it. */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return SdkBridge.getInstance().getContext();
    }
}
