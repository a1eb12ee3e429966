/*
 * Builds the JSON text sent to an H5 page. The chained setters fill an event, and toJson writes
 * the lower-cased target, the callbackId and, when data is present, its lower-cased status and
 * value. Progress and Visibility build JSONObjects suited to a KeyValue's value. For example,
 * target CALLBACK, callbackId "7" and KeyValue(SUCCESS, new Progress(PLAYING, 1500).toJson()) give
 * target "callback", callbackId "7", status "success" and data
 * {"state":"playing","position":1500}.
 */
package com.vivo.mobilead.unified.base.view.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/** An event the ad's H5 page is sent: the callback it goes to, and its status and data. */
public class JsEvent {
    public enum Target { CALLBACK }

    public enum Status { SUCCESS, FAILURE }

    public enum VideoState { READY, PLAYING, PAUSED, COMPLETED, ERROR }

    public enum VisibilityState { VISIBLE, HIDDEN }

    private Target target;
    private KeyValue data;
    private String callbackId;

    public JsEvent setTarget(Target target) {
        this.target = target;
        return this;
    }

    public JsEvent setData(KeyValue data) {
        this.data = data;
        return this;
    }

    public JsEvent setCallbackId(String callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // In org.json, putting a null value removes the key, so a null target or callbackId
            // leaves that key out of the output.
            json.put("target", target == null ? null : target.name().toLowerCase());
            json.put("callbackId", callbackId);
            if (data != null) {
                json.put("status", data.status.name().toLowerCase());
                // JSONObject.NULL keeps the "data" key present with a JSON null, whereas a plain
                // null would drop the key.
                json.put("data", data.value == null ? JSONObject.NULL : data.value);
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /** A status with its data. */
    public static class KeyValue {
        /**
         * The status must not be null when data is set, because toJson calls name() on it.
         */
        final Status status;
        final JSONObject value;

        public KeyValue(Status status, JSONObject value) {
            this.status = status;
            this.value = value;
        }
    }

    /** Where the ad's video is: its state and position in milliseconds. */
    public static class Progress {
        private final VideoState state;
        private final long position;

        public Progress(VideoState state, long position) {
            this.state = state;
            this.position = position;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                // The state must not be null: name() would throw a NullPointerException, which the
                // JSONException catch does not cover.
                json.put("state", state.name().toLowerCase());
                json.put("position", position);
            } catch (JSONException ignored) {
            }
            return json;
        }
    }

    /** Whether the page is on screen. */
    public static class Visibility {
        private final VisibilityState state;

        public Visibility(VisibilityState state) {
            this.state = state;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("state", state.name().toLowerCase());
            } catch (JSONException ignored) {
            }
            return json;
        }
    }
}
