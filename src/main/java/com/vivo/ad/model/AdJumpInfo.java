/*
 * Reads the click target's type and address from its JSON object on every call. Absent keys give 0
 * and empty text.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** Where a click on the ad goes. */
public class AdJumpInfo {
    private final JSONObject json;

    public AdJumpInfo(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public int getType() {
        return json.optInt("type");
    }

    public String getUrl() {
        return json.optString("url");
    }
}
