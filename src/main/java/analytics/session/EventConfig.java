package analytics.session;

import org.json.JSONArray;

import java.util.HashMap;

/**
 * What the server sent for one event: its entries, handed to the event's result listener
 * once loaded; its error listener hears when loading ended without entries.
 */
public class EventConfig {

    private static final HashMap<String, EventConfig> configs = new HashMap<>();

    private final ResultListener resultListener;
    private final ErrorListener errorListener;
    private JSONArray entries;

    public EventConfig(ResultListener resultListener, ErrorListener errorListener) {
        this.resultListener = resultListener;
        this.errorListener = errorListener;
    }

    public static synchronized void register(String eventName, EventConfig config) {
        configs.put(eventName, config);
    }

    public static synchronized EventConfig find(String eventName) {
        return configs.get(eventName);
    }

    /** Keeps the entries (from the server, or its cache) and hands them on. */
    public void loadEntries(String eventName, JSONArray entries, int source) {
        this.entries = entries;
        if (resultListener != null) {
            resultListener.onResult(entries == null ? "" : entries.toString());
        }
    }

    /** Loading of the event's entries ended; without entries the error listener hears of it. */
    public void notifyListener(String eventName, boolean finished) {
        if (finished && entries == null && errorListener != null) {
            errorListener.onError(eventName);
        }
    }
}
