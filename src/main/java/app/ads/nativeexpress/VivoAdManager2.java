/*
 * Routes ad requests, by their ad-type string, to one of seven per-format controllers that init
 * creates, and holds requests back until the ad SDK reports that it has initialised. init must run
 * before any other method, because the routing methods call the controllers it creates. Requests
 * made before initialisation are parked: splash configs go in splashParam and other configs go in
 * adParamMap. The init-success callback replays them through the same load paths and then empties
 * both. Lifecycle events of the top activity are forwarded as pause, resume and destroy calls to
 * the controllers.
 */
package app.ads.nativeexpress;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ad.data.AdConfig2;
import ad.data.AdInitParams;
import ad.sdk.adapter.data.AdListener;
import ad.sdk.adapter.data.OrderState;
import ad.data.AdManager;
import app.consent.config.SdkBridge;
import app.ads.sdk.util.thread.AppLog;
import ad.view.helper.SdkInitManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Extends OrderState, for which it supplies getName and checkAD.
 */
public class VivoAdManager2 extends OrderState {
    private BannerAdController bannerController;
    private FloatIconAdManager floatIconAdManager;
    private InterstitialAdHandler interstitialAdHandler;
    private final int RESUME = 1;
    private NativeAdManager2 nativeAdManager2;
    /**
     * Prefixed to every log message here and returned by getName.
     */
    public static String TAG = StringDecoder.decode(new byte[]{}, 41);
    private boolean isFirstSplash = true;
    private RewardVideoManager rewardVideoManager;
    /**
     * Shared singleton, created lazily by getInstance.
     */
    private static VivoAdManager2 instance;
    private SplashAdLoader splashAdLoader;
    private NativeAdManager nativeAdManager;
    /**
     * Only one splash can wait for initialisation; a second call to openSplash before init
     * succeeds overwrites the first.
     */
    private AdConfig2 splashParam;
    // ads requested before the SDK finished initialising, loaded once it has
    private Map<String, AdConfig2> adParamMap = new HashMap<>();

    public static VivoAdManager2 getInstance() {
        if (instance == null) {
            instance = new VivoAdManager2();
        }
        return instance;
    }

    /**
     * Hands the config to all seven controllers whatever its type, so whichever controller holds
     * it can drop it; throws if init has not run.
     */
    public void clearTimeOutAd(AdConfig2 adConfig) {
        bannerController.clearTimeOutAd(adConfig);
        splashAdLoader.clearTimeOutAd(adConfig);
        nativeAdManager2.clearTimeOutAd(adConfig);
        nativeAdManager.clearTimeOutAd(adConfig);
        floatIconAdManager.clearTimeOutAd(adConfig);
        interstitialAdHandler.removeAd(adConfig);
        rewardVideoManager.clearAd(adConfig);
    }

    /**
     * Two different type strings both go to the interstitial handler; a type matching no branch is
     * ignored without any call.
     */
    public void closeAD(AdConfig2 adConfig) {
        String adType = adConfig.getAdType();
        Log.i(StringDecryptor.decode(new byte[]{}, 76), TAG + StringDecoder.decode(new byte[]{}, 161) + adType + StringDecoder.decode(new byte[]{}, 205) + adConfig.getSourceId());
        if (adType.equals(StringDecryptor.decode(new byte[]{}, 6))
                || adType.equals(StringDecoder.decode(new byte[]{}, 163))) {
            interstitialAdHandler.releaseAd(adConfig);
        } else if (adType.equals(StringDecryptor.decode(new byte[]{}, 82))) {
            floatIconAdManager.closeIconAd(adConfig);
        } else if (adType.equals(StringDecryptor.decode(new byte[]{}, 117))) {
            bannerController.closeBanner(adConfig);
        } else if (adType.equals(StringDecryptor.decode(new byte[]{}, 206))) {
            rewardVideoManager.closeVideo(adConfig);
        }
    }

    /**
     * The native manager gets the event first, and the banner controller sees it only when the
     * native manager returns false; the caller gets no result.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        if (nativeAdManager.dispatchTouchEvent(event)) {
            return;
        }
        if (bannerController.dispatchTouchEvent(event)) {
            return;
        }
    }

    /**
     * Calling this twice replaces every controller and registers a second lifecycle callback, so
     * pause and resume would then run twice per event; it returns true on every path.
     */
    public boolean init() {
        bannerController = new BannerAdController();
        nativeAdManager2 = new NativeAdManager2();
        nativeAdManager = new NativeAdManager();
        floatIconAdManager = new FloatIconAdManager();
        splashAdLoader = new SplashAdLoader();
        interstitialAdHandler = new InterstitialAdHandler();
        rewardVideoManager = new RewardVideoManager();
        SdkBridge.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // The top-activity check means other activities of the app do not pause or resume
                // the ads.
                if (SdkBridge.getInstance().getTopActivity() == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (SdkBridge.getInstance().getTopActivity() == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Destroy is forwarded only when the destroyed activity is still the top one.
                if (SdkBridge.getInstance().getTopActivity() == activity) {
                    onDestroy();
                }
            }
        });
        SdkInitManager.getInstance().setInitCallback(new SdkInitManager.InitCallback() {
            @Override
            public void onInitSuccess() {
                // The pending splash is replayed before the queued ads, using the same type test
                // as openSplash(AdConfig2, String).
                if (splashParam != null) {
                    if (TextUtils.equals(splashParam.getAdType(), StringDecoder.decode(new byte[]{}, 86))) {
                        splashAdLoader.loadSplash(splashParam.getKey(), splashParam, null);
                    } else {
                        nativeAdManager.loadMsg(splashParam);
                    }
                    // Cleared so that a later success callback does not load the same splash
                    // again.
                    splashParam = null;
                }
                for (Map.Entry<String, AdConfig2> e : adParamMap.entrySet()) {
                    AdConfig2 adConfig = e.getValue();
                    if (adConfig != null) {
                        // loadAD now finds the SDK initialised, so it dispatches straight to a
                        // controller instead of parking the config again.
                        loadAD(adConfig);
                    }
                }
                // The map is cleared after the loop, not inside it, because removing from a
                // HashMap while iterating its entrySet throws ConcurrentModificationException.
                adParamMap.clear();
            }
        });
        return true;
    }

    /**
     * Starts initialisation only if it has not already succeeded; the result arrives through the
     * callback that init installed.
     */
    public void initSDK(AdInitParams params) {
        if (!SdkInitManager.getInstance().isInitSuccess()) {
            String appId = params.getAppId();
            SdkInitManager.getInstance().init(AdManager.instance().getApplication(), appId);
        }
    }

    /**
     * Null configs are ignored, and an ad type matching no branch is dropped without notifying
     * anyone.
     */
    public void loadAD(AdConfig2 adConfig) {
        if (adConfig == null) {
            return;
        }
        // Parking here does not start SDK initialisation itself; something else, such as initSDK
        // or openSplash, must trigger it.
        if (!SdkInitManager.getInstance().isInitSuccess()) {
            Log.i(StringDecryptor.decode(new byte[]{}, 201), TAG + StringDecryptor.decode(new byte[]{}, 24) + adConfig.getAdType());
            adParamMap.put(adConfig.getKey(), adConfig);
            return;
        }
        String adType = adConfig.getAdType();
        Log.i(StringDecoder.decode(new byte[]{}, 22), TAG + StringDecoder.decode(new byte[]{}, 240) + adType);
        if (adType.equals(StringDecoder.decode(new byte[]{}, 38))) {
            bannerController.loadBanner(adConfig);
        } else if (adType.equals(StringDecryptor.decode(new byte[]{}, 175))
                || adType.equals(StringDecoder.decode(new byte[]{}, 244))
                || adType.equals(StringDecoder.decode(new byte[]{}, 155))) {
            nativeAdManager2.loadAD(adConfig);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 203))) {
            floatIconAdManager.loadIconAD(adConfig);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 75))
                || adType.equals(StringDecoder.decode(new byte[]{}, 248))) {
            nativeAdManager.loadMsg(adConfig);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 32))) {
            // This type goes to no controller: the config is only marked as requested and told it
            // is loading.
            adConfig.markRequested();
            adConfig.notifyLoading();
        } else if (adType.equals(StringDecryptor.decode(new byte[]{}, 176))) {
            rewardVideoManager.loadVideo(adConfig);
        } else if (adType.equals(StringDecryptor.decode(new byte[]{}, 1))
                || adType.equals(StringDecoder.decode(new byte[]{}, 209))) {
            interstitialAdHandler.loadAd(adConfig);
        }
    }

    /**
     * Only the reward-video manager takes part in back handling; its answer is returned unchanged.
     */
    public boolean onBackPressed() {
        return rewardVideoManager.onBackPressed();
    }

    /**
     * Only two of the seven controllers receive destroy.
     */
    public void onDestroy() {
        nativeAdManager2.onDestroy();
        floatIconAdManager.onDestroy();
    }

    /**
     * Pause reaches four controllers; the banner, float-icon and interstitial controllers are not
     * told.
     */
    public void onPause() {
        AppLog.logMessage(StringDecoder.decode(new byte[]{}, 255), TAG + StringDecoder.decode(new byte[]{}, 4));
        rewardVideoManager.onPause();
        splashAdLoader.onPause();
        nativeAdManager2.onPause();
        nativeAdManager.onPause();
    }

    /**
     * Resume reaches the same four controllers as onPause, in the same order.
     */
    public void onResume() {
        AppLog.logMessage(StringDecryptor.decode(new byte[]{}, 31), TAG + StringDecryptor.decode(new byte[]{}, 12));
        rewardVideoManager.onResume();
        splashAdLoader.onResume();
        nativeAdManager2.onResume();
        nativeAdManager.onResume();
    }

    /**
     * 打开广告
     */
    public void openAD(AdConfig2 adConfig, AdListener listener) {
        String adType = adConfig.getAdType();
        Log.i(StringDecoder.decode(new byte[]{}, 174), TAG + StringDecoder.decode(new byte[]{}, 60) + adType + StringDecryptor.decode(new byte[]{}, 115) + adConfig.getSourceId());
        if (adType.equals(StringDecryptor.decode(new byte[]{}, 190))) {
            splashAdLoader.loadSplash(adConfig.getKey(), adConfig, listener);
        } else if (adType.equals(StringDecryptor.decode(new byte[]{}, 137))) {
            bannerController.openBanner(adConfig, listener);
        } else if (adType.equals(StringDecryptor.decode(new byte[]{}, 224))) {
            nativeAdManager.openSplash(adConfig, listener);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 57))) {
            rewardVideoManager.openVideo(adConfig, listener);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 103))
                || adType.equals(StringDecoder.decode(new byte[]{}, 169))) {
            interstitialAdHandler.showCachedAd(adConfig, listener);
        } else if (adType.equals(StringDecryptor.decode(new byte[]{}, 254))) {
            floatIconAdManager.openIconAd(adConfig, listener);
        }
    }

    /**
     * testDeviceId is not read; before initialisation the config is parked, given an extra
     * parameter and used to supply the app id that starts init.
     */
    public void openSplash(AdConfig2 adConfig, String testDeviceId) {
        if (!SdkInitManager.getInstance().isInitSuccess()) {
            this.splashParam = adConfig;
            adConfig.setParam(StringDecryptor.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 52));
            SdkInitManager.getInstance().init(AdManager.instance().getApplication(), adConfig.getAppId());
        } else if (TextUtils.equals(adConfig.getAdType(), StringDecoder.decode(new byte[]{}, 86))) {
            splashAdLoader.loadSplash(adConfig.getKey(), adConfig, null);
        } else {
            nativeAdManager.loadMsg(adConfig);
        }
    }

    /**
     * Builds a config from the four arguments plus two fixed entries, then chooses the loader by
     * showFrom rather than by ad type, unlike the other overload.
     */
    public void openSplash(String adTag, String appId, String adId, String showFrom) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 50), adTag);
        params.put(StringDecryptor.decode(new byte[]{}, 76), appId);
        params.put(StringDecryptor.decode(new byte[]{}, 11), adId);
        params.put(StringDecryptor.decode(new byte[]{}, 5), showFrom);
        params.put(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 32));
        params.put(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 214));
        AdConfig2 adConfig = new AdConfig2(params);
        // Before initialisation only the config is parked, with no extra parameter, and init
        // starts with the given appId.
        if (!SdkInitManager.getInstance().isInitSuccess()) {
            splashParam = adConfig;
            SdkInitManager.getInstance().init(AdManager.instance().getApplication(), appId);
            return;
        }
        if (showFrom.equals(StringDecryptor.decode(new byte[]{}, 71))) {
            splashAdLoader.loadSplash(adTag, adConfig, null);
        } else {
            // Recreates the native manager if init has not created it; the splash loader gets no
            // such guard.
            if (nativeAdManager == null) {
                nativeAdManager = new NativeAdManager();
            }
            nativeAdManager.loadMsg(adConfig);
        }
    }

    @Override
    public String getName() {
        // Returns the same TAG used as the log prefix.
        return TAG;
    }

    /** A request that has not been loaded yet is loaded. */
    @Override
    public void checkAD(AdConfig2 adConfig) {
        // A config that is new but arrives before initialisation is parked by loadAD rather than
        // loaded.
        if (adConfig.getState() == AdConfig2.STATE_NEW) {
            loadAD(adConfig);
        }
    }
}
