package com.vivo.ad.model;

import org.json.JSONObject;

/** An item of the retain offer shown when the user leaves early. */
public class AdCountItem {
    private final JSONObject json;

    public AdCountItem(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public int getCount() {
        return json.optInt("count");
    }
}
