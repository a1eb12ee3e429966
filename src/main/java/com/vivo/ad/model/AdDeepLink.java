package com.vivo.ad.model;

import org.json.JSONObject;

/** The deep link that opens the promoted app. */
public class AdDeepLink {
    private final JSONObject json;

    public AdDeepLink(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getUrl() {
        return json.optString("url");
    }
}
