package app.strings;

import ad.sdk.util.thread.TranslationCache;
import app.consent.config.SdkBridge;

/** Texts taken from the app's settings when a stored value is missing. */
public final class EncodedStrings {

    /** The report server's address (setting "report_host"); "" while no settings can be read. */
    public static final String decodedText = readReportHost();

    private EncodedStrings() {
    }

    private static String readReportHost() {
        TranslationCache settings = TranslationCache.getInstance(SdkBridge.getInstance().getContext());
        return settings == null ? "" : settings.getValue("report_host");
    }
}
