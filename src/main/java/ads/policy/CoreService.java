/*
 * Bridges the AdConfig service interface to the static AdPolicy helpers and owns one
 * SplashAdController for splash ads. init must run first: it sets up AdPolicy's enabled state and
 * daily counter, creates the controller, and registers a config callback that can reload it. The
 * other interface methods keep no state of their own and pass their arguments straight to
 * AdPolicy, so any shared state lives there.
 */
package ads.policy;

import com.razerdp.annotations.modules.ServiceImpl;
import com.telbevel.config.ConfigStore;

import app.ads.sdk.base.dispatch.listener.AdCallback;
import app.ads.sdk.base.dispatch.service.AdConfig;
import ad.sdk.util.thread.AppLog2;
import app.consent.config.AdType;
import app.consent.config.SdkBridge;
import app.consent.config.ServiceFlags;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

@ServiceImpl
public class CoreService implements AdConfig {

    /**
     * Stays null until init runs, so the config callback and getCache depend on init having been
     * called.
     */
    public SplashAdController cache;

    public static SplashAdController getCache(CoreService host) {
        return host.cache;
    }

    @Override
    public void init() {
        AdPolicy.initEnabledState();
        AdPolicy.resetDailyCounterIfNewDay();
        // The controller is created before the callback is registered, so a callback delivered
        // during registration already finds it non-null.
        this.cache = new SplashAdController();

        SdkBridge.getInstance().addConfigCallback(new SdkBridge.ConfigCallback() {
            @Override
            public void onResult(AdType adType, ServiceFlags service) {
                // Only the splash ad type with the config flag is handled here
                if (adType != AdType.SPLASH || service != ServiceFlags.CONFIG) {
                    return;
                }

                // Reloads only when the value ConfigStore decrypts equals the expected decoded
                // value; any other value skips the reload but still logs.
                boolean shouldLoad = ConfigStore.decryptConfig(StringDecoder.decodeString(new byte[]{}, 21))
                    .equals(StringDecoder.decodeString(new byte[]{}, 214));

                if (shouldLoad) {
                    getCache(CoreService.this).loadConfig();
                }

                String msg = AdPolicy.enabled
                    ? StringDecryptor.decryptString(new byte[]{}, 189)
                    : StringDecoder.decodeString(new byte[]{}, 18);
                AppLog2.logDebugTrace(SplashAdController.logTag, msg);
            }
        });

        // The startup load happens only when AdPolicy was enabled during init; later loads come
        // through the callback.
        if (AdPolicy.enabled) {
            this.cache.loadConfig();
        }
    }

    @Override
    public boolean isEnabled() {
        return AdPolicy.enabled;
    }

    @Override
    public JSONObject loadConfig(String adType , boolean ready ) {
        return AdPolicy.buildStatusJson(adType , ready );
    }

    @Override
    public boolean checkFlag(boolean p1, String p2, String p3) {
        return AdPolicy.shouldShow(p1, p2, p3);
    }

    @Override
    public boolean isValid(String adType) {
        return AdPolicy.isSplashType(adType);
    }

    @Override
    public void report(AdCallback provider , int code , String adType , String delayMs ) {
        // Stores and registers the provider before scheduling the delayed close; logEvent
        // schedules the same close without touching the callback.
        AdPolicy.setCallback(provider );
        AdPolicy.registerCallback(provider , code );
        AdPolicy.scheduleDelayedClose(null , code , adType , delayMs );
    }

    @Override
    public int compare(String s , String s1 ) {
        return AdPolicy.resolveLimit(s , s1 );
    }

    @Override
    public void logEvent(int code , String adType , String delayMs ) {
        AdPolicy.scheduleDelayedClose(null , code , adType , delayMs );
    }

    @Override
    public void recordStatus(int code, String adType) {
        AdPolicy.reportEvent(code, adType);
    }

}
