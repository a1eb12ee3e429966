package app.sdk.core.config.context;

import app.config.remote.RemoteConfig;
import app.consent.config.SdkBridge;

/** The server's settings and the SDK's state, as the config side reads them. */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /** The server's settings; null while none were received. */
    public RemoteConfig getConfig() {
        RemoteConfig config = RemoteConfig.getSharedInstance();
        return config.hasJson() ? config : null;
    }

    public boolean isEnabled() {
        return SdkBridge.getInstance().isEnabled();
    }
}
