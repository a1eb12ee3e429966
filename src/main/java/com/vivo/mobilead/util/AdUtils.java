package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;

/** What a material view shows of an ad: the app's name and icon (the ad's own as fallback), the material type, the ad label. */
public class AdUtils {

    public static String getAppName(AdItem2 ad) {
        AdAppInfo app = ad == null ? null : ad.getAppInfo();
        if (app != null && !TextUtils.isEmpty(app.getName())) {
            return app.getName();
        }
        return ad == null ? "" : ad.getTitle();
    }

    public static String getIconUrl(AdItem2 ad) {
        AdAppInfo app = ad == null ? null : ad.getAppInfo();
        if (app != null && !TextUtils.isEmpty(app.getIconUrl())) {
            return app.getIconUrl();
        }
        return ad == null ? "" : ad.getIconUrl();
    }

    public static int getMaterialType(AdItem2 ad) {
        return ad == null ? 0 : ad.getMaterialType();
    }

    /** The "ad" label shows on every ad the level rules apply to (an exempt ad goes without it). */
    public static boolean isAdLabelVisible(AdItem2 ad) {
        return ad != null && !ad.getAdInfo().isExempt();
    }
}
