/*
 * Forwards the context, key and string map unchanged to AdReporter.reportX2Data.
 */
package ad.sdk.util.thread;

import android.content.Context;

import java.util.HashMap;

public class StatReporter {
    public static void report(Context ctx, String k, HashMap<String, String> infos) {
        AdReporter.reportX2Data(ctx, k, infos);
    }
}
