/*
 * Reads the video's address and duration on every call; absent keys give empty text and 0.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** The ad's video. */
public class VideoInfo {
    private final JSONObject json;

    public VideoInfo(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getUrl() {
        return json.optString("url");
    }

    public int getDuration() {
        return json.optInt("duration");
    }
}
