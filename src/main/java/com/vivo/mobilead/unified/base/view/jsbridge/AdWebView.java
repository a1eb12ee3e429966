/*
 * Hosts an ad landing page in a web view and links it both ways with the page's script and a
 * native video player. loadAd installs a page client and an AdsJsBridge whose callbacks either
 * store the callback ids the page registers (sessionId, callbackName, completeUrl) or pass page
 * requests on to the VideoBridge and ConvertListener. Player callbacks and visibility changes are
 * then turned into JsEvent objects and pushed back to the page through sendEvent under those ids.
 * detach breaks these links, and isPageReady and isStarted report load progress and failure to the
 * host.
 */
package com.vivo.mobilead.unified.base.view.jsbridge;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.player.VideoPlayCallback;
import com.vivo.mobilead.util.AdClickReporter;
import com.vivo.mobilead.util.TrackReporter;
import com.vivo.ic.dm.thread.BackgroundExecutor;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.AdWebViewClient;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频落地页 webview
 */
public class AdWebView extends CommonWebView implements S2View, VideoPlayCallback {

    /**
     * Receives the page's conversion outcome; isSuccess is true when the page reported a result of
     * 0, and config wraps this view.
     */
    public interface ConvertListener {
        void onConvertResult(boolean isSuccess, AdConfig config);
    }

    /**
     * Native player controls driven by the page: state 0 maps to onVideoPause2, state 1 to
     * onVideoPlay, and a close request to release.
     */
    public interface VideoBridge {
        void onVideoPause2();
        void onVideoPlay();
        void release();
    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this view; sendEvent relies on it to run script on that thread rather than on the thread
     * that called the bridge.
     */
    private Handler handler = new Handler();
    /**
     * Last combined visibility result, kept so that dispatchVisibility fires only on a real change
     * and not on every callback.
     */
    private boolean attached;//当前是否可见
    private VideoBridge videoBridge;
    /**
     * Set true only by a page load error or by a failed ad-data reply, and never reset here, so
     * isStarted reports that a failure has happened.
     */
    private boolean started; //页面加载或获取广告信息是否出错
    private boolean pageLoaded; // 页面加载是否成功
    private boolean ready; // 页面开始执行,同时获取广告信息是否成功
    /**
     * Callback id the page registered for visibility events; while it is null, visibility changes
     * are not sent.
     */
    private String sessionId; //可见性回掉唯一
    private AdsJsBridge jsBridge;
    private ConvertListener convertListener;
    /**
     * Callback id for player state events; every player callback checks it and sends nothing until
     * the page has registered one.
     */
    private String callbackName;//视频进度回掉唯一

    /**
     * Last reported playback position; it stays -1 until the first onProgress, so an error or
     * pause before any progress reports -1.
     */
    private long position = -1;//当前时间
    public AdWebView(Context context, boolean isShowGlobalLoadingPage) {
        super(context, isShowGlobalLoadingPage);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * True only after onPageFinished and a successful ad-data reply to the page; either one alone
     * is not enough.
     */
    public boolean isPageReady() {
        return pageLoaded && ready;
    }

    /**
     * Removes the view from its parent and clears the bridge callback and both listeners, so
     * script calls that arrive afterwards reach no native code.
     */
    public void detach() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if(jsBridge != null) {
            jsBridge.setCallback(null);
        }
        videoBridge = null;
        convertListener = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Visible means view visible, window focused, window visible and attached; the same
        // four-part test is repeated in each visibility-related callback below, so any of them can
        // flip the state.
        boolean isAttach = getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        if(isAttach != attached) {
            attached = isAttach;
            dispatchVisibility(attached);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        boolean isAttach = getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        if(isAttach != attached) {
            attached = isAttach;
            dispatchVisibility(attached);
        }
    }

    @Override
    public void onError(int currentPos, int currentDuration, String url) {
        if (callbackName != null) {
            // Reports ERROR with the last progress position kept in position, not with the
            // currentPos argument.
            sendEvent(new JsEvent().setTarget(JsEvent.Target.CALLBACK).setData(new JsEvent.KeyValue(JsEvent.Status.SUCCESS, new JsEvent.Progress(JsEvent.VideoState.ERROR, position).toJson())).setCallbackId(callbackName));
        }
    }

    @Override
    public void onProgress(long current, long total) {
        // Stored first so that later pause, resume, completion and error events report this
        // position.
        position = current;
        if (callbackName != null) {
            sendEvent(new JsEvent().setTarget(JsEvent.Target.CALLBACK).setData(new JsEvent.KeyValue(JsEvent.Status.SUCCESS, new JsEvent.Progress(JsEvent.VideoState.PLAYING, current).toJson())).setCallbackId(callbackName));
        }
        // One-shot completion callback that fires the first time progress reaches endTime after
        // the page asked for it. Example: with endTime 15000, progress 14900 sends nothing, 15100
        // sends and sets completeSent, and 16000 sends nothing again. An endTime of 0 or less
        // never fires.
        if (!completeSent && completeUrl != null && endTime > 0 && current >= endTime) {
            completeSent = true;
            sendEvent(new JsEvent().setData(new JsEvent.KeyValue(JsEvent.Status.SUCCESS, null)).setCallbackId(completeUrl).setTarget(JsEvent.Target.CALLBACK));
        }
    }

    @Override
    public void onPrepared() {
        if (callbackName != null) {
            // READY always carries position 0.
            sendEvent(new JsEvent().setTarget(JsEvent.Target.CALLBACK).setData(new JsEvent.KeyValue(JsEvent.Status.SUCCESS, new JsEvent.Progress(JsEvent.VideoState.READY, 0).toJson())).setCallbackId(callbackName));
        }
    }

    @Override
    public void onPlayerEvent() {
    }

    @Override
    public void onPlayerEvent(int what) {
    }

    @Override
    public void onVideoStart() {
        if (callbackName != null) {
            // Start reports PLAYING at 0, while resume below reports the stored position.
            sendEvent(new JsEvent().setTarget(JsEvent.Target.CALLBACK).setData(new JsEvent.KeyValue(JsEvent.Status.SUCCESS, new JsEvent.Progress(JsEvent.VideoState.PLAYING, 0).toJson())).setCallbackId(callbackName));
        }
    }

    @Override
    public void onVideoPause() {
        if (callbackName != null) {
            sendEvent(new JsEvent().setTarget(JsEvent.Target.CALLBACK).setData(new JsEvent.KeyValue(JsEvent.Status.SUCCESS, new JsEvent.Progress(JsEvent.VideoState.PAUSED, position).toJson())).setCallbackId(callbackName));
        }
    }

    @Override
    public void onVideoResume() {
        if (callbackName != null) {
            sendEvent(new JsEvent().setTarget(JsEvent.Target.CALLBACK).setData(new JsEvent.KeyValue(JsEvent.Status.SUCCESS, new JsEvent.Progress(JsEvent.VideoState.PLAYING, position).toJson())).setCallbackId(callbackName));
        }
    }

    @Override
    public void onVideoCompletion() {
        if (callbackName != null) {
            // Completion reports COMPLETED with the last position seen in onProgress.
            sendEvent(new JsEvent().setTarget(JsEvent.Target.CALLBACK).setData(new JsEvent.KeyValue(JsEvent.Status.SUCCESS, new JsEvent.Progress(JsEvent.VideoState.COMPLETED, position).toJson())).setCallbackId(callbackName));
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Uses the visibility argument here instead of getVisibility; the rest of the four-part
        // test is unchanged.
        boolean isAttach = visibility == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        if(isAttach != attached) {
            attached = isAttach;
            dispatchVisibility(attached);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        boolean isAttach = getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        if(isAttach != attached) {
            attached = isAttach;
            dispatchVisibility(attached);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean isAttach = getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        if(isAttach != attached) {
            attached = isAttach;
            dispatchVisibility(attached);
        }
    }

    public void setJSVideoBridge(VideoBridge bridge) {
        this.videoBridge = bridge;
    }

    public void setOnAdsConvertListener(ConvertListener listener) {
        this.convertListener = listener;
    }

    /**
     * Sends VISIBLE or HIDDEN to the page's registered visibility callback, and does nothing until
     * the page has registered one through the bridge.
     */
    private void dispatchVisibility(boolean isShow) {
        if (sessionId != null) {
            JsEvent event = new JsEvent();
            event.setCallbackId(sessionId);
            event.setData(new JsEvent.KeyValue(JsEvent.Status.SUCCESS, new JsEvent.Visibility(isShow ? JsEvent.VisibilityState.VISIBLE : JsEvent.VisibilityState.HIDDEN).toJson()));
            event.setTarget(JsEvent.Target.CALLBACK);
            sendEvent(event);
        }
    }

    private String jsInterfaceName = StringDecryptor.decryptString(new byte[]{}, 50);
    private String jsSourceName = StringDecryptor.decryptString(new byte[]{}, 222);
    private String jsFunctionName = StringDecoder.decryptString(new byte[]{}, 90);

    /**
     * completeUrl, endTime and completeSent are set together when the page requests a video
     * callback and are then read by onProgress.
     */
    private String completeUrl;
    private long endTime;
    private boolean completeSent;


    /**
     * Does nothing when item or its web ad info is null. Otherwise it resets pageLoaded and
     * sessionId, installs a fresh page client and bridge, and only then loads the ad URL, so the
     * bridge is already registered when the page's script starts.
     */
    public void loadAd(final AdItem2 item, String adFrom) {
        if (item == null) {
            return;
        }
        if (item.getWebAdInfo() == null) {
            return;
        }
        this.isCookieAccess = item.getAdInfo().isCookieAccessEnabled();
        pageLoaded = false;
        sessionId = null;
        this.setBackgroundColor(Color.TRANSPARENT);
        // The client marks pageLoaded when the page finishes; on a load error it sets started and
        // reports through AdClickReporter with the codes 4 and 2.
        this.setWebViewClient(new AdWebViewClient(getContext(), this, this, item.getLandingConfig(), false) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoaded = true;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                started = true;
                AdClickReporter.report(item, adFrom, 4, 2);
            }
        });
        jsBridge = new AdsJsBridge();
        jsBridge.setCallback(new AdsJsBridge.Callback2() {
            @Override
            public void onVideoStateSet(final AdJsonConfig config) {
                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject params = config.getParams();
                        // A missing state reads as -1 and, like any value other than 0 or 1,
                        // changes nothing.
                        int state = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 147), params, -1);
                        if (state == 0) {
                            if (videoBridge != null) {
                                videoBridge.onVideoPause2();
                            }
                        } else if (state == 1) {
                            if (videoBridge != null) {
                                videoBridge.onVideoPlay();
                            }
                        }
                    }
                });
            }

            @Override
            public void onTrackSent(AdJsonConfig config) {
                JSONObject params = config.getParams();
                // Track type and an optional extras object are read from the same params; a
                // missing extras object is sent as an empty string.
                String type = JsonParserUtil.getString(StringDecryptor.decryptString(new byte[]{}, 186), params);
                JSONObject eventParams = config.getParams();
                JSONObject jsonObject = JsonParserUtil.getObject(StringDecryptor.decryptString(new byte[]{}, 105), eventParams);
                String extras = "";
                if (jsonObject != null) {
                    extras = jsonObject.toString();
                }
                TrackReporter.reportTrack(item, ServerConfig.AdModel.JS_TRACK, adFrom, type, extras, null, null);

            }

            @Override
            public void onWebviewClose(AdJsonConfig config) {
                // Closing the page only releases the native player through VideoBridge; this view
                // is not removed here.
                BackgroundExecutor.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (videoBridge != null) {
                            videoBridge.release();
                        }
                    }
                });
            }

            @Override
            public void onVideoCallbackRequested(AdJsonConfig config) {
                // Re-arms the one-shot completion event with a new end time and callback id; a
                // later request replaces an earlier one.
                completeSent = false;
                AdWebView.this.endTime = JsonParserUtil.getLong(StringDecoder.decryptString(new byte[]{}, 1), config.getParams());
                completeUrl = config.getLink();
            }

            @Override
            public void onVisibilityStateRegistered(AdJsonConfig config) {
                sessionId = config.getLink();
            }

            @Override
            public void onAdsDataRequested(AdJsonConfig config) {
                try {
                    // An empty or malformed string makes the JSONObject constructor throw, so the
                    // page gets a FAILURE reply and started is set.
                    String adDataVOStr = item.getWebAdInfo() != null ? item.getWebAdInfo().getAdData() : "";
                    JSONObject param = new JSONObject();
                    param.put(StringDecryptor.decryptString(new byte[]{}, 158), new JSONObject(adDataVOStr));
                    JsEvent event = new JsEvent().setData(new JsEvent.KeyValue(JsEvent.Status.SUCCESS, param))
                            .setTarget(JsEvent.Target.CALLBACK).setCallbackId(config.getLink());
                    sendEvent(event);
                    // Set only after the reply is queued; together with pageLoaded it makes
                    // isPageReady true.
                    ready = true;
                } catch (JSONException e) {
                    JsEvent event = new JsEvent().setData(new JsEvent.KeyValue(JsEvent.Status.FAILURE, null))
                            .setTarget(JsEvent.Target.CALLBACK).setCallbackId(config.getLink());
                    sendEvent(event);
                    started = true;
                }

            }

            @Override
            public void onAdsConvert(final AdJsonConfig config) {
                BackgroundExecutor.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        JSONObject params = config.getParams();
                        // A result of 0 is passed on as success and any other value as failure;
                        // the listener gets a new AdConfig wrapping this view.
                        int result = JsonParserUtil.getInt(StringDecryptor.decryptString(new byte[]{}, 82), params);
                        if (convertListener != null) {
                            convertListener.onConvertResult(result == 0, new AdConfig().withView(AdWebView.this));
                        }
                    }
                });
            }

            @Override
            public void onVideoStateRegistered(AdJsonConfig config) {
                // Later player callbacks send their events under this id.
                callbackName = config.getLink();
            }
        });
        // Registers the bridge under a fixed interface name so the page's script can call its
        // annotated methods.
        this.addJavascriptInterface(jsBridge, StringDecryptor.decryptString(new byte[]{}, 103));


        loadUrl(item.getWebAdInfo().getUrl());
    }

    /**
     * May be called from any thread, because the script runs through the handler while bridge
     * callbacks arrive on the web view's script thread. A null event is ignored. The event's JSON
     * is placed between a fixed prefix and suffix and evaluated with no result callback.
     */
    public void sendEvent(JsEvent event) {
        if (event == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                evaluateJavascript(StringDecoder.decryptString(new byte[]{}, 141) + event.toJson() + StringDecryptor.decryptString(new byte[]{}, 77), null);
            }
        });
    }

}
