package ad.sdk.util.thread;

import android.content.Context;

import com.SOLTEFEN.tracking.EventTracker;

import java.util.HashMap;

/** Ad reports, sent as events through the app's analytics hub. */
public final class AdReporter {

    /** The event that an ad of a key is there to be shown; its value is the ad's key. */
    public static final String EVENT_HAS_AD = "is_has_ad";

    private AdReporter() {
    }

    public static void reportX2Data(Context context, String eventName, HashMap<String, String> infos) {
        EventTracker.getInstance().event(context, eventName, infos);
    }

    public static void reportIsHasAdEvent(Context context, String adKey) {
        EventTracker.getInstance().event(context, EVENT_HAS_AD, adKey);
    }
}
