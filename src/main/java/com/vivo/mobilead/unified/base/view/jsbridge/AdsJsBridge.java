/*
 * Receives calls from the page's script and hands each one to the single Callback2 set on it.
 * Every annotated method takes one string, parses it as a JSON object, wraps it in an AdJsonConfig
 * and calls the matching callback method; AdWebView installs the callback and clears it on detach.
 * Each method copies the callback into a local before testing it, so a concurrent
 * setCallback(null) cannot null it between the check and the call. When no callback is set, the
 * string is not parsed at all.
 */
package com.vivo.mobilead.unified.base.view.jsbridge;

import android.webkit.JavascriptInterface;

import com.vivo.mobilead.util.LogUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsJsBridge {

    /**
     * One method per page request; each receives the parsed request, whose link and params the
     * receiver reads.
     */
    public interface Callback2 {

        void onVideoStateSet(AdJsonConfig adJsonConfig);

        void onTrackSent(AdJsonConfig adJsonConfig);

        void onWebviewClose(AdJsonConfig adJsonConfig);

        void onVideoCallbackRequested(AdJsonConfig adJsonConfig);

        void onVisibilityStateRegistered(AdJsonConfig adJsonConfig);

        void onAdsDataRequested(AdJsonConfig adJsonConfig);

        void onAdsConvert(AdJsonConfig adJsonConfig);

        void onVideoStateRegistered(AdJsonConfig adJsonConfig);
    }

    /**
     * Written from the host side and read on the script-calling thread; null turns every bridge
     * call into a no-op.
     */
    private Callback2 callback;

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Malformed JSON is logged and dropped, so the page gets no reply.
     */
    @JavascriptInterface
    public void adsConvert(String result) {
        try {
            Callback2 listener = callback;
            if (listener != null) {
                JSONObject json = new JSONObject(result);
                AdJsonConfig config = new AdJsonConfig(json);
                listener.onAdsConvert(config);
            }
        } catch (JSONException e) {
            LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 223), StringDecryptor.decryptString(new byte[]{}, 241), e);
        }

    }

    /**
     * Unlike the other methods, this one catches any Exception, so errors thrown inside
     * onAdsDataRequested are also logged instead of propagating back to the page's call.
     */
    @JavascriptInterface
    public void getAdsData(String result) {
        try {
            Callback2 listener = callback;
            if (listener != null) {
                JSONObject json = new JSONObject(result);
                AdJsonConfig config = new AdJsonConfig(json);
                listener.onAdsDataRequested(config);
            }
        } catch (Exception e) {
            LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 225), StringDecoder.decryptString(new byte[]{}, 130), e);
        }
    }

    @JavascriptInterface
    public void registerVideoStateChange(String result) {
        try {
            Callback2 listener = callback;
            if (listener != null) {
                JSONObject json = new JSONObject(result);
                AdJsonConfig config = new AdJsonConfig(json);
                listener.onVideoStateRegistered(config);
            }
        } catch (JSONException e) {
            LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 9), StringDecoder.decryptString(new byte[]{}, 124), e);
        }
    }

    /**
     * Accepts the call from the page and ignores its argument.
     */
    @JavascriptInterface
    public void reduceTime(String result) {
    }

    @JavascriptInterface
    public void registerVisibilityStateChange(String result) {
        try {
            Callback2 listener = callback;
            if (listener != null) {
                JSONObject json = new JSONObject(result);
                AdJsonConfig config = new AdJsonConfig(json);
                listener.onVisibilityStateRegistered(config);
            }
        } catch (JSONException e) {
            LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 85), StringDecoder.decryptString(new byte[]{}, 201), e);
        }
    }

    /**
     * Forwards the page's close request; what closing does is left to the callback.
     */
    @JavascriptInterface
    public void closeWebview(String result) {
        try {
            Callback2 listener = callback;
            if (listener != null) {
                JSONObject json = new JSONObject(result);
                AdJsonConfig config = new AdJsonConfig(json);
                listener.onWebviewClose(config);
            }
        } catch (JSONException e) {
            LogUtils.error(StringDecoder.decryptString(new byte[]{}, 54), StringDecoder.decryptString(new byte[]{}, 11), e);
        }
    }

    /**
     * The parsed request carries the end time and callback id that AdWebView uses for its one-shot
     * completion event.
     */
    @JavascriptInterface
    public void requestVideoCallback(String result) {
        try {
            Callback2 listener = callback;
            if (listener != null) {
                JSONObject json = new JSONObject(result);
                AdJsonConfig config = new AdJsonConfig(json);
                listener.onVideoCallbackRequested(config);
            }
        } catch (JSONException e) {
            LogUtils.error(StringDecoder.decryptString(new byte[]{}, 247), StringDecoder.decryptString(new byte[]{}, 65), e);
        }
    }

    /**
     * The page's requested play state travels in the params and is interpreted by the callback.
     */
    @JavascriptInterface
    public void setVideoState(String result) {
        try {
            Callback2 listener = callback;
            if (listener != null) {
                JSONObject json = new JSONObject(result);
                AdJsonConfig config = new AdJsonConfig(json);
                listener.onVideoStateSet(config);
            }
        } catch (JSONException e) {
            LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 70), StringDecoder.decryptString(new byte[]{}, 35), e);
        }

    }

    /**
     * Parse failures are logged, but exceptions thrown by onTrackSent itself are not caught here,
     * since only JSONException is handled.
     */
    @JavascriptInterface
    public void sendTrack(String result) {

        try {
            Callback2 listener = callback;
            if (listener != null) {
                JSONObject json = new JSONObject(result);
                AdJsonConfig config = new AdJsonConfig(json);
                listener.onTrackSent(config);
            }
        } catch (JSONException e) {
            LogUtils.error(StringDecoder.decryptString(new byte[]{}, 192), StringDecryptor.decryptString(new byte[]{}, 117), e);
        }
    }
}
