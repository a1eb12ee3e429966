package app.stats;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import app.consent.config.SdkBridge;
import com.SOLTEFEN.tracking.EventTracker;

/**
 * Key behaviours of the player (levels, purchases, the hub's marked events): each one counted
 * and kept; purchases handed on to the event hub's back ends.
 */
public class EventManager {

    private static final String PREFS = "key_behavior";
    private static final EventManager INSTANCE = new EventManager();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    /** Counts the behaviour; returns how often it happened so far. */
    public synchronized int keyBehaviorEvent(String behaviorId, HashMap<String, String> params) {
        Context context = SdkBridge.getInstance().getContext();
        if (context == null || behaviorId == null) {
            return 0;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int count = prefs.getInt(behaviorId, 0) + 1;
        prefs.edit().putInt(behaviorId, count).apply();
        return count;
    }

    public void pay(float amount, String item, int num, int price, int payType) {
        EventTracker.getInstance().pay(amount, item, num, price, payType);
    }
}
