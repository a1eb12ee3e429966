package com.vivo.mobilead.manager;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdResponse;
import com.vivo.mobilead.util.broadcast.IdHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the data of a successful answer into the SDK's response: its ads, each an {@link AdItem2},
 * given the session id that the ads which need one (interactive, long, or app ads) are tracked by.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdResponse parseResponse(JSONObject data) {
        List<AdItem2> ads = new ArrayList<>();
        JSONArray array = data == null ? null : data.optJSONArray("ads");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject ad = array.optJSONObject(i);
            if (ad != null) {
                ads.add(new AdItem2(ad));
            }
        }
        IdHelper.fillAdIdsBatch(ads);
        return new AdResponse(data, ads);
    }
}
