package ads.policy;

import app.config.remote2.RemoteConfig;
import app.consent.config.SdkBridge;

/** Takes the splash switch from the app's config once it is loaded, and keeps it for the next start. */
public class SplashAdController {
    public static final String logTag = "SplashAdController";

    public RemoteConfig config;

    public void loadConfig() {
        config = SdkBridge.getInstance().getConfig();
        if (config != null) {
            AdPolicy.setEnabled(config.enabled);
        }
    }
}
