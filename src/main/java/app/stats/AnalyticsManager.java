package app.stats;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import analytics.session.ResultCallback2;
import analytics.session.ResultListener;
import app.config.remote.RemoteConfig;
import sdk.core.listener.TrackingListener;

/**
 * The back end of the event hub that hands the game's events on to the platform adapters
 * listening on a channel, and their configuration to the adapters that ask for it.
 */
public class AnalyticsManager extends TrackingListener {

    public static final String KEY_CONFIG = "analytics";

    private static final AnalyticsManager SHARED = new AnalyticsManager();

    private static final Map<String, ResultCallback2> channels = new ConcurrentHashMap<>();

    public static AnalyticsManager shared() {
        return SHARED;
    }

    /** Hands the adapter its configuration from the server's settings ("" when none). */
    public void addListener(ResultListener listener) {
        listener.onResult(RemoteConfig.getSharedInstance().getString(KEY_CONFIG, ""));
    }

    /** The callback hears each event, with the key it listens under. */
    public void addListener(String key, ResultCallback2 callback) {
        channels.put(key, callback);
    }

    @Override
    public void event(Context context, String event) {
        for (Map.Entry<String, ResultCallback2> channel : channels.entrySet()) {
            channel.getValue().onCallBack(channel.getKey(), event);
        }
    }

    @Override
    public void event(Context context, String event, String value) {
        event(context, event);
    }

    @Override
    public void event(Context context, String event, HashMap<String, String> params) {
        event(context, event);
    }
}
