package com.vivo.unionsdk.utils;

import java.util.Locale;

/** Whether the app runs outside the home market: the device's country is not China. */
public class MiitHelper {
    public static boolean isOutward() {
        String country = Locale.getDefault().getCountry();
        return !country.isEmpty() && !"CN".equalsIgnoreCase(country);
    }
}
