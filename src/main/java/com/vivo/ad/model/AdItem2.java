/*
 * Extends the ad item with keys read by the display views and with show state kept on the object:
 * show time, exposure time and a rendered flag. Each nested getter builds a new wrapper from the
 * JSON on every call and returns null when its key is absent. The exceptions are getVideoUrl and
 * getMaterialConfig, which fall back to empty text and an empty MaterialInfo. getAdMaterial and
 * getMaterialConfig both read "material", one as a picture list and the other as settings.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * An ad of the unified API: the item of {@link AdItem} with the show state and the parts the
 * native, interstitial and reward views read.
 */
public class AdItem2 extends AdItem {
    private long showTimestamp;
    private long exposureTime;
    private boolean rendered;

    public AdItem2(JSONObject json) {
        super(json);
    }

    public int getMaterialType() {
        return json.optInt("materialType");
    }

    public String getMaterialId() {
        return json.optString("materialId");
    }

    public int getAdStyle() {
        return json.optInt("adStyle");
    }

    public String getVideoUrl() {
        VideoInfo video = getVideo();
        // An ad with no "video" object gives empty text instead of null.
        return video == null ? "" : video.getUrl();
    }

    public VideoInfo getVideo() {
        JSONObject o = json.optJSONObject("video");
        return o == null ? null : new VideoInfo(o);
    }

    public AdMaterial getAdMaterial() {
        JSONObject o = json.optJSONObject("material");
        return o == null ? null : new AdMaterial(o);
    }

    /** The material's settings; an empty one for an ad without material. */
    public MaterialInfo getMaterialConfig() {
        MaterialInfo material = getMaterial();
        // A missing material yields an empty MaterialInfo whose getters all return defaults, so
        // callers need no null check.
        return material != null ? material : new MaterialInfo(null);
    }

    public TemplateInfo getTemplateInfo() {
        JSONObject o = json.optJSONObject("templateInfo");
        return o == null ? null : new TemplateInfo(o);
    }

    public String getTemplateId() {
        return json.optString("templateId");
    }

    public InteractConfig getInteractConfig() {
        JSONObject o = json.optJSONObject("interactConfig");
        return o == null ? null : new InteractConfig(o);
    }

    public String getEndPageUrl() {
        return json.optString("endPageUrl");
    }

    public int getClickMode() {
        // Reads "clickMode" from the item's top level, not the one inside adInfo.
        return json.optInt("clickMode");
    }

    public boolean isAutoClose() {
        return json.optBoolean("autoClose");
    }

    public boolean isLoadImageAsync() {
        return json.optBoolean("loadImageAsync");
    }

    public boolean isShowAppDetail() {
        // Defaults to true exactly when the item has an appInfo object, and an explicit key
        // overrides that either way.
        return json.optBoolean("showAppDetail", getAppInfo() != null);
    }

    public AdAppInfo getAltAppInfo() {
        JSONObject o = json.optJSONObject("altAppInfo");
        return o == null ? null : new AdAppInfo(o);
    }

    public AdAppInfo getSourceInfo() {
        JSONObject o = json.optJSONObject("sourceInfo");
        return o == null ? null : new AdAppInfo(o);
    }

    public AdBrandInfo getBrandInfo() {
        JSONObject o = json.optJSONObject("brandInfo");
        return o == null ? null : new AdBrandInfo(o);
    }

    public WebAdInfo getWebAdInfo() {
        JSONObject o = json.optJSONObject("webAdInfo");
        return o == null ? null : new WebAdInfo(o);
    }

    /** Whether the ad's landing page may open other apps' links. */
    public boolean getLandingConfig() {
        // Absent "landingOpenApps" means false.
        return json.optBoolean("landingOpenApps");
    }

    /** Whether the ad's H5 page may open other apps' links. */
    public boolean getWebClientConfig() {
        return json.optBoolean("webOpenApps");
    }

    public void setShowTimestamp(long showTimestamp) {
        this.showTimestamp = showTimestamp;
    }

    public void setExposureTime(long exposureTime) {
        this.exposureTime = exposureTime;
    }

    /**
     * State held only on this object; it is not stored in the JSON.
     */
    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    public boolean isRendered() {
        return rendered;
    }
}
