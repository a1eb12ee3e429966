package com.vivo.mobilead.antifraud.util;

/** A second layer over hidden strings: gives its text back as it is (no key is applied). */
public final class TextCodec {

    private TextCodec() {
    }

    public static String decode(String text) {
        return text;
    }
}
