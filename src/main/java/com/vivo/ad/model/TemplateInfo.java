package com.vivo.ad.model;

import org.json.JSONObject;

/** The template an ad's full view is drawn from: its file's address and the screen it fills (2: half). */
public class TemplateInfo {
    private final JSONObject json;

    public TemplateInfo(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getUrl() {
        return json.optString("url");
    }

    public int getScreenType() {
        return json.optInt("screenType");
    }
}
