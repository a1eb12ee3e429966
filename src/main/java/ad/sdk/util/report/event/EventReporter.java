package ad.sdk.util.report.event;

import android.content.Context;

import java.util.HashMap;

/** Reports an event of a screen, with its values. */
public interface EventReporter {
    void report(Context context, String event, HashMap<String, String> params);
}
