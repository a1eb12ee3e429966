/*
 * Connects the host app's analytics layer to the SolarEngine SDK. init registers two
 * AnalyticsManager listeners: one starts the SDK when its result is empty or equals a decoded
 * value, and the other forwards events whose key matches a decoded constant into handleEvent.
 * handleEvent queues events in pendingEvents until SDK initialization reports success, and tracks
 * them directly after that. Every handled event also passes through reportOnce, which sends it to
 * AdClickHelper at most once per event name, remembered in MmkvStore. Attribution results from the
 * SDK are stored by applyAttribution and handed to SdkBridge, after which the static finish
 * listener is notified.
 */
package com.solrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.consent.config.SdkBridge;
import app.sdk.core.common.ad.AdClickHelper;
import app.sdk.core.common.ad.listener.AdListener;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.EventConfig;
import ad.sdk.util.thread.MmkvStore;
import ad.sdk.util.thread.StringConstants;
import app.stats.AnalyticsManager;
import app.stats.SdkAdapter;
import analytics.session.ResultCallback2;
import analytics.session.ResultListener;

import org.json.JSONObject;

/**
 * Per-instance state is initialized and pendingEvents, while finishListener is static and shared
 * by every instance, so whichever listener was set last receives each onFinish.
 */
public class SolarEngineAdapter extends SdkAdapter {
    private static AdListener finishListener;
    public static final String TAG = null;

    /**
     * Set to true only inside the initialization callback when the code is 0; until then
     * handleEvent queues events instead of tracking them.
     */
    public boolean initialized = false;
    // Events raised before the SDK finished initializing; flushed once it has.
    private List<String> pendingEvents = new ArrayList<>();

    /**
     * Returns false for null or empty input. If the id starts with one decoded prefix, only the
     * first character is dropped and the rest must match one decoded pattern; otherwise the whole
     * id must match a different pattern.
     */
    private boolean isValidId(String id) {
        boolean valid;
        if (TextUtils.isEmpty(id)) {
            valid = false;
        } else {
            if (id.startsWith(StringDecryptor.decode(new byte[]{}, 11))) {
                String substring = id.substring(1, id.length());
                valid = substring.matches(StringDecoder.decode(new byte[]{}, 166));
            } else {
                valid = id.matches(StringDecoder.decode(new byte[]{}, 7));
            }
        }
        return valid;
    }

    /**
     * Routes one incoming event name: an optional rewrite for one specific name, then either
     * queueing or tracking, then the once-per-name report.
     */
    private void handleEvent(String eventName) {
        String eventValue = eventName;
        if (eventValue.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 151))) {
            // A nonzero int under this key stops the event here: it is logged and neither tracked
            // nor reported.
            if (MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 189), 0) != 0) {
                AppLog2.logDebugTrace(StringDecryptor.decode(new byte[]{}, 91), StringDecryptor.decode(new byte[]{}, 156));
                return;
            }
            // The matched name is replaced by another decoded name, and a 1 is written to storage
            // before the event continues.
            eventValue = StringDecryptor.decode(new byte[]{}, 54);
            MmkvStore.putInt(StringDecryptor.decode(new byte[]{}, 60), 1);
        }
        // Example: an event arriving before a successful initialization is appended to
        // pendingEvents and replayed later in arrival order, while one arriving afterwards goes
        // straight to trackSolarEvent.
        if (!this.initialized) {
            if (this.pendingEvents != null) {
                this.pendingEvents.add(eventValue);
            }
        } else {
            trackSolarEvent(eventValue);
        }
        // Runs whether or not the SDK is ready, so AdClickHelper reporting does not wait for
        // SolarEngine initialization.
        reportOnce(eventValue);
    }

    /**
     * Four decoded names are excluded outright. For any other name, a boolean stored under a
     * prefix plus the event name records that it was sent. That flag is written only after track
     * is called, so when AdClickHelper.instance is null nothing is recorded and a later call tries
     * again.
     */
    private void reportOnce(String event) {
        if (StringDecoder.decode(new byte[]{}, 21).equals(event)
                || StringDecryptor.decode(new byte[]{}, 148).equals(event)
                || StringDecryptor.decode(new byte[]{}, 172).equals(event)
                || StringDecryptor.decode(new byte[]{}, 47).equals(event)) {
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 53), StringDecryptor.decode(new byte[]{}, 26));
            return;
        }
        String key = StringDecryptor.decode(new byte[]{}, 246) + event;
        if (MmkvStore.getBoolean(key, false)) {
            String message = event + StringDecryptor.decode(new byte[]{}, 134);
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 132), message);
            return;
        }
        if (AdClickHelper.instance != null) {
            // The payload carries the event name with user id, device id, app version and package
            // name taken from Utils at the moment of reporting.
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, 233), event);
            String userId = Utils.getUserId();
            map.put(StringDecoder.decode(new byte[]{}, 227), userId);
            String deviceId = Utils.getDeviceId();
            map.put(StringDecryptor.decode(new byte[]{}, 166), deviceId);
            String appVersion = Utils.getAppVersion();
            map.put(StringDecryptor.decode(new byte[]{}, 61), appVersion);
            String packageName = Utils.getPackageName();
            map.put(StringDecoder.decode(new byte[]{}, 174), packageName);
            AdClickHelper.instance.track(SdkBridge.getInstance().getContext(), StringDecryptor.decode(new byte[]{}, 57), map);
            MmkvStore.putBoolean(key, true);
        }
    }

    /**
     * Static pass-throughs let the anonymous callbacks and the listeners in init reach the private
     * methods through an explicit adapter instance.
     */
    public static void dispatchEvent(SolarEngineAdapter solarEngineAdapter, String eventName) {
        solarEngineAdapter.handleEvent(eventName);
    }

    public static void reportEvent(SolarEngineAdapter solarEngineAdapter, String event) {
        solarEngineAdapter.reportOnce(event);
    }

    public static void startSdk(SolarEngineAdapter solarEngineAdapter, Context context, String appId) {
        solarEngineAdapter.initSolarEngine(context, appId);
    }

    /**
     * Sets the channel, builds the config, optionally attaches the attribution listener, then
     * starts initialization. The attribution listener has to be set on the config before
     * initialize receives it.
     */
    private void initSolarEngine(Context context, String appId) {
        String channelStr = Utils.getChannel();
        SolarEngineManager.getInstance().setChannel(channelStr);
        String channelResult = StringDecryptor.decode(new byte[]{}, 63);
        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 136), channelResult + channelStr);
        // Debug mode is on only when Utils.getDebugMode() returns exactly 1; any other value,
        // including 0, means off.
        boolean isDebug = Utils.getDebugMode() == 1;
        String modelResult = StringDecryptor.decode(new byte[]{}, 132);
        AppLog2.logDebugTrace(StringDecryptor.decode(new byte[]{}, 171), modelResult + isDebug);
        SolarEngineConfig config = new SolarEngineConfig
                .Builder()
                .logEnabled()
                .enable2GReporting(true)
                .isDebugModel(isDebug)
                .build();
        // The attribution listener is attached only while this stored flag is false. When the flag
        // is true the finish listener is notified at once instead.
        if (!MmkvStore.getBoolean(StringDecryptor.decode(new byte[]{}, 206), false)) {
            config.setOnAttributionListener(new OnAttributionListener() {
                @Override
                public void onAttributionFail(int errorCode) {
                    String codeResult = StringDecryptor.decode(new byte[]{}, 43);
                    AppLog2.logDebugTrace(StringDecryptor.decode(new byte[]{}, 244), codeResult + errorCode);
                    // On failure, falls back to any attribution the SDK already holds. If there is
                    // none, the finish listener is still notified so its owner is not left
                    // waiting.
                    JSONObject attribution = SolarEngineManager.getInstance().getAttribution();
                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 66) + attribution);
                    if (attribution != null) {
                        SolarEngineAdapter.applyAttributionFrom(SolarEngineAdapter.this, attribution);
                    } else if (SolarEngineAdapter.getFinishListener() != null) {
                        SolarEngineAdapter.getFinishListener().onFinish();
                    }
                }

                @Override
                public void onAttributionSuccess(JSONObject attribution) {
                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 227) + attribution);
                    SolarEngineAdapter.applyAttributionFrom(SolarEngineAdapter.this, attribution);
                }
            });
        } else if (SolarEngineAdapter.getFinishListener() != null) {
            SolarEngineAdapter.getFinishListener().onFinish();
        }
        // Success and failure are both reported through the callback code. pendingEvents is read
        // only here, on success.
        SolarEngineManager.getInstance().initialize(context, appId, config, new OnInitializationCallback() {
            @Override
            public void onInitializationCompleted(int code) {
                // Only code 0 counts as success. Any other code is logged, initialized stays
                // false, and queued events remain in pendingEvents.
                if (code == 0) {
                    // This report goes through reportOnce, so it is sent at most once per install
                    // even if initialization succeeds again.
                    SolarEngineAdapter.reportEvent(SolarEngineAdapter.this, StringDecoder.decode(new byte[]{}, 186));
                    SolarEngineAdapter.this.initialized = true;
                    String distinctId = SolarEngineManager.getInstance().getDistinctId();
                    StringBuilder inner = new StringBuilder().append(StringDecoder.decode(new byte[]{}, 183)).append(code).append(StringDecryptor.decode(new byte[]{}, 83)).append(distinctId);
                    AppLog2.logDebugTrace(StringDecryptor.decode(new byte[]{}, 92), inner.toString());
                    // Replays queued events in insertion order and then clears the list. Because
                    // initialized is already true, new events skip the queue from this point.
                    if (SolarEngineAdapter.getPendingEvents(SolarEngineAdapter.this) != null && SolarEngineAdapter.getPendingEvents(SolarEngineAdapter.this).size() > 0) {
                        for (String pendingEvent : (List<String>) SolarEngineAdapter.getPendingEvents(SolarEngineAdapter.this)) {
                            SolarEngineAdapter.sendSolarEvent(SolarEngineAdapter.this, pendingEvent);
                        }
                        SolarEngineAdapter.getPendingEvents(SolarEngineAdapter.this).clear();
                        return;
                    }
                    return;
                }
                String message = StringDecoder.decode(new byte[]{}, 120) + code;
                AppLog2.logDebugTrace(StringDecryptor.decode(new byte[]{}, 57), message);
            }
        });
    }

    public static List getPendingEvents(SolarEngineAdapter solarEngineAdapter) {
        return solarEngineAdapter.pendingEvents;
    }

    public static void sendSolarEvent(SolarEngineAdapter solarEngineAdapter, String eventName) {
        solarEngineAdapter.trackSolarEvent(eventName);
    }

    /**
     * Two decoded names map to SolarEngine's register and purchase models with fixed arguments
     * (amount 1.0, counts 1). Every other name becomes a custom event with no properties. Any
     * Throwable is printed and swallowed, so a failing track never reaches handleEvent or the init
     * callback.
     */
    private void trackSolarEvent(String eventName) {
        String eventNameValue = eventName;
        String TAG = StringDecoder.decode(new byte[]{}, 169);
        try {
            AppLog2.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 238) + eventNameValue);
            if (eventNameValue.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 145))) {
                SERegisterEventModel eventModel = new SERegisterEventModel(
                        StringDecryptor.decode(new byte[]{}, 29),
                        StringDecryptor.decode(new byte[]{}, 167),
                        null
                );
                SolarEngineManager.getInstance().trackAppRegister(eventModel);
            } else if (eventNameValue.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 104))) {
                SEPurchaseEventModel eventModel2 = new SEPurchaseEventModel(
                        "", 1.0,
                        StringDecoder.decode(new byte[]{}, 61),
                        "", "", "", 1, 1, "", null
                );
                SolarEngineManager.getInstance().trackPurchase(eventModel2);
            } else {
                SECustomEventModel eventModel3 = new SECustomEventModel(eventNameValue, null, null);
                SolarEngineManager.getInstance().track(eventModel3);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Reads five string fields from the attribution JSON, stores the three ids that pass
     * isValidId, hands the channel and one id to SdkBridge, notifies the finish listener, then
     * sets a completion flag.
     */
    private void applyAttribution(JSONObject attribution) {
        String TAG = StringDecoder.decode(new byte[]{}, 165);
        try {
            AppLog2.logDebugTrace(TAG, StringDecoder.decode(new byte[]{}, 3) + attribution);
            if (attribution == null) {
                return;
            }
            // optString returns an empty string for absent keys, and isValidId rejects empty
            // strings, so missing ids are never written to storage.
            String id = attribution.optString(StringDecoder.decode(new byte[]{}, 151));
            String optString2 = attribution.optString(StringDecryptor.decode(new byte[]{}, 55));
            String optString3 = attribution.optString(StringDecryptor.decode(new byte[]{}, 145));
            String optString4 = attribution.optString(StringDecryptor.decode(new byte[]{}, 69));
            String channel = attribution.optString(StringDecoder.decode(new byte[]{}, 148));
            // One specific decoded channel value is swapped for another decoded value before it
            // reaches SdkBridge. Any other channel passes through unchanged.
            if (TextUtils.equals(StringDecryptor.decode(new byte[]{}, 201), channel)) {
                channel = StringDecryptor.decode(new byte[]{}, 81);
            }
            if (isValidId(optString3)) {
                MmkvStore.putString(StringConstants.stringAt143, optString3);
            }
            if (isValidId(optString4)) {
                MmkvStore.putString(StringConstants.stringAt46, optString4);
            }
            if (isValidId(optString2)) {
                MmkvStore.putString(StringConstants.stringAt84, optString2);
            }
            MmkvStore.putInt(StringDecryptor.decode(new byte[]{}, 124), 1);
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 102));
            // The third argument is always 0 from this path.
            SdkBridge.getInstance().setAttribution(channel, id, 0);
            // Notified after storage and SdkBridge are updated, so a listener that reads those
            // values sees the new attribution.
            if (getFinishListener() != null) {
                getFinishListener().onFinish();
                AppLog2.logDebugTrace(StringDecryptor.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 213));
            }
            // Written last, so an exception earlier in the method leaves this flag unset.
            MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 224), true);
        } catch (Throwable th) {
            th.printStackTrace();
            AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 161) + th);
        }
    }

    /**
     * Static and replaced on each call. Passing null turns off notification, since every caller
     * checks for null before calling onFinish.
     */
    public static void setFinishListener(AdListener adListener) {
        finishListener = adListener;
    }

    public static AdListener getFinishListener() {
        return finishListener;
    }

    public static void applyAttributionFrom(SolarEngineAdapter solarEngineAdapter, JSONObject attribution) {
        solarEngineAdapter.applyAttribution(attribution);
    }

    /**
     * The SdkAdapter event, lifecycle and pay callbacks do nothing here. Events reach this adapter
     * only through the AnalyticsManager listeners registered in init.
     */
    @Override
    public void event(Context context, String event) {
    }

    @Override
    public void event(Context context, String event, String params) {
    }

    @Override
    public void event(Context context, String event, HashMap<String, String> params) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void pay(double amount, double price, int count) {
    }

    @Override
    public void pay(double amount, String orderId, int count, double price, int currency) {
    }

    /**
     * Returns true as soon as the listeners are registered. SDK startup waits until the first
     * listener receives an empty or matching result.
     */
    @Override
    public boolean init(Context context) {
        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 171));
        Utils.registerPlugin(StringDecoder.decode(new byte[]{}, 184), StringDecryptor.decode(new byte[]{}, 172));
        AnalyticsManager.shared().addListener(new ResultListener() {
            @Override
            public void onResult(String data) {
                AppLog2.logDebugTrace(StringDecryptor.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 181) + data);
                if (TextUtils.isEmpty(data) || TextUtils.equals(StringDecryptor.decode(new byte[]{}, 111), data)) {
                    // The app id passed to preInit and to startSdk is read through
                    // EventConfig.getMetaData with a decoded key.
                    String metaData = EventConfig.getMetaData(SdkBridge.getInstance().getContext(), StringDecryptor.decode(new byte[]{}, 119));
                    // preInit is called before startSdk, so it runs ahead of the full initialize
                    // with the same context and id.
                    SolarEngineManager.getInstance().preInit(context, metaData);
                    String appIdResult = StringDecryptor.decode(new byte[]{}, 207);
                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 200), appIdResult + metaData);
                    SolarEngineAdapter.startSdk(SolarEngineAdapter.this, context, metaData);
                }
            }
        });
        // Listens under a decoded name. Callbacks are dispatched only when their key equals a
        // decoded constant, and all others are logged and ignored.
        AnalyticsManager.shared().addListener(StringDecryptor.decode(new byte[]{}, 217), new ResultCallback2() {
            @Override
            public void onCallBack(String key, String eventName) {
                StringBuilder inner = new StringBuilder().append(StringDecoder.decode(new byte[]{}, 110)).append(key).append(StringDecoder.decode(new byte[]{}, 55)).append(eventName);
                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 61), inner.toString());
                if (key.equals(StringDecoder.decode(new byte[]{}, 118))) {
                    SolarEngineAdapter.dispatchEvent(SolarEngineAdapter.this, eventName);
                }
            }
        });
        return true;
    }
}
