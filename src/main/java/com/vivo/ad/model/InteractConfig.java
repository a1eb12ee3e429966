package com.vivo.ad.model;

import org.json.JSONObject;

/** How a reward video ad's full view behaves: its flags (bit 1 skip mode, bit 2 end card). */
public class InteractConfig {
    private final JSONObject json;

    public InteractConfig(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public int getFlags() {
        return json.optInt("flags");
    }
}
