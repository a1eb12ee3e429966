/*
 * Loads native ads for ad configs and wraps an app-supplied view in the SDK's ad container so the
 * SDK can register it. It also owns playback of the most recently registered video view. State is
 * shared with the load listener and its callbacks through package-level maps keyed by message id:
 * mNativeBeans holds built ad infos and mNativeViews holds ad views. loadAD is the entry point; it
 * may delay the first load until three seconds after SDK init, then calls loadNativeAD.
 * loadNativeAD issues the SDK request, whose NativeAdLoadListener fills the maps. The tracked
 * video view is resumed with the recorded activity, paused through onPause, and released by
 * closeMsg or onDestroy.
 */
package app.ads.nativeexpress;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.xd.nccyc.vivo.R;

import java.util.ArrayList;
import java.util.List;

import ad.data.AdConfig2;
import ad.data.AdManager;
import ad.sdk.adapter.nativead.NativeAdInfo;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.MainHandler;
import ad.view.helper.SdkInitManager;
import app.consent.config.SdkBridge;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.message.dispatch.DensityUtils2;

public class NativeAdManager2 {

    private static final String TAG = null;
    /**
     * The top activity at the last registerView call; only a resume of this activity resumes the
     * video.
     */
    private Activity currentActivity;
    SparseArray<NativeAdInfo> mNativeBeans = new SparseArray<>();
    SparseArray<View> mNativeViews = new SparseArray<>();
    /**
     * Configs of ads registered together with a video view, keyed by message id; clearTimeOutAd
     * removes them.
     */
    private SparseArray<AdConfig2> msgParams = new SparseArray<>();
    /**
     * Only the most recently registered video view is tracked; registering another video ad
     * replaces the reference.
     */
    private NativeVideoView tVideoView;
    /**
     * The first loadAD call clears this flag, so the start-up delay applies to at most one load
     * per manager.
     */
    private boolean isFirstTime = true;
    private int plaqueWidth = -1;
    /**
     * Set during layout from the class name of the wrapper's first child, and read by onResume to
     * choose how to restart the video.
     */
    public boolean isQQVideo;

    public NativeAdManager2() {
        Application application = SdkBridge.getInstance().getApplication();
        // The callbacks are registered on the application inside the constructor, so SdkBridge
        // must already hold the application when the manager is created.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Only a resume of the activity recorded by registerView restarts the video;
                // pauses of activities do not call onPause from these callbacks.
                if (currentActivity != null && currentActivity == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * Expects nativeAdInfo.getData() to hold the SDK's NativeResponse; if the data is null,
     * rendering fails through the config and no wrapping happens.
     */
    final void registerView(ViewGroup container, List<View> clickableViews, AdConfig2 config, ViewGroup.LayoutParams params, NativeAdInfo nativeAdInfo) {
        NativeResponse nativeResponse = (NativeResponse) nativeAdInfo.getData();
        if (nativeResponse == null) {
            config.notifyRenderFailed(StringDecryptor.decryptString(new byte[]{}, 203),
                    StringDecryptor.decryptString(new byte[]{}, 255), "", "");
            return;
        }
        // Recorded so the lifecycle callback can resume the video when this activity returns to
        // the foreground.
        currentActivity = AdManager.instance().getTopActivity();
        VivoNativeAdContainer adContainer = new VivoNativeAdContainer(SdkBridge.getInstance().getApplication());
        ViewParent oldViewParent = container.getParent();

        // The wrapper takes the container's place in its parent, and the container becomes the
        // wrapper's only child. Passed-in params take priority; null falls back to the container's
        // own params, read before it is detached.
        if (oldViewParent != null) {
            if (null == params) {
                params = container.getLayoutParams();
            }
            ((ViewGroup) oldViewParent).removeView(container);
            ((ViewGroup) oldViewParent).addView(adContainer, params);
            adContainer.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Children and their params are copied into lists first because removing while
            // indexing getChildAt shifts the rest; for example, with three children, removing
            // index 0 moves the old index 1 to 0 and a live loop would skip it.
            List<View> childList = new ArrayList<>();
            List<ViewGroup.LayoutParams> layoutParamsList = new ArrayList<>();
            for (int i = 0; i < container.getChildCount(); i++) {
                childList.add(container.getChildAt(i));
                layoutParamsList.add(container.getChildAt(i).getLayoutParams());
            }
            for (int i = 0; i < childList.size(); i++) {
                try {
                    View child = childList.get(i);
                    ViewGroup.LayoutParams layoutParams = layoutParamsList.get(i);
                    container.removeView(child);
                    adContainer.addView(child, layoutParams);
                } catch (Exception e) {
                    AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 67), StringDecryptor.decryptString(new byte[]{}, 26) + e.getMessage());
                }
            }
            FrameLayout.LayoutParams pl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pl.gravity = Gravity.CENTER;
            // Without a parent the wrapping is inverted: the container keeps its place and holds
            // the wrapper, full width and centered, with its former children inside.
            container.addView(adContainer, pl);
        }
        // The media view is passed to the SDK and tracked for pause and resume only for the
        // matching render type and a non-null media view.
        if (TextUtils.equals(nativeAdInfo.getRenderType(), StringDecoder.decode(new byte[]{}, 24))) {
            NativeVideoView mediaView = (NativeVideoView) nativeAdInfo.getMediaView();
            if (mediaView != null) {
                tVideoView = mediaView;
                mediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on the first layout pass, so the check below
                        // runs once per registration.
                        mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View ad_bg_container = adContainer.findViewById(R.id.cjd);
                        // isQQVideo is written only when the wrapper has a child and contains a
                        // view with id cjd; otherwise the previous value stays.
                        if (adContainer.getChildCount() > 0 && ad_bg_container != null) {
                            String name = ((ViewGroup) adContainer.getChildAt(0)).getClass().getName();
                            if (name.contains(StringDecryptor.decryptString(new byte[]{}, 148))) {
                                isQQVideo = true;
                            } else {
                                isQQVideo = false;
                            }
                        }
                    }
                });
                // The config is kept only for video ads registered with their media view.
                msgParams.put(config.getMsgId(), config);
                nativeResponse.registerView(adContainer, adContainer, mediaView);
            } else {
                nativeResponse.registerView(adContainer, adContainer);
            }
        } else {
            nativeResponse.registerView(adContainer, adContainer);
        }
    }


    /**
     * 关闭广告
     */
    public void clearTimeOutAd(AdConfig2 config) {
        // Drops every per-message entry for this config; the stored view is first passed to
        // DensityUtils2.AdViewRemover.remove.
        int msgId = config.getMsgId();
        mNativeBeans.remove(msgId);
        msgParams.remove(msgId);
        // The view is fetched before its map entry is removed; swapping the two lines would pass
        // null, since SparseArray.get returns null for a missing key.
        DensityUtils2.AdViewRemover.remove(mNativeViews.get(msgId));
        mNativeViews.remove(config.getMsgId());
    }

    /**
     * 关闭广告
     */
    public void closeMsg(AdConfig2 config) {
        // Stops whichever video is tracked, whatever config is passed; nulling the reference makes
        // later onPause and onResume calls do nothing.
        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 191));
        }
        isQQVideo = false;
    }

    /**
     * 加载广告
     */
    public void loadAD(final AdConfig2 config) {
        AppLog2.logMessage( StringDecoder.decode(new byte[]{}, 232),
                StringDecryptor.decryptString(new byte[]{}, 83)
                        + config.getMsgId()
                        + StringDecoder.decode(new byte[]{}, 26)
                        + config.getAdType());

        if (isFirstTime) {
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 44),
                    StringDecoder.decode(new byte[]{}, 216));
            isFirstTime = false;
            long initTime = SdkInitManager.getInstance().getInitTime();
            // The example delay: init 1200 ms ago gives elapsed 1200 and a delay of 1800 ms. An
            // elapsed time of 3000 or more, or of zero or less, such as an init time not yet set
            // or in the future, loads immediately.
            final long elapsed = System.currentTimeMillis() - initTime;
            // the first load waits until three seconds after SDK init
            if (elapsed < 3000 && elapsed > 0) {
                final long delay = 3000 - elapsed;
                // The delayed path returns here, so loadNativeAD runs only later, from the posted
                // runnable.
                MainHandler.postDelayed3(new Runnable() {
                    @Override
                    public void run() {
                        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 138), StringDecryptor.decryptString(new byte[]{}, 244));
                        loadNativeAD(config);
                    }
                }, delay);
                return;
            }

        }
        loadNativeAD(config);
    }


    public void loadNativeAD(final AdConfig2 config) {
        // A config whose param under this key equals a fixed value is skipped silently; no failure
        // is reported to the config.
        if (TextUtils.equals(config.getParam(StringDecryptor.decryptString(new byte[]{}, 4)), StringDecoder.decode(new byte[]{}, 37))) {
            return;
        }
        AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 119),
                StringDecoder.decode(new byte[]{}, 198)
                        + config.getMsgId()
                        + StringDecryptor.decryptString(new byte[]{}, 63)
                        + config.getAdType());

        // Each load builds a new SDK ad object and a new NativeAdLoadListener bound to this
        // manager and config; that listener receives the result.
        final NativeAdParams.Builder builder = new NativeAdParams.Builder(config.getCodeId());
        VivoNativeAd nativeAd = new VivoNativeAd(SdkBridge.getInstance().getContext(), builder.build(), new NativeAdLoadListener(this, config));
        nativeAd.loadAd();
    }


    public void onDestroy() {
        // Unlike closeMsg, this releases the view without pausing it and keeps the reference;
        // isQQVideo resets only when a video is tracked.
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }

    public void onPause() {
        if (tVideoView != null) {
            AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 253),
                    StringDecryptor.decryptString(new byte[]{}, 206));
            tVideoView.pause();
        }
    }

    public void onResume() {
        if (tVideoView != null) {
            AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 234),
                    StringDecryptor.decryptString(new byte[]{}, 138) + isQQVideo);
            try {
                // A video not flagged isQQVideo is paused just before start is called, while a
                // flagged one only gets start. Any throwable from the view is printed and ignored.
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
