/*
 * Reads the promoted app's fields from its JSON object on every call, with no caching. A null
 * object becomes an empty one, so each getter returns its default (empty text, 0 or 0f) instead of
 * failing.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** The app an ad promotes (the item's "appInfo"). */
public class AdAppInfo {
    private final JSONObject json;

    public AdAppInfo(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getName() {
        return json.optString("name");
    }

    /**
     * Returns the same value as getName.
     */
    public String getAppName() {
        return getName();
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getSubtitle() {
        return json.optString("subtitle");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getIconUrl() {
        return json.optString("iconUrl");
    }

    public String getDownloadUrl() {
        return json.optString("downloadUrl");
    }

    public String getDeveloper() {
        return json.optString("developer");
    }

    public String getVersionName() {
        return json.optString("versionName");
    }

    /** Size in KB. */
    public long getSize() {
        return json.optLong("size");
    }

    /** Size in bytes. */
    public long getFileSize() {
        // Falls back to the KB size times 1024 when "fileSize" is absent, so a size of 2048 KB
        // gives 2097152 bytes. With neither key present the result is 0.
        return json.optLong("fileSize", getSize() * 1024L);
    }

    public float getScore() {
        // A missing or non-numeric score reads as 0, and the double is narrowed to float.
        return (float) json.optDouble("score", 0);
    }

    public String getDownloadCount() {
        return json.optString("downloadCount");
    }

    /** How many ratings the app has, as the store shows it. */
    public String getRatingCount() {
        return json.optString("ratingCount");
    }

    public int getOpenMode() {
        // An absent key reads as 0, like the other int getters here.
        return json.optInt("openMode");
    }

    public int getBgBlurType() {
        return json.optInt("bgBlurType");
    }
}
