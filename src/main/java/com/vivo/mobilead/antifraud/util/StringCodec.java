package com.vivo.mobilead.antifraud.util;

import android.text.TextUtils;

/**
 * The anti-fraud part's second layer over hidden strings: like the hidden-string calls it wraps,
 * it gives its text back as it is (no key is applied). isValid tells a value worth storing.
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static String decode(String text) {
        return text;
    }

    public static String decodeString(String text) {
        return text;
    }

    /** A value is worth storing when it holds something. */
    public static boolean isValid(String value) {
        return !TextUtils.isEmpty(value);
    }
}
