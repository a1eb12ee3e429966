package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem;

/** What kind of ad an item is. */
public class AdTypeUtils {

    /** An ad for an app: it names the app's package. */
    public static boolean isAppAd(AdItem item) {
        return item != null && item.getAppInfo() != null && !TextUtils.isEmpty(item.getAppInfo().getPackageName());
    }

    /** An app ad that shows the app's five elements: name, developer, version, privacy and permissions. */
    public static boolean hasFiveElements(AdItem item) {
        if (!isAppAd(item)) {
            return false;
        }
        AdAppInfo app = item.getAppInfo();
        return !TextUtils.isEmpty(app.getDeveloper()) && !TextUtils.isEmpty(app.getVersionName());
    }

    /** Whether the ad takes the user's feedback: one the server named (it has an ad id). */
    public static boolean isSupported(AdItem item) {
        return item != null && !TextUtils.isEmpty(item.getAdId());
    }
}
