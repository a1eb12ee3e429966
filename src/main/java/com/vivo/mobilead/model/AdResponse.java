package com.vivo.mobilead.model;

import com.vivo.ad.model.AdItem2;

import org.json.JSONObject;

import java.util.List;

/** A successful answer of the ad server: its data, and the ads it holds. */
public class AdResponse {
    private final JSONObject data;
    private final List<AdItem2> ads;

    public AdResponse(JSONObject data, List<AdItem2> ads) {
        this.data = data;
        this.ads = ads;
    }

    public JSONObject getData() {
        return data;
    }

    public List<AdItem2> getAds() {
        return ads;
    }
}
