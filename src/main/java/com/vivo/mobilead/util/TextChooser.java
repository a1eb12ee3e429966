package com.vivo.mobilead.util;

/** {@link DefaultTextUtils#select} under the name its other caller uses. */
public class TextChooser {

    public static String choose(String... texts) {
        return DefaultTextUtils.select(texts);
    }
}
