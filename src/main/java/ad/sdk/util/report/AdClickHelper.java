package ad.sdk.util.report;

import ad.sdk.util.report.event.EventReporter;

/** The reporter of the screens' events; none until an analytics service sets itself here. */
public final class AdClickHelper {
    public static EventReporter eventReporter;

    private AdClickHelper() {
    }
}
