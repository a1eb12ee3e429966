package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.manager.AdManager2;

/** Whether an ad's app is on the phone (asked of the SDK's context). */
public class AppInstallUtils {

    public static boolean isInstalled(AdItem item) {
        Context context = AdManager2.getInstance().getContext();
        return context != null && AdTypeUtils.isAppAd(item) && PackageUtils.isInstalled(context, item.getAppInfo().getPackageName());
    }
}
