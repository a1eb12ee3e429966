package ad.sdk.util.report;

import java.util.HashMap;

/** Where the app's simple events are reported; none until an analytics service sets itself here. */
public abstract class EventReporter {
    public static EventReporter instance;

    public abstract void report(String event, HashMap<String, Object> params);
}
