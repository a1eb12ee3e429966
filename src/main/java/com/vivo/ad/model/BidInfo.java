package com.vivo.ad.model;

import org.json.JSONObject;

/** A bid the ad won: the token the bidding network loads its ad with. */
public class BidInfo {
    private final JSONObject json;

    public BidInfo(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getBidToken() {
        return json.optString("bidToken");
    }
}
