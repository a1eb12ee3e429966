package com.vivo.ad.model;

import org.json.JSONObject;

/** An H5 ad: the page to load and the ad data the page asks for. */
public class WebAdInfo {
    private final JSONObject json;

    public WebAdInfo(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getUrl() {
        return json.optString("url");
    }

    /** The ad data as a JSON text. */
    public String getAdData() {
        JSONObject data = json.optJSONObject("adData");
        return data == null ? json.optString("adData", "{}") : data.toString();
    }
}
