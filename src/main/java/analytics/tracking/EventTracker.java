package analytics.tracking;

import java.util.HashMap;
import java.util.Map;

import app.analytics.AnalyticsHelper;
import app.config.store.ConfigStore;

/** The app's own analytics events: user and record values kept, queued for the report server, and reported with the app's duration and common values. */
public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void onEvent(String eventName, Map<String, Object> params) {
        TrackingManager.getInstance().handleEvent(eventName, params);
        ConfigStore.getInstance().saveEvent(eventName, params);
        AnalyticsHelper.trackEvent(eventName, params);
    }

    /** The event under the name the config's table gives it, its number values as numbers (ConfigStore.reportEvent), then onEvent. */
    public void trackEvent(String eventName, HashMap<String, String> params) {
        ConfigStore.getInstance().reportEvent(eventName, params);
    }
}
