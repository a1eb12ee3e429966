package ad.data;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import ad.sdk.adapter.data.AdListener;
import ad.sdk.adapter.nativead.AdClickType;
import ad.view.helper.SdkInitManager;
import app.ads.nativeexpress.VivoAdManager2;
import app.consent.config.SdkBridge;

/**
 * The app side's hub of ads: the requests by ad id, the layers over the running game that ads are
 * shown in, and the listener that each request's steps (ready, failed, shown, clicked, closed) are
 * reported to.
 */
public class AdManager {

    /** Told each step of the ads: of a request of the game (config set) or of a source alone. */
    public interface AdStepListener {
        void onAdStep(AdConfig2 config, String source, int action, String code, String message);
    }

    private static final AdManager INSTANCE = new AdManager();

    private final SparseArray<AdConfig2> adParams = new SparseArray<>();
    private final Map<Activity, Map<String, WeakReference<FrameLayout>>> containers = new WeakHashMap<>();
    private AdStepListener stepListener;

    public static AdManager instance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return SdkBridge.getInstance().getApplication();
    }

    public Activity getTopActivity() {
        return SdkBridge.getInstance().getTopActivity();
    }

    public void setAdStepListener(AdStepListener listener) {
        stepListener = listener;
    }

    /** Keeps the request under its ad id, for the calls that name an ad by id. */
    public void addAdParam(AdConfig2 config) {
        adParams.put(config.getAdId(), config);
    }

    public AdConfig2 getAdParamById(int adId) {
        return adParams.get(adId);
    }

    /** The requests of a list of ad ids ("1,2"); ids without a request are left out. */
    public List<AdConfig2> parseAdParams(String adIds) {
        List<AdConfig2> list = new ArrayList<>();
        if (TextUtils.isEmpty(adIds)) {
            return list;
        }
        for (String id : adIds.split(",")) {
            try {
                AdConfig2 config = adParams.get(Integer.parseInt(id.trim()));
                if (config != null) {
                    list.add(config);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }

    /** The native ad loaded for the request, or null while it has none. */
    public AdClickType bindAdSource(AdConfig2 config) {
        return config.getNativeAdInfo();
    }

    /** The layer of that name over the top activity's content, made on first use. */
    public ViewGroup getAdContainer(String name) {
        Activity activity = getTopActivity();
        if (activity == null) {
            return new FrameLayout(getApplication());
        }
        Map<String, WeakReference<FrameLayout>> layers = containers.get(activity);
        if (layers == null) {
            layers = new HashMap<>();
            containers.put(activity, layers);
        }
        WeakReference<FrameLayout> ref = layers.get(name);
        FrameLayout layer = ref == null ? null : ref.get();
        if (layer == null) {
            layer = new FrameLayout(activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layers.put(name, new WeakReference<>(layer));
        }
        return layer;
    }

    /** Shows a rendered ad view in the layer of its render type. */
    public void attachView(View view, String renderType) {
        if (view.getParent() == null) {
            getAdContainer(renderType).addView(view);
        }
    }

    /** The host of an ad opened without one of the game's: the top activity's ad layer. */
    public AdListener createAdListener(final AdConfig2 config) {
        return new AdListener() {
            @Override
            public void addADView(View view, String tag) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                getAdContainer(tag).addView(view);
            }

            @Override
            public Activity getActivity() {
                return getTopActivity();
            }
        };
    }

    // ---- the calls of the game's native side (com.sdk.bridge.SdkFacade) ----

    /** Loads the ad of the game's position (the game facade's request of it) when it has none. */
    public void requestAd(String position) {
        app.launch.AdManager.getInstance().isAdReady(position);
    }

    /** Shows the ad of the game's position. */
    public void showAd(String position) {
        app.launch.AdManager.getInstance().openAd(position);
    }

    /** Closes the ad of the game's position. */
    public void closeAd(String position) {
        app.launch.AdManager.getInstance().closeAd(position);
    }

    /** Opens the requests of a list of ad ids ("1,2") through the ad router, each in the top activity's layer. */
    public void openAdFromString(String adIds) {
        for (AdConfig2 config : parseAdParams(adIds)) {
            VivoAdManager2.getInstance().openAD(config, createAdListener(config));
        }
    }

    /** Drops the loaded (timed-out) ads of a list of ad ids from the ad router's loaders. */
    public void checkAd(String adIds) {
        for (AdConfig2 config : parseAdParams(adIds)) {
            VivoAdManager2.getInstance().clearTimeOutAd(config);
        }
    }

    /** Sets a value of the request of that ad id; 0 (no ad id) sets it on every request. */
    public void updateAdParam(String key, boolean value, int adId) {
        for (int i = 0; i < adParams.size(); i++) {
            if (adId == 0 || adParams.keyAt(i) == adId) {
                adParams.valueAt(i).setParam(key, String.valueOf(value));
            }
        }
    }

    /** Hides (or shows again) the ad layers over the top activity. */
    public void setAdsHidden(boolean hidden) {
        Map<String, WeakReference<FrameLayout>> layers = containers.get(getTopActivity());
        if (layers != null) {
            for (WeakReference<FrameLayout> ref : layers.values()) {
                FrameLayout layer = ref.get();
                if (layer != null) {
                    layer.setVisibility(hidden ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    /** Shows the hidden ad layers (the banner's among them) again. */
    public void showBanner() {
        setAdsHidden(false);
    }

    /** A step of an ad of the position, reported to the listener as a step of that source. */
    public void onAdProgress(String position, int action) {
        onSourceStep(position, action, "");
    }

    /** A message of the native side, handed to the listener as an event of no request. */
    public void onAdMessage(String data) {
        AdStepListener listener = stepListener;
        if (listener != null) {
            listener.onAdStep(null, "", -1, "", data);
        }
    }

    /** 1 once the ad SDK is started, else 0. */
    public int getState() {
        return SdkInitManager.getInstance().isInitSuccess() ? 1 : 0;
    }

    /** The state of the request of that ad id; {@link AdConfig2#STATE_NEW} while there is none. */
    public int getAdStatus(int adId) {
        AdConfig2 config = adParams.get(adId);
        return config == null ? AdConfig2.STATE_NEW : config.getState();
    }

    /** Starts the ad SDK with the game's app id; true when the SDK runs (or starts) with it. */
    public boolean loadSource(AdInitParams params) {
        VivoAdManager2.getInstance().initSDK(params);
        return TextUtils.equals(SdkInitManager.getInstance().getAppId(), params.getAppId());
    }

    void onAdStep(AdConfig2 config, int action, String code, String message) {
        AdStepListener listener = stepListener;
        if (listener != null) {
            listener.onAdStep(config, config.getSourceName(), action, code, message);
        }
    }

    void onAdEvent(AdConfig2 config, String event, String value) {
        AdStepListener listener = stepListener;
        if (listener != null) {
            listener.onAdStep(config, config.getSourceName(), -1, event, value);
        }
    }

    void onSourceStep(String source, int action, String id) {
        AdStepListener listener = stepListener;
        if (listener != null) {
            listener.onAdStep(null, source, action, "", id);
        }
    }
}
