/*
 * Turns bound ad data into on-screen ad views and tracks them until they close. dispatchNativeAd
 * binds an ad source through AdManager, picks a view class from the source key, ad type and open
 * type, and hands it to show. show wires a close callback, registers the view by ad id and
 * attaches it to a listener. Two SparseArrays keyed by ad id hold the shared state: one for ad
 * data, one for live views. A close removes both entries, so both lookups fail for that id until
 * it is dispatched again.
 */
package app.ad.nativead.render;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.adproxy.ProxyActivity;

import java.util.List;

import app.consent.config.SdkBridge;
import app.ad.base.util.thread.Logger;
import ad.sdk.util.thread.MainHandler;
import ad.data.AdConfig2;
import ad.sdk.adapter.data.AdListener;
import ad.data.AdManager;
import ad.sdk.adapter.nativead.AdClickType;
import ad.sdk.adapter.nativead.NativeAdInfo;
import ad.nativeview.callback.AdCallback;
import ad.nativeview.callback.CloseListener;
import ad.banner.view.BannerAdView;
import ad.banner.view.ImageAdView;
import ad.banner.view.InterstitialAdView;
import ad.banner.view.NativeAdPopup;
import adsdk.ads.api.nativead.banner.NativeAdView;
import ad.banner.view.NativeCarouselView;
import ad.banner.view.OverlayAdView;
import ad.banner.view.PromoPopupView;
import ad.banner.view.SplashAdView;
import ad.banner.view.SplashAdView2;
import ad.banner.view.TextAdView;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class NativeAdManager {
    public String TAG = StringDecryptor.decryptString(new byte[]{}, 197);

    /**
     * Ad data keyed by ad id; putNativeData keeps the first entry for an id, and removeNativeData
     * drops it when the view closes.
     */
    private SparseArray<AdClickType> nativeDataArray = new SparseArray<>();

    /**
     * Live views keyed by ad id, filled by show and emptied by the close callback or
     * removeBaseNativeView.
     */
    private SparseArray<AdCallback> nativeViewArray = new SparseArray<>();

    /**
     * The one PromoPopupView opened by showNatSplash; kept so a new splash can close the previous
     * one first.
     */
    private PromoPopupView nativeSplashView;

    /**
     * Chooses a view for one ad from its ad type, then its open type. It returns null when no view
     * applies, or after it has started ProxyActivity instead.
     */
    private AdCallback getMsgViewByOpentype(Context context, AdConfig2 adConfig, final NativeAdInfo ads) {
        String adType = adConfig.getAdType();
        int type = adConfig.getOpenType();
        int switchValue = -1;
        // The hash narrows the choice and equals confirms the exact string, because different
        // strings can share a hash code. Any unmatched type leaves switchValue at -1 and falls to
        // the null default.
        switch (adType.hashCode()) {
            case -1396342996:
                if (adType.equals(StringDecoder.decryptString(new byte[]{}, 31))) {
                    switchValue = 2;
                    break;
                }
                break;
            case -985760068:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 178))) {
                    switchValue = 3;
                    break;
                }
                break;
            case -895866265:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 50))) {
                    switchValue = 4;
                    break;
                }
                break;
            case 108417:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 119))) {
                    switchValue = 1;
                    break;
                }
                break;
            case 3226745:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 176))) {
                    switchValue = 0;
                    break;
                }
                break;
            case 112202875:
                if (adType.equals(StringDecoder.decryptString(new byte[]{}, 198))) {
                    switchValue = 5;
                    break;
                }
                break;
            default:
                switchValue = -1;
                break;
        }
        switch (switchValue) {
            case 0:
                return new ImageAdView(context, ads);
            case 1:
                return new NativeAdPopup(context, ads);
            case 2:
                // Open type 5 gives a banner, 6 to 8 a carousel, and anything else a plain native
                // view; for example type 7 fails both the ==5 and the <=5 or >=9 tests and reaches
                // NativeCarouselView.
                if (type == 5) {
                    return new BannerAdView(context, ads);
                } else if (type <= 5 || type >= 9) {
                    return new NativeAdView(context, ads);
                } else {
                    return new NativeCarouselView(context, ads);
                }
            case 3:
                // Open type 27 reads an id parameter and parses it into configs. Exactly two
                // parsed configs with a non-empty id give SplashAdView built from that id; fewer
                // than two give SplashAdView2; any other count returns null.
                if (type == 27) {
                    String externalAdId = adConfig.getStringParam(StringDecoder.decryptString(new byte[]{}, 24));
                    List<AdConfig2> externalAdParams = AdManager.instance().parseAdParams(externalAdId);
                    if (!TextUtils.isEmpty(externalAdId) && externalAdParams.size() == 2) {
                        return new SplashAdView(context, externalAdId);
                    }
                    if (externalAdParams != null && externalAdParams.size() < 2) {
                        return new SplashAdView2(context, ads);
                    }
                    return null;
                }
                // Open types 16, 17 and 18 all build an InterstitialAdView; every other open type
                // gets SplashAdView2.
                switch (type) {
                    case 16:
                        return new InterstitialAdView(context, ads);
                    case 17:
                        return new InterstitialAdView(context, ads);
                    case 18:
                        return new InterstitialAdView(context, ads);
                    default:
                        return new SplashAdView2(context, ads);
                }
            case 4:
                return new PromoPopupView(context, ads);
            case 5:
                // This branch shows the ad in ProxyActivity, which receives the ad id as an extra.
                // FLAG_ACTIVITY_NEW_TASK is required because the caller passes the Application
                // context, which is not an Activity. It returns null because no view is built
                // here.
                Intent intent = new Intent(context, ProxyActivity.class);
                intent.putExtra(StringDecoder.decryptString(new byte[]{}, 61), adConfig.getAdId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return null;
            default:
                return null;
        }
    }

    /**
     * Negative ids are ignored, so views shown with ad id -1 are never registered and cannot be
     * found by id.
     */
    public void putBaseNativeView(int adId, AdCallback nativeView) {
        if (adId >= 0) {
            this.nativeViewArray.put(adId, nativeView);
        }
    }

    /**
     * Only the first data object per id is stored, and later puts for the same id are dropped. The
     * cast throws if the object is not an AdClickType.
     */
    public void putNativeData(int adId, Object object) {
        if (adId >= 0 && this.nativeDataArray.get(adId) == null) {
            this.nativeDataArray.put(adId, (AdClickType) object);
        }
    }

    public AdCallback getBaseNativeViewById(int adId) {
        if (adId >= 0) {
            return this.nativeViewArray.get(adId);
        }
        return null;
    }

    public Object getNativeDataById(int adId) {
        if (adId >= 0) {
            return this.nativeDataArray.get(adId);
        }
        return null;
    }

    public void removeBaseNativeView(int adId) {
        if (adId >= 0) {
            this.nativeViewArray.remove(adId);
        }
    }

    /**
     * Marks the stored config closed and closes its registered view, if any. The result is false
     * whether or not a config was found.
     */
    public boolean closeEmbeddedAd(AdConfig2 adConfig) {
        AdConfig2 storedConfig = AdManager.instance().getAdParamById(adConfig.getAdId());
        if (storedConfig != null) {
            storedConfig.markClosed(adConfig);
            if (this.nativeViewArray.get(adConfig.getAdId()) != null) {
                this.nativeViewArray.get(adConfig.getAdId()).onClose();
            }
        }
        return false;
    }

    /**
     * Scans the stored data in order and compares each config's source name with the argument. The
     * first match that also has a live view is closed, and the scan stops there. Matches without a
     * view are skipped, and any exception is only logged.
     */
    public void closeNativeAD(String adId) {

        try {
            int i = 0;
            while (true) {
                if (i < this.nativeDataArray.size()) {
                    AdClickType nativeAdFactory = this.nativeDataArray.valueAt(i);
                    AdConfig2 adConfig = nativeAdFactory.getADParam();
                    Logger.d11(StringDecoder.decryptString(new byte[]{}, 236),
                            StringDecoder.decryptString(new byte[]{}, 16) + adConfig.getSourceName());
                    if (TextUtils.equals(adConfig.getSourceName(), adId)) {
                        AdCallback msgView = this.nativeViewArray.get(adConfig.getAdId());
                        if (msgView != null) {
                            Logger.i(StringDecryptor.decryptString(new byte[]{}, 215),
                                    StringDecryptor.decryptString(new byte[]{}, 176) + adConfig.getAdId());
                            closeNativeAdById(adConfig.getAdId());
                            return;
                        }
                    }
                    i++;
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            String tag = StringDecryptor.decryptString(new byte[]{}, 254);
            String message = StringDecryptor.decryptString(new byte[]{}, 114);
            Logger.logThrowable(tag, message, e);
        }
    }

    /**
     * Closing goes through the view's onClose. That fires the listener set in show, which removes
     * the view and its data.
     */
    public void closeNativeAdById(int adId) {
        AdCallback nativeView = getBaseNativeViewById(adId);
        if (nativeView != null) {
            nativeView.onClose();
        }
    }

    /**
     * Only event 1 is handled, as a click on the registered view; other events and value are
     * ignored.
     */
    public void eventCallBack(int adId, int event, Object value) {
        AdCallback nativeView = this.nativeViewArray.get(adId);
        if (event == 1) {
            nativeView.onClick();
        }
    }

    /**
     * Logs the map size before and after the removal, and logs the id when no data was stored for
     * it.
     */
    public void removeNativeData(int adId) {
        String tag = TAG;
        String message = StringDecoder.decryptString(new byte[]{}, 1);
        Logger.d11(tag, message);
        if (this.nativeDataArray.get(adId) != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecryptor.decryptString(new byte[]{}, 100));
            sb.append(adId);
            sb.append(StringDecryptor.decryptString(new byte[]{}, 100));
            sb.append(this.nativeDataArray.size());
            Logger.d11(TAG, sb.toString());
            this.nativeDataArray.remove(adId);
            Logger.d11(TAG, StringDecoder.decryptString(new byte[]{}, 84) + this.nativeDataArray.size());
        } else {
            Logger.d11(TAG, StringDecryptor.decryptString(new byte[]{}, 75) + adId);
        }
    }

    /**
     * Wraps the data in a TextAdView and shows it. Any Throwable, including a failed cast to
     * NativeAdInfo, is caught and reported as false.
     */
    public boolean openEmbeddedAd(AdClickType nativeData, AdListener adListener) {
        try {
            AdConfig2 adParam = nativeData.getADParam();
            show(adParam, adListener, new TextAdView(SdkBridge.getInstance().getApplication(), (NativeAdInfo)
                    nativeData));
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    /**
     * Closes any previous splash before replacing it, so at most one is held. Its close listener
     * clears the field only when the ad id is -1, because otherwise show's listener removes the
     * map entries instead.
     */
    public void showNatSplash(AdClickType nativeData) {
        if (this.nativeSplashView != null) {
            this.nativeSplashView.onClose();
        }
        AdConfig2 adParam = nativeData.getADParam();
        this.nativeSplashView = new PromoPopupView(SdkBridge.getInstance().getApplication(),
                (NativeAdInfo) nativeData);
        show(adParam, AdManager.instance().createAdListener(adParam), this.nativeSplashView);
    }

    /**
     * Returns true when a view was built and shown or scheduled, or for the one ad type whose null
     * view is expected. Returns false after reporting an error and removing the bound data.
     */
    public boolean dispatchNativeAd(AdConfig2 adConfig, AdListener listener) {
        Logger.d(this.TAG, StringDecoder.decryptString(new byte[]{}, 90) +
                adConfig.getAdId());
        String factoryKey = adConfig.getSourceKey();
        // Binding must succeed before any view is built; a null result returns false and leaves
        // nothing stored.
        AdClickType nativeData = AdManager.instance().bindAdSource(adConfig);
        Application application = SdkBridge.getInstance().getApplication();
        NativeAdInfo client = (NativeAdInfo) nativeData;
        String position = adConfig.getPosition();
        if (nativeData == null) {
            Logger.d(this.TAG, StringDecryptor.decryptString(new byte[]{}, 24));
            return false;
        }
        // 65535 is the char sentinel for no match, since a char cannot hold -1; it reaches the
        // default branch.
        char c = 65535;
        int hashCode = factoryKey.hashCode();
        if (hashCode != -1643404568) {
            if (hashCode != 108417) {
                if (hashCode == 115328330) {
                    if (factoryKey.equals(StringDecoder.decryptString(new byte[]{}, 62))) {
                        c = 0;
                    }
                }
            } else if (factoryKey.equals(StringDecoder.decryptString(new byte[]{}, 158))) {
                c = 2;
            }
        } else if (factoryKey.equals(StringDecoder.decryptString(new byte[]{}, 164))) {
            c = 1;
        }
        AdCallback adView;
        switch (c) {
            case 0:
                // For this source, every ad type but one gets an OverlayAdView, with an event
                // tracked before and after its creation. That one type goes through the open-type
                // lookup instead.
                if (!adConfig.getAdType().equals(StringDecryptor.decryptString(new byte[]{}, 190))) {
                    adConfig.trackEvent(StringDecryptor.decryptString(new byte[]{}, 73), adConfig.getStringParam(
                            StringDecryptor.decryptString(new byte[]{}, 40)));
                    adView = new OverlayAdView(application, client);
                    adConfig.trackEvent(StringDecoder.decryptString(new byte[]{}, 56),
                            StringDecoder.decryptString(new byte[]{}, 254));
                    break;
                } else {
                    adView = getMsgViewByOpentype(application, adConfig, client);
                    break;
                }
            case 1:
                adView = new PromoPopupView(application, client);
                break;
            case 2:
                adView = getMsgViewByOpentype(application, adConfig, client);
                // A null view is accepted for this ad type and reported as success, without an
                // error or data removal.
                if (adView == null && StringDecoder.decryptString(new byte[]{}, 102).equals(
                        adConfig.getAdType())) {
                    return true;
                }
                break;
            default:
                // Unknown source keys report an error naming the position and drop the bound data
                // so it cannot be shown later.
                adConfig.reportError(StringDecryptor.decryptString(new byte[]{}, 15),
                        StringDecryptor.decryptString(new byte[]{}, 248) + position);
                Logger.d(this.TAG, StringDecoder.decryptString(new byte[]{}, 195) + position);
                removeNativeData(adConfig.getAdId());
                return false;
        }
        if (adView != null) {
            // One position is shown at once; every other one is posted to the main handler and
            // shown 200 ms later.
            if (TextUtils.equals(adConfig.getPosition(), StringDecoder.decryptString(new byte[]{}, 164))) {
                show(adConfig, listener, adView);
            } else {
                MainHandler.postDelayed3(new Runnable() {
                    @Override
                    public void run() {
                        show(adConfig, listener, adView);
                    }
                }, 200L);
            }
            return true;
        }
        adConfig.reportError(StringDecryptor.decryptString(new byte[]{}, 102),
                StringDecryptor.decryptString(new byte[]{}, 86));
        Logger.d(this.TAG, StringDecoder.decryptString(new byte[]{}, 95));
        removeNativeData(adConfig.getAdId());
        return false;
    }

    /**
     * The close listener is set before the view is registered and attached, so a close during
     * attachment already cleans up. Ids other than -1 clear both maps, and -1 clears only
     * nativeSplashView.
     */
    private void show(AdConfig2 adConfig, AdListener adListener, AdCallback adView) {
        adView.onEvent(new CloseListener() {
            @Override
            public void onClose() {
                if (adConfig.getAdId() != -1) {
                    removeBaseNativeView(adConfig.getAdId());
                    removeNativeData(adConfig.getAdId());
                    return;
                }
                nativeSplashView = null;
            }
        });
        putBaseNativeView(adConfig.getAdId(), adView);
        // Without a caller listener, AdManager creates one from the config, so a view is never
        // attached without a listener.
        if (adListener != null) {
            adView.onAttachToHost(adListener);
        } else {
            adView.onAttachToHost(AdManager.instance().createAdListener(adConfig));
        }
    }

    // Multi-ad variant: never builds a view and always returns null.
    private AdCallback getMsgViewByOpentype(Context context, List<AdConfig2> adConfigs,
            List<NativeAdInfo> adInfos) {
        // Any config whose ad type differs from the constant ends the loop early, but both exits
        // give the same result.
        for (int i = 0; i < adConfigs.size(); i++) {
            if (!adConfigs.get(i).getAdType()
                    .equals(StringDecryptor.decryptString(new byte[]{}, 84))) {
                return null;
            }
        }
        return null;
    }
}
