/*
 * Reads one video segment's duration; a null object or a missing key gives 0.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** A segment of the ad's video. */
public class AdSegment {
    private final JSONObject json;

    public AdSegment(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public int getDuration() {
        return json.optInt("duration");
    }
}
