package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;

/** Which end an ad's video has. */
public class AdCheckUtils {

    /** An app ad without an H5 end page ends on the native end card. */
    public static boolean isEndCardAd(AdItem2 ad) {
        return ad != null && ad.getAppInfo() != null && TextUtils.isEmpty(ad.getEndPageUrl());
    }
}
