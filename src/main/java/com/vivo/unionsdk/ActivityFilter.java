package com.vivo.unionsdk;

/** Tells the game's own activities from the SDK's pages (which are not the game's foreground). */
public class ActivityFilter {
    private static final String[] SDK_PACKAGES = {"com.vivo.unionsdk.", "com.vivo.sdkplugin."};

    public static boolean accepts(String className) {
        if (className == null) {
            return false;
        }
        for (String prefix : SDK_PACKAGES) {
            if (className.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidActivity(String className) {
        return accepts(className);
    }
}
