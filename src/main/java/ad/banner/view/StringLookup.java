package ad.banner.view;

import app.config.remote2.PromoManager;

/** The values of the app's remote config that the ad views read by name ("" when absent). */
public final class StringLookup {
    private StringLookup() {
    }

    public static String getValue(String key) {
        return PromoManager.getInstance().getExtra(key);
    }
}
