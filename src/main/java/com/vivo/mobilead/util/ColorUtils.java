package com.vivo.mobilead.util;

import android.graphics.Color;

import com.vivo.ad.model.AdItem2;

/** Colours of ad views. */
public class ColorUtils {

    /** Behind an app ad's material: black at 80%; behind the others: white. */
    public static int getBackgroundColor(AdItem2 ad) {
        return ad != null && ad.getAppInfo() != null ? 0xCC000000 : Color.WHITE;
    }

    /** The colour the text names (#RRGGBB, #AARRGGBB or a colour name); transparent when it names none. */
    public static int parseColor(String text) {
        try {
            return Color.parseColor(text);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }
}
