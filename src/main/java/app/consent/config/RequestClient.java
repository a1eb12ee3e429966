package app.consent.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.SOLTEFEN.tracking.EventTracker;

/** The app's own event reports: each one goes to the event hub, which hands it to the back ends. */
public class RequestClient {

    private static final long sessionStartTime = System.currentTimeMillis();

    /** When this run of the app began. */
    public static long getSessionStartTime() {
        return sessionStartTime;
    }

    public static void report(String eventName) {
        send(eventName);
    }

    public static void send(String eventName) {
        Context context = SdkBridge.getInstance().getContext();
        EventTracker.getInstance().event(context, eventName);
    }

    public static void sendWithParams(String eventName, Map<String, String> params) {
        Context context = SdkBridge.getInstance().getContext();
        EventTracker.getInstance().event(context, eventName, new HashMap<>(params));
    }
}
