package com.vivo.mobilead.util;

/** Gives views made in code unique ids; {@link ViewUtils#generateViewId} under the other name its callers use. */
public class ViewIdUtils {

    public static int generateViewId() {
        return ViewUtils.generateViewId();
    }
}
