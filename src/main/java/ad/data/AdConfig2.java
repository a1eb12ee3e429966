/*
 * Keeps one ad request's values in a string map and its progress in a state field. Most getters
 * read that map by one of the key constants, several under different names for the same value, and
 * the numeric getters parse with a fallback. Most of the reporting methods funnel into step, which
 * sets the state for the actions that have one and forwards the action to AdManager.onAdStep.
 * closeAd adds a dismiss callback that runs once on top of that. The static methods report steps
 * that belong to no request object.
 */
package ad.data;

import java.util.HashMap;
import java.util.Map;

import ad.sdk.adapter.nativead.NativeAdInfo;

/**
 * One ad request of the game: the position's settings (a map of values read by name) and the
 * state of its load, show, click and close, each step reported to {@link AdManager}, which hands
 * it on to the listener the game set there.
 */
public class AdConfig2 {

    /** Priority of the entries that get their own label. */
    public static final int SPECIAL_PRIORITY = 1;

    /** Names of the values of a request. */
    public static final String KEY_AD_ID = "adId";
    /**
     * Keys into params. The getters below read them, and each returns an empty string when the key
     * is absent.
     */
    public static final String KEY_AD_TYPE = "adType";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_POS_ID = "posId";
    public static final String KEY_SOURCE_ID = "sourceId";
    public static final String KEY_SOURCE_KEY = "sourceKey";
    public static final String KEY_SOURCE_NAME = "sourceName";
    public static final String KEY_POSITION = "position";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_LAYOUT = "layout";
    public static final String KEY_MODE = "mode";
    public static final String KEY_LOAD_TYPE = "loadType";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_TEMPLATE = "template";
    public static final String KEY_DISPLAY = "display";
    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_APP_COMPANY = "appCompany";
    public static final String KEY_APP_VERSION = "appVersion";

    /** The steps of a request, as reported. */
    public static final class AdConstants {
        /**
         * Action numbers passed through step to the listener. Only LOADING, READY, FAILED,
         * SHOW_FAILED, SHOW and CLOSE change the state; CLICK, SKIP and DISMISS are forwarded
         * only.
         */
        public static final int ACTION_LOADING = 0;
        public static final int ACTION_READY = 1;
        public static final int ACTION_FAILED = 2;
        public static final int ACTION_SHOW = 3;
        public static final int ACTION_SHOW_FAILED = 4;
        public static final int ACTION_CLICK = 5;
        public static final int ACTION_CLOSE = 6;
        public static final int ACTION_SKIP = 7;
        public static final int ACTION_DISMISS = 8;
        /**
         * Other names for the same numbers: SHOW is 3, CLICK is 5 and CLOSE is 6.
         */
        public static final int SHOW = ACTION_SHOW;
        public static final int CLICK = ACTION_CLICK;
        public static final int CLOSE = ACTION_CLOSE;
        public static final int ERROR_IMAGE = 101;
        public static final int ERROR_RENDER = 102;
        public static final int TYPE_POPUP = 201;

        private AdConstants() {
        }
    }

    /** Told when the shown ad is dismissed by its request. */
    public interface AdRequestCallback {
        void onAdDismiss();
    }

    /**
     * step maps actions to states as follows: LOADING to 1, READY to 2, FAILED and SHOW_FAILED to
     * 3, SHOW to 4, and CLOSE to 5.
     */
    public static final int STATE_NEW = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_SHOWN = 4;
    public static final int STATE_CLOSED = 5;

    private final HashMap<String, String> params = new HashMap<>();
    /**
     * Separate overrides that getExtra checks before params. getPayload does not include them.
     */
    private final HashMap<String, String> extras = new HashMap<>();
    private int state = STATE_NEW;
    private String errorMessage = "";
    private AdRequestCallback closeCallback;
    private NativeAdInfo nativeAdInfo;

    /**
     * The caller's entries are copied in, so a later change to that map does not reach this
     * request. A null map gives an empty request.
     */
    public AdConfig2(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    // ---- values ----

    public String getParam(String key) {
        // A missing key gives an empty string, never null, so callers can trim or parse the result
        // directly.
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public String getStringParam(String key) {
        return getParam(key);
    }

    public String getConfigString(String key) {
        return getParam(key);
    }

    public void setValue(String key, String value) {
        setParam(key, value);
    }

    public String getExtra(String key) {
        String value = extras.get(key);
        // An extra wins over a param with the same key. A key absent from both yields an empty
        // string.
        return value != null ? value : getParam(key);
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public HashMap<String, String> getExtraParams() {
        // Returns the live map, so puts made through it are seen by getExtra.
        return extras;
    }

    public void putParam(String key, String value) {
        setParam(key, value);
    }

    public int getIntParam(String key) {
        return intParam(key, 0);
    }

    public String getTemplate() {
        return getParam(KEY_TEMPLATE);
    }

    public String getDisplayInfo() {
        return getParam(KEY_DISPLAY);
    }

    public String getSlot(String key) {
        return getParam(key);
    }

    public int getDisplayDelayValue(String key) {
        return intParam(key, 0);
    }

    private int intParam(String key, int def) {
        try {
            // The value is trimmed before parsing, so " 12 " gives 12. An empty value, "abc",
            // "1.5" or a number too large for an int throws NumberFormatException and gives def.
            return Integer.parseInt(getParam(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int getAdId() {
        // Returns -1 when adId is absent or not an integer. AdManager.addAdParam keys requests by
        // this value, so such requests share the -1 slot.
        return intParam(KEY_AD_ID, -1);
    }

    public int getId() {
        return getAdId();
    }

    public int getMsgId() {
        return getAdId();
    }

    /** The game's request of this ad: its ad id, -1 for an ad shown without one. */
    public int getRequestId() {
        return getAdId();
    }

    /** The ad position the SDK is asked for. */
    public String getKey() {
        return getPosId();
    }

    public String getAdType() {
        return getParam(KEY_AD_TYPE);
    }

    public String getAppId() {
        return getParam(KEY_APP_ID);
    }

    public String getPosId() {
        return getParam(KEY_POS_ID);
    }

    public String getCodeId() {
        return getPosId();
    }

    public String getSourceId() {
        return getParam(KEY_SOURCE_ID);
    }

    public String getSourceKey() {
        return getParam(KEY_SOURCE_KEY);
    }

    public String getSourceName() {
        return getParam(KEY_SOURCE_NAME);
    }

    public String getPosition() {
        return getParam(KEY_POSITION);
    }

    public String getPositionName() {
        return getPosition();
    }

    public String getPlacement() {
        return getPosition();
    }

    public String getPlatformName() {
        return getParam(KEY_PLATFORM);
    }

    public String getChannelName() {
        return getParam(KEY_CHANNEL);
    }

    public int getOpenType() {
        return intParam(KEY_OPEN_TYPE, 0);
    }

    public int getLayoutType() {
        return intParam(KEY_LAYOUT, 0);
    }

    public int getMode() {
        return intParam(KEY_MODE, 0);
    }

    public int getLoadType() {
        return intParam(KEY_LOAD_TYPE, 0);
    }

    public int getAreaWidth() {
        // Returns -1 when no usable width is set, which keeps it apart from an explicit 0; the
        // same holds for the height below.
        return intParam(KEY_WIDTH, -1);
    }

    public int getAreaHeight() {
        return intParam(KEY_HEIGHT, -1);
    }

    public String getLogPrefix() {
        // For adType "banner" and adId "7" this gives "[banner:7] ". With no adId it gives
        // "[banner:-1] ".
        return "[" + getAdType() + ":" + getAdId() + "] ";
    }

    public int getState() {
        return state;
    }

    /** The request's values, as the text of a JSON object (what the native side is told back). */
    public String getPayload() {
        // Built from params only; extras are left out.
        return new org.json.JSONObject(params).toString();
    }

    /** The ad id of a request of the game; -1 for an ad shown without one (reported by source). */
    public int getErrorCode() {
        return getAdId();
    }

    public int getCode() {
        return getAdId();
    }

    /** The failure's message (the failing step's number where it came with none); empty while the request has not failed. */
    public String getErrorMessage() {
        return errorMessage;
    }

    // ---- the loaded ad ----

    public void setNativeAdInfo(NativeAdInfo info) {
        // A null info clears the loaded ad without reporting anything. A non-null info reports
        // READY.
        nativeAdInfo = info;
        onLoaded(info != null);
    }

    public NativeAdInfo getNativeAdInfo() {
        return nativeAdInfo;
    }

    public void setCloseCallback(AdRequestCallback callback) {
        closeCallback = callback;
    }

    // ---- steps ----

    private void step(int action, String code, String message) {
        switch (action) {
            case AdConstants.ACTION_LOADING:
                state = STATE_LOADING;
                break;
            case AdConstants.ACTION_READY:
                state = STATE_READY;
                break;
            case AdConstants.ACTION_FAILED:
            case AdConstants.ACTION_SHOW_FAILED:
                state = STATE_FAILED;
                // A null or empty message is replaced by the action number, so a load failure
                // without a message stores "2" and a show failure stores "4".
                errorMessage = message == null || message.isEmpty() ? String.valueOf(action) : message;
                break;
            case AdConstants.ACTION_SHOW:
                state = STATE_SHOWN;
                break;
            case AdConstants.ACTION_CLOSE:
                state = STATE_CLOSED;
                break;
            default:
                break;
        }
        // Called for every action, including those the switch leaves the state alone for.
        AdManager.instance().onAdStep(this, action, code, message);
    }

    public void markRequested() {
        // Clears only the message; the state stays as it was.
        errorMessage = "";
    }

    public void notifyLoading() {
        step(AdConstants.ACTION_LOADING, "", "");
    }

    /** The load came back; a fill is reported by {@link #setNativeAdInfo} or the ready calls. */
    public void onLoaded() {
        // Sets the state to LOADING without reporting anything to AdManager.
        state = STATE_LOADING;
    }

    private void onLoaded(boolean filled) {
        if (filled) {
            step(AdConstants.ACTION_READY, "", "");
        }
    }

    public void handleReady() {
        step(AdConstants.ACTION_READY, "", "");
    }

    public void reportReady() {
        handleReady();
    }

    public void reportLoaded() {
        // Skips a second READY report when the request is already ready.
        if (state != STATE_READY) {
            handleReady();
        }
    }

    public void notifyFailed(String tag, String reason, String code, String message) {
        // An empty message falls back to reason. When both are empty, step stores "2". The tag is
        // not used.
        step(AdConstants.ACTION_FAILED, code, message.isEmpty() ? reason : message);
    }

    public void reportFailure(String tag, String reason, String code, String message) {
        notifyFailed(tag, reason, code, message);
    }

    public void reportFail(String tag, String reason, String code, String message) {
        notifyFailed(tag, reason, code, message);
    }

    public void handleError(String tag, String reason, String code, String message) {
        notifyFailed(tag, reason, code, message);
    }

    public void reportLoadFail(String code, String message) {
        step(AdConstants.ACTION_FAILED, code, message);
    }

    public void fail(String code, String message) {
        reportLoadFail(code, message);
    }

    public void reportError(String tag, String message) {
        // The tag is ignored, and the code is sent as empty.
        step(AdConstants.ACTION_FAILED, "", message);
    }

    public void reportError(String tag, String reason, String code, String message) {
        notifyFailed(tag, reason, code, message);
    }

    public void reportShowFail(String code, String message) {
        step(AdConstants.ACTION_SHOW_FAILED, code, message);
    }

    public void notifyRenderFailed(String tag, String reason, String code, String message) {
        // Same fallback as notifyFailed, but reported as SHOW_FAILED, so with both texts empty the
        // stored message is "4".
        step(AdConstants.ACTION_SHOW_FAILED, code, message.isEmpty() ? reason : message);
    }

    public void handleShow() {
        step(AdConstants.ACTION_SHOW, "", "");
    }

    public void reportShow() {
        handleShow();
    }

    public void reportShowed() {
        // Skips a second SHOW report while the request is already in the shown state.
        if (state != STATE_SHOWN) {
            handleShow();
        }
    }

    public void handleClick() {
        step(AdConstants.ACTION_CLICK, "", "");
    }

    public void reportClick() {
        handleClick();
    }

    public void reportEvent(String tag, String event, String code, String message) {
        // The event goes out as the listener's code with action -1, through onAdEvent rather than
        // step, so the state does not change. The tag and code arguments are not used.
        AdManager.instance().onAdEvent(this, event, message);
    }

    public void trackEvent(String event, String value) {
        AdManager.instance().onAdEvent(this, event, value);
    }

    public void handleSkip() {
        // SKIP is reported first. It changes no state, so the close that follows still passes
        // closeAd's guard.
        step(AdConstants.ACTION_SKIP, "", "");
        closeAd();
    }

    /** Closes the shown ad: its request reports the close and its dismiss callback runs. */
    public void closeAd() {
        // A second call reports nothing. Only reset or another state change reopens the request
        // for closing.
        if (state == STATE_CLOSED) {
            return;
        }
        step(AdConstants.ACTION_CLOSE, "", "");
        AdRequestCallback callback = closeCallback;
        // The callback is cleared before it runs, so each setCloseCallback leads to at most one
        // onAdDismiss.
        closeCallback = null;
        if (callback != null) {
            callback.onAdDismiss();
        }
    }

    public void release() {
        closeAd();
        // The ad info is dropped after the close is reported, so getNativeAdInfo returns null from
        // then on.
        nativeAdInfo = null;
    }

    public void dismiss() {
        closeAd();
    }

    /** The request of this ad id closes the shown one of another request object. */
    public void markClosed(AdConfig2 shown) {
        closeAd();
        // The identity check keeps this request from being closed through both paths.
        if (shown != null && shown != this) {
            shown.closeAd();
        }
    }

    /** Before a view renders the ad: the last failure is over. */
    public void prepare() {
        errorMessage = "";
    }

    /** A view shows the ad (again): its request can be closed again. */
    public void reset() {
        if (state == STATE_CLOSED) {
            // Only a closed request goes back to READY; a request in any other state keeps it.
            state = STATE_READY;
        }
    }

    public void applyDisplayMode() {
        // Rewrites mode as its parsed integer: "  2" becomes "2", and a missing or non-numeric
        // mode becomes "0".
        setParam(KEY_MODE, String.valueOf(getMode()));
    }

    // ---- reports of ads shown without a request of the game ----

    public static void report(String source, int action, int requestId) {
        // The request id travels as text in the id slot, with no config attached.
        AdManager.instance().onSourceStep(source, action, String.valueOf(requestId));
    }

    public static void report(String source, int action, String id) {
        AdManager.instance().onSourceStep(source, action, id);
    }

    public static void handleError(String source, int errorType, String message) {
        // The error type takes the action slot and the message takes the id slot.
        AdManager.instance().onSourceStep(source, errorType, message);
    }

    public static void request(String slot, int type, int loadType) {
        // The slot is reported as the source, the type as the action, and the load type as text in
        // the id slot.
        AdManager.instance().onSourceStep(slot, type, String.valueOf(loadType));
    }
}
