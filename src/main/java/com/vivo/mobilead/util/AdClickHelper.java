package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdConfig;

/** Handles a click on a full-screen video ad: opens the ad and says what it opened (an AdOpenUtils.OPENED_ code). */
public class AdClickHelper {

    public static int handleClick(Context context, AdItem2 ad, AdConfig config) {
        return AdOpenUtils.open(context, ad, config);
    }
}
