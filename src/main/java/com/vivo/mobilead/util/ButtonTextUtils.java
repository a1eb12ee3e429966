package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.ad.model.AdItem;

/** The text of an ad's action button. */
public class ButtonTextUtils {
    public static final String OPEN = "Open";
    public static final String INSTALL = "Install";
    public static final String VIEW = "View";

    /** Open for an installed app, Install for an app not yet installed, View for other ads. */
    public static String getButtonText(Context context, AdItem item) {
        if (!AdTypeUtils.isAppAd(item)) {
            return VIEW;
        }
        try {
            context.getPackageManager().getPackageInfo(item.getAppInfo().getPackageName(), 0);
            return OPEN;
        } catch (PackageManager.NameNotFoundException e) {
            return INSTALL;
        }
    }
}
