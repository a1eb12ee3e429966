package com.vivo.ad.model;

import org.json.JSONObject;

/** The ad's material (picture, H5 template and its parameters). */
public class MaterialInfo {
    private final JSONObject json;

    public MaterialInfo(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getUrl() {
        return json.optString("url");
    }

    public int getSourceType() {
        return json.optInt("sourceType");
    }

    public String getJsTemplate() {
        return json.optString("jsTemplate");
    }

    public String getJsParams() {
        return json.optString("jsParams");
    }

    /** Whether the material takes part in an interaction (a gesture over the ad). */
    public boolean isInteractive() {
        return json.optBoolean("interactive");
    }
}
