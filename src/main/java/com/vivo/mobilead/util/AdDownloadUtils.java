package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;

/** Whether a click on an app ad downloads the app: its button always does, the rest of it when the ad's click mode is 1. */
public class AdDownloadUtils {

    public static boolean isButtonDownload(AdItem2 ad) {
        return ad != null && ad.getAppInfo() != null;
    }

    public static boolean isClickDownload(AdItem2 ad) {
        return isButtonDownload(ad) && ad.getClickMode() == 1;
    }
}
