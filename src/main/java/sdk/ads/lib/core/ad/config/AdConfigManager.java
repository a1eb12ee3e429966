package sdk.ads.lib.core.ad.config;

/** The ad settings of the app: the ad unit the last presenter was set to. */
public final class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private volatile String adUnitId = "";

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
