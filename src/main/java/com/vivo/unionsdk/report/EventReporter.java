package com.vivo.unionsdk.report;

import android.content.Context;

/** Reports an SDK event with its values. */
public class EventReporter {
    public static void report(Context context, String eventId, String[] values) {
        PayReporter.reportEvent(context, eventId, values);
    }
}
