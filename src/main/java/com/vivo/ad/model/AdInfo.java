/*
 * Reads an ad's display settings from its JSON object on every call, with defaults for absent
 * keys. Mute and the mute button default to true, the reward to 30 s, the skip to 5 s, the check
 * interval to 5 and the end-card percent to 80. Every other number defaults to 0 and every other
 * flag to false. A null object becomes an empty one, so an ad without "adInfo" still gets these
 * defaults.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** How an ad is shown: its play, reward, end-card and retain settings (the item's "adInfo"). */
public class AdInfo {
    private final JSONObject json;

    public AdInfo(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public int getAdType() {
        return json.optInt("adType");
    }

    public int getClickMode() {
        return json.optInt("clickMode");
    }

    public int getSubmitMode() {
        return json.optInt("submitMode");
    }

    public int getLevel() {
        return json.optInt("level");
    }

    public boolean isExempt() {
        return json.optBoolean("exempt");
    }

    public int getFlags() {
        return json.optInt("flags");
    }

    public int getShowMode() {
        return json.optInt("showMode");
    }

    public boolean isMute() {
        // An absent key means muted.
        return json.optBoolean("mute", true);
    }

    public boolean isShowMuteButton() {
        return json.optBoolean("showMuteButton", true);
    }

    public boolean isCookieAccessEnabled() {
        // The key read is "cookieAccess".
        return json.optBoolean("cookieAccess");
    }

    /** Seconds of video to watch before the reward is earned. */
    public int getRewardSeconds() {
        return json.optInt("rewardSeconds", 30);
    }

    /** Seconds after which the skip/close button appears. */
    public int getSkipSeconds() {
        return json.optInt("skipSeconds", 5);
    }

    public int getVideoDuration() {
        return json.optInt("videoDuration");
    }

    public int getMaxDuration() {
        return json.optInt("maxDuration");
    }

    public int getExposureDelay() {
        return json.optInt("exposureDelay");
    }

    /** Progress ticks between two checks that the video still moves. */
    public int getCheckInterval() {
        return json.optInt("checkInterval", 5);
    }

    public int getEndCardDelay() {
        return json.optInt("endCardDelay");
    }

    /** Percent of the video after which its end is near (the close or countdown shows). */
    public int getEndCardPercent() {
        // For example, 80 with a 30-second video puts the near-end point at 24 seconds.
        return json.optInt("endCardPercent", 80);
    }

    public int getRetainType() {
        return json.optInt("retainType");
    }

    public int getRetainMode() {
        return json.optInt("retainMode");
    }

    public int getRetainCountdown() {
        return json.optInt("retainCountdown");
    }

    /**
     * Always returns a list, which is empty when the key is absent. A non-object entry becomes an
     * AdCountItem over an empty object, whose count reads 0.
     */
    public List<AdCountItem> getRetainItems() {
        List<AdCountItem> items = new ArrayList<>();
        JSONArray array = json.optJSONArray("retainItems");
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(new AdCountItem(array.optJSONObject(i)));
        }
        return items;
    }

    /**
     * Unlike getRetainItems, this returns null when the key is absent, so callers must check for
     * it. An empty array gives an empty list.
     */
    public List<AdSegment> getSegments() {
        JSONArray array = json.optJSONArray("segments");
        if (array == null) {
            return null;
        }
        List<AdSegment> segments = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            segments.add(new AdSegment(array.optJSONObject(i)));
        }
        return segments;
    }
}
