/*
 * Manages float icon ads, one per ad id. loadIconAD builds and loads an SDK icon ad, the listener
 * callbacks report its lifecycle to the AdConfig2, and openIconAd shows a ready ad on the caller's
 * activity. closeIconAd or clearTimeOutAd destroy the ad. The canLoadIconAD flag is cleared once
 * an ad is ready, and while it is cleared any load request is parked in tADParam and replayed
 * after the next close. openADed tells the failure callback whether a show was attempted.
 */
package app.ads.nativeexpress;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.consent.config.SdkBridge;
import ad.sdk.util.thread.AppLog2;
import ad.data.AdConfig2;
import ad.sdk.adapter.data.AdListener;

public class FloatIconAdManager {

    private static final String TAG = null;
    /**
     * Live icon ads by ad id; entries are added on load and removed on close, failure, timeout
     * clearing or onDestroy.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    /**
     * Set true by openIconAd and false by onAdClose, so onAdFailed reports a show failure rather
     * than a load failure once a show was tried.
     */
    private boolean openADed;
    /**
     * Holds only the latest load request made while loading is blocked; a newer call overwrites an
     * older one.
     */
    private AdConfig2 tADParam;
    /**
     * Cleared in onAdReady and set again only when closeIconAd or clearTimeOutAd destroys a held
     * ad.
     */
    private boolean canLoadIconAD = true;
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;


    /**
     * Destroys the ad for this id if one is still held and reopens loading; an unknown id does
     * nothing, and unlike closeIconAd it reports nothing and replays no parked load.
     */
    public void clearTimeOutAd(final AdConfig2 adConfig) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adConfig.getAdId());
        if (iconAd != null) {
            iconAd.destroy();
            iconAdArray.remove(adConfig.getAdId());
            canLoadIconAD = true;
        }

    }

    public void closeIconAd(AdConfig2 adConfig) {
        final UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adConfig.getAdId());

        // No held ad for this id: report a failure and return without changing the gate.
        if (iconAd == null) {
            adConfig.reportFail(StringDecoder.decode(new byte[]{}, 200), StringDecryptor.decryptString(new byte[]{}, 77), "", "");
            return;
        }
        adConfig.closeAd();
        iconAd.destroy();
        iconAdArray.remove(adConfig.getAdId());
        canLoadIconAD = true;
        // The field is cleared before the replay so the parked request is consumed exactly once
        // and the field is free for later requests.
        if (tADParam != null) {
            AdConfig2 openADParam = tADParam;
            tADParam = null;
            loadIconAD(openADParam);
        }
    }

    /**
     * Loads an icon ad for the config's position id unless another ad is ready, in which case the
     * request is parked instead. The new ad is stored under its ad id before loadAd runs, so
     * callbacks and openIconAd can find it.
     */
    public void loadIconAD(final AdConfig2 adConfig) {
        if (!canLoadIconAD) {
            tADParam = adConfig;
            return;
        }
        AdParams adParams = new AdParams.Builder(adConfig.getPosId())
                .build();


        UnifiedVivoFloatIconAd iconAd = new UnifiedVivoFloatIconAd(SdkBridge.getInstance().getContext(), adParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdClick() {
                AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 121));
                adConfig.reportClick();
            }

            @Override
            public void onAdClose() {
                AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 161));
                // Reset before closeIconAd so any later failure for this config counts as a load
                // failure.
                openADed = false;
                closeIconAd(adConfig);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 84), StringDecryptor.decryptString(new byte[]{}, 8) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{}, 190) + vivoAdError.getMsg());
                // Drops the entry so openIconAd and closeIconAd no longer find this ad.
                iconAdArray.remove(adConfig.getAdId());
                if (openADed) {
                    adConfig.reportShowFail(vivoAdError.getCode() + "", vivoAdError.getMsg());
                    adConfig.closeAd();
                } else {
                    adConfig.reportLoadFail(vivoAdError.getCode() + "", vivoAdError.getMsg());
                }

            }

            @Override
            public void onAdReady() {
                AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 74) + adConfig.getAdId());
                // From here on, loadIconAD calls are parked until this ad is closed or cleared.
                canLoadIconAD = false;                adConfig.reportReady();
                adConfig.reportLoaded();
            }

            @Override
            public void onAdShow() {
                AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 70), StringDecryptor.decryptString(new byte[]{}, 123));
                adConfig.reportShow();
                adConfig.reportShowed();
            }
        });
        iconAdArray.put(adConfig.getAdId(), iconAd);
        iconAd.loadAd();

    }


    /**
     * Destroys every held ad and empties the map; canLoadIconAD and tADParam keep their values.
     */
    public void onDestroy() {
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd iconAd = iconAdArray.valueAt(i);
            if (iconAd != null) {
                iconAd.destroy();
            }
        }
        iconAdArray.clear();
    }

    /**
     * Checks the listener, then its activity, then a held ad, reporting a failure and returning at
     * the first one missing.
     */
    public void openIconAd(final AdConfig2 adConfig, AdListener openADParam) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adConfig.getAdId());
        if (openADParam == null) {
            adConfig.reportFail(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 200), "", "");
            return;
        } else if (openADParam.getActivity() == null) {
            adConfig.reportFail(StringDecoder.decode(new byte[]{}, 119), StringDecryptor.decryptString(new byte[]{}, 38), "", "");
            return;
        } else if (iconAd == null) {
            adConfig.reportFail(StringDecryptor.decryptString(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 74), "", "");
            return;
        }
        String sx = adConfig.getParam(StringDecryptor.decryptString(new byte[]{}, 212));
        // An empty param falls back to WRAP_CONTENT (-2); e.g. x "" and y "80" give x = -2 and y =
        // 80, while a non-numeric value makes Integer.parseInt throw NumberFormatException.
        int width = sx.length() > 0 ? Integer.parseInt(sx) : FrameLayout.LayoutParams.WRAP_CONTENT;
        String sy = adConfig.getParam(StringDecryptor.decryptString(new byte[]{}, 237));
        int height = sy.length() > 0 ? Integer.parseInt(sy) : FrameLayout.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);

        String ax = adConfig.getParam(StringDecoder.decode(new byte[]{}, 202));
        int x = ax.length() > 0 ? Integer.parseInt(ax) : FrameLayout.LayoutParams.WRAP_CONTENT;
        String ay = adConfig.getParam(StringDecryptor.decryptString(new byte[]{}, 155));

        int y = ay.length() > 0 ? Integer.parseInt(ay) : FrameLayout.LayoutParams.WRAP_CONTENT;
        lp.setMargins(x, y, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 18), StringDecryptor.decryptString(new byte[]{}, 240) + adConfig.getAdType() + StringDecoder.decode(new byte[]{}, 174) + x + StringDecoder.decode(new byte[]{}, 0) + y + StringDecoder.decode(new byte[]{}, 233) + width + StringDecryptor.decryptString(new byte[]{}, 101) + height);
        // Set before showAd so a failure raised during the show is reported as a show failure.
        openADed = true;
        iconAd.showAd(openADParam.getActivity(), x, y);
    }
}
