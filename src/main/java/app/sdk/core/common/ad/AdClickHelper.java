package app.sdk.core.common.ad;

import android.content.Context;

import java.util.HashMap;

import com.SOLTEFEN.tracking.EventTracker;

/** Reports the attribution side's one-time events to the app's event hub. */
public class AdClickHelper {

    public static AdClickHelper instance = new AdClickHelper();

    public void track(Context context, String eventName, HashMap<String, String> params) {
        EventTracker.getInstance().event(context, eventName, params);
    }
}
