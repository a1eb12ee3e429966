/*
 * Lists the ad's picture addresses from the "imageUrls" array as a new list on every call. Without
 * the array the list is empty, and an entry that is not text comes back in text form.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The ad's pictures. */
public class AdMaterial {
    private final JSONObject json;

    public AdMaterial(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        JSONArray array = json.optJSONArray("imageUrls");
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return urls;
    }
}
