package ad.data;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import ad.sdk.adapter.data.AdListener;
import ad.sdk.adapter.nativead.AdClickType;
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
    private final Map<Activity, Map<String, FrameLayout>> containers = new WeakHashMap<>();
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
        Map<String, FrameLayout> layers = containers.get(activity);
        if (layers == null) {
            layers = new HashMap<>();
            containers.put(activity, layers);
        }
        FrameLayout layer = layers.get(name);
        if (layer == null) {
            layer = new FrameLayout(activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(layer, new ViewGroup.LayoutParams(-1, -1));
            layers.put(name, layer);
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
