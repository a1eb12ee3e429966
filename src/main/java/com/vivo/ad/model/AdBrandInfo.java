/*
 * Reads the brand video's address and size from its JSON object on every call. A null object gives
 * empty text and 0 sizes.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** The brand video shown with an ad. */
public class AdBrandInfo {
    private final JSONObject json;

    public AdBrandInfo(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getVideoUrl() {
        return json.optString("videoUrl");
    }

    public int getWidth() {
        return json.optInt("width");
    }

    public int getHeight() {
        return json.optInt("height");
    }
}
