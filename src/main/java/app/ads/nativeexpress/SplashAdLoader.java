/*
 * Loads a vivo unified splash ad into the activity supplied by SdkBridge and routes its lifecycle
 * events either to a tracked request or to static reports. loadSplash is the entry point, and
 * fetchSplashAD builds the ad with a listener. When an ad is ready, its view is cached by request
 * id and shown through openAd, which first empties a shared ad container. On failure, skip or
 * time-over, closeAd drops the cached view and clears that container. A request counts as tracked
 * only when it is non-null and its id is not -1; otherwise events go to AdConfig2.report keyed by
 * the unit id.
 */
package app.ads.nativeexpress;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import ad.view.helper.SdkInitManager;
import ad.data.AdConfig2;
import ad.sdk.adapter.data.AdListener;
import ad.data.AdManager;
import app.consent.config.SdkBridge;
import app.config.remote2.PromoManager;
import app.message.dispatch.DensityUtils2;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.MainHandler;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class SplashAdLoader  {
    private static final String TAG = null;


    /**
     * Ad views keyed by request id: filled in onAdReady for tracked requests, read by openSplash,
     * and the entry is removed in closeAd.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();
    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * View of an untracked load, set in onAdReady just before openAd so openAd's container branch
     * can add it; reset to null by closeAd.
     */
    private View mAdView;

    /**
     * Only the first loadSplash call can be delayed. The flag is cleared before the timing check,
     * so a first call outside the window still uses it up.
     */
    private boolean isFirstTime = true;

    public SplashAdLoader() {
    }



    public void onResume() {

    }

    public void onPause() {
    }

    public void clearTimeOutAd(final AdConfig2 request) {

    }


    /**
     * Example: if the SDK was initialised 1200 ms ago, the fetch is posted with a delay of 3000 -
     * 1200 = 1800 ms. If the elapsed time is 0 or less, or 3000 or more, the fetch runs at once.
     * The activity is read from SdkBridge inside the delayed task, so it is the one current when
     * the fetch finally runs.
     */
    public void loadSplash(String unitId, final AdConfig2 request,
                           final AdListener listener) {
        if (isFirstTime) {
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 45), StringDecryptor.decryptString(new byte[]{}, 45));
            isFirstTime = false;
            // Milliseconds since the init time recorded by SdkInitManager.
            long initTime = System.currentTimeMillis() - SdkInitManager.getInstance().getInitTime();
            // Right after SDK initialization the first fetch is postponed
            if (initTime < 3000 && initTime > 0) {
                MainHandler.postDelayed3(() -> {
                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 86), StringDecryptor.decryptString(new byte[]{}, 128));
                    fetchSplashAD(SdkBridge.getInstance().getActivity(), unitId, request, listener);
                }, 3000 - initTime);

                // Returning here keeps the immediate fetch below from also running.
                return;
            }
        }

        fetchSplashAD(SdkBridge.getInstance().getActivity(), unitId, request, listener);

    }

    /**
     * Clears the container so only one ad view is shown. A tracked request with a listener lets
     * the listener place the view. Every other case adds mAdView to fill the container, and
     * mAdView is set only on the untracked path.
     */
    private void openAd(View adView,AdConfig2 request,AdListener listener) {
        AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 160), StringDecryptor.decryptString(new byte[]{}, 65) + (request != null ? request.getRequestId() : -1));
        AdManager.instance().getAdContainer(StringDecoder.decryptString(new byte[]{}, 115)).removeAllViews();

        if (request != null && listener != null) {
            listener.addADView(adView, StringDecoder.decryptString(new byte[]{}, 158));
        } else {
            if (mAdView != null) {
                ViewGroup containerView = null;
                try {
                    containerView = AdManager.instance().getAdContainer(StringDecoder.decryptString(new byte[]{}, 229));
                    containerView.addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppLog2.logMessage(StringDecoder.decryptString(new byte[]{}, 228), StringDecoder.decryptString(new byte[]{}, 31));
            }
        }
    }

    /**
     * Shows again the view cached for this request. request must be non-null because its id is
     * read at once. If nothing is cached, either because it is not ready yet or because closeAd
     * already removed it, a failure is reported on the request.
     */
    public void openSplash(AdConfig2 request,
                           AdListener listener) {

        View adView = mAdViewArray.get(request.getRequestId());

        if(adView != null) {
            openAd(adView,request,listener);
        } else {
            request.reportFailure(StringDecoder.decryptString(new byte[]{}, 210),StringDecoder.decryptString(new byte[]{}, 170),"","");
        }

    }

    /**
     * For a tracked request, the cache entry is removed and the request released; otherwise a
     * close is reported against the unit id. In both cases the container is emptied and mAdView
     * ends as null, which overwrites the value assigned from the cache.
     */
    private void closeAd(String id,AdConfig2 request) {
        AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 176), StringDecoder.decryptString(new byte[]{}, 213));
        if (request != null && request.getRequestId() != -1) {
            mAdView = mAdViewArray.get(request.getRequestId());
            mAdViewArray.remove(request.getRequestId());
            request.release();
        } else {
            AdConfig2.report(StringDecoder.decryptString(new byte[]{}, 253), AdConfig2.AdConstants.ACTION_CLOSE, id);
        }
        AdManager.instance().getAdContainer(StringDecoder.decryptString(new byte[]{}, 193)).removeAllViews();
        mAdView = null;
    }

    /**
     * On the untracked path, a promo view from PromoManager is added to fill the container first.
     * It stays visible while the ad loads until openAd or closeAd empties the container.
     */
    private void fetchSplashAD(Activity activity, String id, final AdConfig2 request, final AdListener listener) {

        if(request == null || request.getRequestId() == -1) {
            View adView =
                    PromoManager.getInstance().createView(activity,PromoManager.getInstance().isFullscreen());
            AdManager.instance().getAdContainer(StringDecryptor.decryptString(new byte[]{}, 242)).addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 202), StringDecryptor.decryptString(new byte[]{}, 111) + (request != null ? request.getRequestId() : -1));

        AdParams.Builder builder = new AdParams.Builder(id);
        // SDK fetch timeout in milliseconds.
        builder.setFetchTimeout(3000);
        // A portrait activity maps to orientation 1, and anything else maps to 2.
        if (DensityUtils2.AdViewRemover.isPortrait(activity)) {
            builder.setSplashOrientation(1);
        } else {
            builder.setSplashOrientation(2);
        }

        // Each fetch replaces the previous instance held in this field.
        vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdShow() {
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 144), StringDecoder.decryptString(new byte[]{}, 96));
                if (request != null && request.getRequestId() != -1) {
                    request.handleShow();
                } else {
                    AdConfig2.report(StringDecryptor.decryptString(new byte[]{}, 69), AdConfig2.AdConstants.ACTION_SHOW, id);
                }
            }

            @Override
            public void onAdReady(View adView) {
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 84), StringDecryptor.decryptString(new byte[]{}, 117));
                if(request != null && request.getRequestId() != -1) {
                    mAdViewArray.put(request.getRequestId(),adView);
                    request.handleReady();
                    openAd(adView,request,listener);
                } else {
                    mAdView = adView;
                    AdConfig2.report(StringDecryptor.decryptString(new byte[]{}, 7), AdConfig2.AdConstants.ACTION_READY, id);
                    openAd(adView,request,null);
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 110), StringDecoder.decryptString(new byte[]{}, 56) + vivoAdError.getCode() + StringDecoder.decryptString(new byte[]{}, 140) + vivoAdError.getMsg());
                if (request != null && request.getRequestId() != -1) {
                    request.handleError(StringDecoder.decryptString(new byte[]{}, 54), "", "" + vivoAdError.getCode(), vivoAdError.getMsg());
                } else {
                    AdConfig2.report(StringDecryptor.decryptString(new byte[]{}, 196), AdConfig2.AdConstants.ACTION_FAILED, id);
                }
                closeAd(id,request);
            }

            @Override
            public void onAdClick() {
                AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 159), StringDecoder.decryptString(new byte[]{}, 242));
                if (request != null && request.getRequestId() != -1) {
                    request.handleClick();
                } else {
                    AdConfig2.report(StringDecryptor.decryptString(new byte[]{}, 61), AdConfig2.AdConstants.ACTION_CLICK, id);
                }
            }

            @Override
            public void onAdSkip() {
                AppLog2.logDebugTrace(StringDecoder.decryptString(new byte[]{}, 176), StringDecoder.decryptString(new byte[]{}, 92));
                if (request != null && request.getRequestId() != -1) {
                    request.handleSkip();
                } else {
                    AdConfig2.report(StringDecryptor.decryptString(new byte[]{}, 46), AdConfig2.AdConstants.ACTION_SKIP, id);
                    AdConfig2.report(StringDecoder.decryptString(new byte[]{}, 163), AdConfig2.AdConstants.ACTION_DISMISS, id);
                }
                closeAd(id,request);
            }

            @Override
            public void onAdTimeOver() {
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 202), StringDecoder.decryptString(new byte[]{}, 253));
                if (request != null && request.getRequestId() != -1) {
                    request.handleSkip();
                } else {
                    AdConfig2.report(StringDecoder.decryptString(new byte[]{}, 251), AdConfig2.AdConstants.ACTION_SKIP, id);
                    AdConfig2.report(StringDecoder.decryptString(new byte[]{}, 176), AdConfig2.AdConstants.ACTION_DISMISS, id);
                }
                closeAd(id,request);
            }
        }, builder.build());
        // Starts the fetch; results arrive only through the listener above.
        vivoSplashAd.loadAd();
    }


}
