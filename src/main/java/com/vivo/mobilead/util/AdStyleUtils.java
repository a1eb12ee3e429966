package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;

/** The style an ad is shown in (4: with a rating). */
public class AdStyleUtils {

    public static int getStyleType(AdItem2 ad) {
        return ad == null ? 0 : ad.getAdStyle();
    }
}
