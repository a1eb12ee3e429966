package com.vivo.mobilead.util.broadcast;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem;

/**
 * Ties a landing page to the broadcasts about its ad: it registers for messages keyed by the ad's
 * id, and a message about the ad (its app was fetched from the store) closes the page.
 */
public class BroadcastHelper {

    public static void register(AdItem ad, BroadcastListener listener) {
        if (ad == null || TextUtils.isEmpty(ad.getId())) {
            return;
        }
        BroadcastDispatcher dispatcher = BroadcastDispatcher.getInstance();
        if (!dispatcher.hasListener(ad.getId(), listener)) {
            dispatcher.addListener(ad.getId(), listener);
        }
        dispatcher.startListening(ad.getId());
    }

    public static void handleMessage(BroadcastMessage message, AdItem ad, Activity activity) {
        if (message == null || ad == null || !TextUtils.equals(message.getData(), ad.getId())) {
            return;
        }
        BroadcastDispatcher.getInstance().removeListenerKey(ad.getId());
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
