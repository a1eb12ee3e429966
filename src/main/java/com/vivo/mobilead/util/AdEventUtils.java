package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem;

/** Reports one event of an ad: {@link AdClickReporter#reportAdEvent} under the name its other caller uses. */
public class AdEventUtils {

    public static void reportEvent(AdItem ad, String tag, String value) {
        AdClickReporter.reportAdEvent(ad, tag, value);
    }
}
