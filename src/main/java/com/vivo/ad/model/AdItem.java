/*
 * Wraps one ad's JSON object. The constructor reads the id, app info, display info, material and
 * sub-items once and keeps them, while the other getters read the JSON on each call and build a
 * new wrapper every time. Sub-items are parsed recursively into AdItem objects, so the nesting
 * follows the JSON's own depth. The id can be replaced and the clicked flag can only be turned on,
 * and neither change is written back to the JSON.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad as the server (or the local asset) describes it: the JSON object is kept and read on demand.
 * Keys are the property names: "id", "adId", "title", "appInfo", "adInfo", "material", ...
 */
public class AdItem {
    /**
     * Protected so that subclasses can read extra keys from the same object.
     */
    protected final JSONObject json;
    private String id;
    private boolean clicked;
    private AdAppInfo appInfo;
    private AdInfo adInfo;
    private MaterialInfo material;
    private List<AdItem> subItems;

    public AdItem(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
        // Null, not empty text, when "id" is absent, unlike the getters that call optString
        // without a fallback.
        this.id = this.json.optString("id", null);
        JSONObject app = this.json.optJSONObject("appInfo");
        // appInfo and material stay null when their keys are absent. adInfo is always built, empty
        // if need be, so getAdInfo never returns null.
        appInfo = app == null ? null : new AdAppInfo(app);
        adInfo = new AdInfo(this.json.optJSONObject("adInfo"));
        JSONObject m = this.json.optJSONObject("material");
        material = m == null ? null : new MaterialInfo(m);
        JSONArray subs = this.json.optJSONArray("subItems");
        // subItems stays null when the key is absent, and an empty array gives an empty list. A
        // non-object entry becomes an AdItem over an empty object.
        if (subs != null) {
            subItems = new ArrayList<>();
            for (int i = 0; i < subs.length(); i++) {
                subItems.add(new AdItem(subs.optJSONObject(i)));
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdId() {
        return json.optString("adId");
    }

    public String getPositionId() {
        return json.optString("positionId");
    }

    public String getRequestId() {
        return json.optString("requestId");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getIconUrl() {
        return json.optString("iconUrl");
    }

    /** 1: app download ad, 2: web ad, ... */
    public int getAdType() {
        return json.optInt("adType");
    }

    public AdAppInfo getAppInfo() {
        return appInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public MaterialInfo getMaterial() {
        return material;
    }

    public AdDeepLink getDeepLink() {
        JSONObject o = json.optJSONObject("deepLink");
        // Returns a new wrapper on each call, or null when the key is absent; the other nested
        // getters below work the same way.
        return o == null ? null : new AdDeepLink(o);
    }

    public AdJumpInfo getJumpInfo() {
        JSONObject o = json.optJSONObject("jumpInfo");
        return o == null ? null : new AdJumpInfo(o);
    }

    /** The H5 page of an interactive ad. */
    public WebAdInfo getInteractiveInfo() {
        JSONObject o = json.optJSONObject("interactiveInfo");
        return o == null ? null : new WebAdInfo(o);
    }

    /** The smart H5 page that shows the ad's app. */
    public String getSmartH5Url() {
        return json.optString("smartH5Url");
    }

    public BidInfo getBidInfo() {
        JSONObject o = json.optJSONObject("bidInfo");
        return o == null ? null : new BidInfo(o);
    }

    public List<AdItem> getSubItems() {
        // May be null, as set by the constructor.
        return subItems;
    }

    public boolean isClicked() {
        return clicked;
    }

    /**
     * Nothing resets the flag, so an item stays clicked once marked.
     */
    public void markClicked() {
        clicked = true;
    }
}
