/*
 * Analytics records pass through three stages: insertRecord buffers them in memory, flushPending
 * appends them to the JSON array kept in MmkvStore, and uploadEvents posts that stored array to
 * the host from ConfigStore. Only flushed records are sent, so flushPending must run before
 * uploadEvents for new records to go out. All list and store access happens under the instance
 * lock, but the network post runs outside it, so inserts and flushes are not blocked meanwhile.
 */
package app.cache.store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.util.thread.MmkvStore;
import app.config.store.ConfigStore;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;

/**
 * The analytics records waiting to be sent: inserted in memory, flushed to the store, and posted
 * as one JSON array to the report server (ConfigStore's stored host); kept until a post succeeds.
 */
public final class SessionManager {

    static final String STORE_KEY = "session_records";

    private static final SessionManager INSTANCE = new SessionManager();

    private final List<JSONObject> pending = new ArrayList<>();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void insertRecord(String name, String json) {
        try {
            JSONObject record = new JSONObject();
            record.put("name", name);
            record.put("data", json);
            pending.add(record);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Moves the records in memory to the store. */
    public synchronized void flushPending() {
        if (pending.isEmpty()) {
            return;
        }
        JSONArray stored = stored();
        for (JSONObject record : pending) {
            stored.put(record);
        }
        MmkvStore.putString(STORE_KEY, stored.toString());
        // The list is cleared only after the store write, so each record sits either in memory or
        // in the store.
        pending.clear();
    }

    /** Posts the stored records; clears them when the server answers 200. */
    public void uploadEvents() {
        String body;
        int sent;
        synchronized (this) {
            JSONArray stored = stored();
            if (stored.length() == 0) {
                return;
            }
            // The count sent is kept so that records flushed during the post are not lost when the
            // store is trimmed.
            sent = stored.length();
            body = stored.toString();
        }
        String host = ConfigStore.getInstance().getStoredStringOrDefault();
        // Without a host nothing is posted, and the stored records wait for a later call.
        if (host == null || host.isEmpty()) {
            return;
        }
        HttpResponse response = HttpClientManager.getInstance().postString(host, body);
        // Any other answer, or none, leaves the store unchanged, so the same records are sent
        // again on the next call.
        if (response != null && response.getCode() == 200) {
            synchronized (this) {
                JSONArray stored = stored();
                JSONArray rest = new JSONArray();
                // Flushes only append, so the first sent entries are the ones posted; with 3 sent
                // and 2 flushed meanwhile, the 2 new ones remain.
                for (int i = sent; i < stored.length(); i++) {
                    rest.put(stored.opt(i));
                }
                if (rest.length() == 0) {
                    // Once the key is removed, stored() reads its default "[]" as an empty array.
                    MmkvStore.remove(STORE_KEY);
                } else {
                    MmkvStore.putString(STORE_KEY, rest.toString());
                }
            }
        }
    }

    private JSONArray stored() {
        try {
            return new JSONArray(MmkvStore.getString(STORE_KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
