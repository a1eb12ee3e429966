package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdDeepLink;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdConfig;

/**
 * Opens what a click on an ad leads to: its deep link when an app can take it, else its app's
 * download (when the click asks for it), else its jump target or landing page.
 */
public class AdOpenUtils {

    public static final int OPENED_NONE = 0;
    public static final int OPENED_DEEP_LINK = 1;
    public static final int OPENED_DOWNLOAD = 2;
    public static final int OPENED_PAGE = 3;

    /** Lets the ad's view take over an open, and tells it when the open is done. */
    public interface Callback {
        boolean onInterceptOpen(AdItem2 ad);

        void onOpenFinished(AdItem2 ad);
    }

    public static int open(Context context, AdItem2 ad, AdConfig config) {
        return openWithCallback(context, ad, config, null);
    }

    /** What was opened: one of the OPENED_ codes. */
    public static int openWithCallback(Context context, AdItem2 ad, AdConfig config, Callback callback) {
        if (ad == null || (callback != null && callback.onInterceptOpen(ad))) {
            return OPENED_NONE;
        }
        int opened;
        AdDeepLink deepLink = ad.getDeepLink();
        if (deepLink != null && !TextUtils.isEmpty(deepLink.getUrl()) && PackageUtils.canOpenDeepLink(context, deepLink.getUrl())) {
            PackageUtils.openDeepLink(context, deepLink.getUrl(), ad, ad.getAdId(), String.valueOf(config == null ? 0 : config.position),
                    String.valueOf(config == null ? 0 : config.reportType));
            opened = OPENED_DEEP_LINK;
        } else if (config != null && config.autoDownload && ad.getAppInfo() != null
                && DownloadHelper.startDownload(context, ad, config) == DownloadHelper.RESULT_STARTED) {
            opened = OPENED_DOWNLOAD;
        } else {
            PackageUtils.openFallback(context, ad, config);
            opened = OPENED_PAGE;
        }
        if (callback != null) {
            callback.onOpenFinished(ad);
        }
        return opened;
    }
}
