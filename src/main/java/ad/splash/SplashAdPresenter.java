/*
 * Coordinates one splash ad from load to display. The load entry points all go through
 * checkAndLoad with a display flag and a container. The show entry points all go through
 * showInternal. showInternal checks the validator's state, rejects a mismatched show mode or an
 * expired ad, then binds the provider and renders. Every collaborator shares one params object,
 * which holds the listener, callback, container and loaded record. Failures go through
 * handleFailure, which notifies the callback on the main thread and then tears everything down.
 */
package ad.splash;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import sdk.ads.lib.api.request.AdRequestHandler;
import sdk.ads.lib.core.ad.config.AdConfigManager;
import sdk.ads.lib.core.ad.manager.BackgroundMusicPlayer;
import sdk.ads.lib.core.ad.model.AdType;
import sdk.ads.lib.core.ad.source.AdRecord;
import sdk.ads.lib.core.ad.source.AdSource;
import sdk.ads.lib.core.ad.splash.listener.AdListener;
import sdk.ads.lib.core.ad.splash.listener.AdPresenter;
import sdk.ads.lib.core.ad.tracking.ViewTracker;
import app.image.decode.Logger;
import ad.sdk.util.thread.TaskRunner;
import app.image.decode.TaskStatus;
import app.image.decode.ValueCache;
import sdk.ads.lib.core.event.AdEventListener;
import sdk.ads.lib.core.lifecycle.AppLifecycleManager;
import sdk.ads.lib.core.model.AdCallback;
import sdk.ads.lib.core.model.AdError;
import sdk.ads.lib.core.util.AppContext;

public class SplashAdPresenter implements AppLifecycleManager, AdPresenter<AdSource>, AdListener {
    static {
        BackgroundMusicPlayer.getInstance()
                .register(AdType.SPLASH);
    }
    public static final String TAG = SplashAdPresenter.class.getSimpleName();
    public static boolean splashEnabled = true;
    public AdLoader adLoader;
    public AdProvider adProvider;
    public AdRenderer adRenderer;
    public AdValidator adValidator;
    public AdTracker adTracker;
    /**
     * Shared state that the setters below write into and that the provider, flows and AdUtils
     * read.
     */
    public AdParams2 params;
    /**
     * Only consulted when handleFailure receives code 4011.
     */
    public boolean reportFlag;
    public AdTask task;
    public AdFlow flow;

    public void deprecatedSetFlag(boolean flag) { // 开屏V+
        // 注意！开屏V+功能已废弃，调用不生效
        AppContext.warn("注意！开屏V+功能已废弃，调用不生效");
    }

    @Override
    public void loadAndShow(ViewGroup container) {
        // Passing true as the display flag makes checkAndLoad reject a null container before any
        // loading starts.
        checkAndLoad(true, true, container);
    }

    @Override
    public void show(ViewGroup container) {
        showInternal(true, container);
    }

    /**
     * Called at the end of handleFailure, so every failure that markFailed accepts tears down the
     * tracker entry for the ad view, then the provider, renderer, tracker, flow and loader, in
     * that order.
     */
    public final void releaseResources() {
        ViewTracker.getInstance().untrack(params.adView);
        adProvider.release();
        task.execute();
        adRenderer.release();
        adTracker.release();
        flow.execute();
        adLoader.release();
        params.start();
    }

    /**
     * Used both by showInternal, where it yields status 5012, and by isValid, which returns its
     * inverse.
     */
    public final boolean isSkipNeeded() {
        return TaskStatus.isExpired(params.startTime);
    }

    @Override
    public void setListener(AdEventListener listener) {
        params.eventListener = listener;
    }

    /**
     * show passes true and showWithFlag passes false. The value must equal params.isVisible. For
     * example, if isVisible is false, calling show gives true != false, so status 5024 is reported
     * and resources are released.
     */
    public final void showInternal(boolean isDisplayNeeded, ViewGroup container) {
        if (container == null) {
            AppContext.warn("展示广告容器不能为空");
            return;
        }
        // These early exits only log a warning and never call the callback or release resources.
        if (params.getAdRecord() == null || adValidator.isLoading()) {
            AppContext.warn("加载广告后再调用 show 接口");
            return;
        }
        if (!adValidator.canShow()) {
            AppContext.warn("请勿重复调用 show 接口");
            return;
        }
        // A false result here returns silently, unlike the checks above, which warn.
        if (!adValidator.beginShow()) {
            return;
        }
        // onShow is reported before the mode and expiry checks, so a failing show produces onShow
        // followed by onShowFailed.
        AdUtils.onShow(params);
        // 5024: show mode differs from the loaded mode; 5012: the loaded ad has expired
        int adStatus = 0;
        if (isDisplayNeeded != params.isVisible) {
            adStatus = 5024;
        } else if (isSkipNeeded()) {
            adStatus = 5012;
        }
        if (adStatus != 0) {
            AdUtils.onShowFailed(params, adStatus);
            handleFailure(adStatus);
            return;
        }
        // The container is stored before bind so the provider can read it from params.
        params.adContainer = container;
        adProvider.bind(params, this);
        adRenderer.render();
    }

    @Override
    public void preload() {
        checkAndLoad(false, false, null);
    }

    /**
     * The record getters return a fallback when no record is loaded: -1 for numbers, "" for the
     * title, empty arrays, or a new empty map.
     */
    public int getAdType() {
        AdRecord adRecord = params.getAdRecord();
        if (adRecord == null) {
            return -1;
        }
        return adRecord.getType();
    }

    @Override
    public void showWithFlag(ViewGroup container) {
        showInternal(false, container);
    }

    public boolean isAdReady() {
        AdRecord adRecord = params.getAdRecord();
        if (adRecord == null) {
            return false;
        }
        return adRecord.isReady();
    }

    public void deprecatedCustomSkip(View view) {
        AppContext.warn("注意！开屏自定义跳过功能已废弃，调用不生效");
    }

    @Override
    public int getAdStatus() {
        AdRecord adRecord = params.getAdRecord();
        if (adRecord == null) {
            return -1;
        }
        return adRecord.getStatus();
    }

    public String getAdTitle() {
        AdRecord adRecord = params.getAdRecord();
        if (adRecord == null) {
            return "";
        }
        return adRecord.getTitle();
    }

    @Override
    public boolean isValid() {
        return !isSkipNeeded();
    }

    public Bitmap getAdBitmap() { // 开屏V+
        AppContext.warn("注意！开屏V+功能已废弃，调用不生效");
        return null;
    }

    @Override
    public void setRequestHandler(AdRequestHandler handler) {
        params.adRequest = handler;
    }

    public int getAdDuration() {
        AdRecord adRecord = params.getAdRecord();
        if (adRecord == null) {
            return -1;
        }
        return adRecord.getDuration();
    }

    @Override
    public void showMessage(int message) {
        AdReporter.report(message);
    }

    /**
     * Builds a fresh AdFlow on each call, separate from the flow field, and runs bind, prepare and
     * execute in that order.
     */
    @Override
    public void startTracking() {
        AdFlow adFlow = new AdFlow();
        adFlow.bind(params, this);
        adFlow.prepare();
        adFlow.execute();
    }

    @Override
    public void setProgress(int progress) {
        AdRecord adRecord = params.getAdRecord();
        if (adRecord != null) {
            // The progress is cached under the record's key. It is dropped when no record is
            // loaded.
            ValueCache.cacheValue(adRecord.getKey(), progress);
        }
    }

    @Override
    public void setAdData(byte[] adData) {
        // A null or empty array is ignored, so the previously stored data stays.
        if (adData != null && adData.length > 0) {
            params.adData = adData;
        }
    }

    public String[] getAdTags() {
        AdRecord adRecord = params.getAdRecord();
        if (adRecord == null) {
            return new String[0];
        }
        // The single tag is wrapped in a one-element array.
        return new String[]{adRecord.getTag()};
    }

    public String[] getAdUrls() {
        AdRecord adRecord = params.getAdRecord();
        if (adRecord == null) {
            return new String[0];
        }
        return new String[]{adRecord.getUrl()};
    }

    @Override
    public void loadOnly() {
        checkAndLoad(true, false, null);
    }

    @Override
    public Map<String, Object> getExtras() {
        AdRecord adRecord = params.getAdRecord();
        if (adRecord != null) {
            return adRecord.getExtras();
        }
        return new HashMap<>();
    }

    @Override
    public void setAdCallback(AdCallback callback) {
        params.adCallback = callback;
    }

    /**
     * apiCode is read before markFailed changes the validator. When markFailed returns false,
     * nothing is reported, called back or released.
     */
    public final void handleFailure(int code) {
        Logger.logFormat(TAG,"fail %s", code);
        int apiCode = adValidator.getApiCode();
        if (!adValidator.markFailed()) {
            return;
        }
        // Load-failure reporting happens only for code 4011. Other codes still reach the callback
        // and the release.
        if (code == 4011) {
            AdUtils.onLoadFailed(params, apiCode, reportFlag);
        }
        if (params.adCallback != null) {
            // The callback is posted to the main thread and receives error 101 carrying the
            // original code.
            TaskRunner.runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    params.adCallback.onError(new AdError(101, code));
                }
            });
        }
        releaseResources();
    }

    public void setAdUnitId(String adUnitId) {
        // Sets the unit both on this ad's params and in the global config manager.
        params.adTag = adUnitId;
        AdConfigManager.getInstance().setAdUnitId(adUnitId);
    }

    public final void checkAndLoad(boolean showImmediately, boolean isDisplayNeeded, ViewGroup container) {
        // A container is required only when the ad must be displayed. preload and loadOnly pass
        // null legitimately.
        if (isDisplayNeeded && container == null) {
            AppContext.warn("加载并展示容器不能为空");
            return;
        }
        if (adValidator.tryStartLoading()) {
            throwNotReady();
            return;
        }
    }

    @Override
    public void setRetryCount(int retryCount) {
        // Zero is ignored and keeps the existing params.adStatus. Any other value, including a
        // negative one, overwrites it.
        if (retryCount == 0) {
            return;
        }
        params.adStatus = retryCount;
    }

    @Override
    public void loadWithContainer(ViewGroup container) {
        checkAndLoad(false, true, container);
    }

    public void showDeprecatedNotice() { // 开屏V+
        AppContext.warn("注意！开屏V+功能已废弃，调用不生效");
    }

    public final void throwNotReady() {
        params.stop();
        throw null;
    }
}
