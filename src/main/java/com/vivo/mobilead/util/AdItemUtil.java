package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;

/** How an ad's label behaves when its video ends (the flags of the ad's settings: bit 1 hides it, bit 2 keeps it). */
public class AdItemUtil {

    public static boolean hidesTagOnEnd(AdItem2 item) {
        return item != null && PackageUtils.getBit(item.getAdInfo().getFlags(), 1) == 1;
    }

    public static boolean keepsTagOnEnd(AdItem2 item) {
        return item != null && PackageUtils.getBit(item.getAdInfo().getFlags(), 2) == 1;
    }
}
