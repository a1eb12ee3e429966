package com.bjszbu.tracking;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.consent.config.SdkBridge;

/** Static entry to the event hub (com.SOLTEFEN.tracking.EventTracker) for callers that hold no context. */
public class EventTracker {

    /** Sends the event with the device's ids straight to the back ends. */
    public static void logEventWithDeviceInfo(String eventName) {
        Context context = SdkBridge.getInstance().getContext();
        com.SOLTEFEN.tracking.EventTracker.getInstance().limitedEvent(context, eventName, null);
    }

    /** Queues the event with its parameters, each value as text. */
    public static void trackEventWithMap(String eventName, Map<String, Object> params) {
        HashMap<String, String> values = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Context context = SdkBridge.getInstance().getContext();
        com.SOLTEFEN.tracking.EventTracker.getInstance().event(context, eventName, values);
    }
}
