/*
 * Stand-in for the ad SDK's native ad: the title, text, icon and images of one ad (read from the
 * position's entry of the local ad asset), shown in the app's own views; registering the views
 * reports the show, and a tap on them the click.
 */
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NativeResponse {
    public static final int MODE_IMAGE = 1;
    public static final int MODE_VIDEO = 4;

    private final JSONObject ad;
    private final NativeAdListener listener;
    private boolean shown;

    public NativeResponse(JSONObject ad, NativeAdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public String getTitle() {
        return ad.optString("title");
    }

    public String getDesc() {
        return ad.optString("desc");
    }

    public String getIconUrl() {
        String icon = ad.optString("icon");
        return icon.isEmpty() ? null : icon;
    }

    public String getAdMarkUrl() {
        return ad.optString("adMark");
    }

    public int getAPPStatus() {
        return ad.optInt("appStatus", 0);
    }

    public int getMaterialMode() {
        return ad.optInt("materialMode", -1);
    }

    public List<String> getImgUrl() {
        JSONArray images = ad.optJSONArray("images");
        if (images == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < images.length(); i++) {
            list.add(images.optString(i));
        }
        return list;
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        View.OnClickListener click = v -> listener.onClick(this);
        container.setOnClickListener(click);
        if (clickView != null && clickView != container) {
            clickView.setOnClickListener(click);
        }
        if (videoView != null) {
            videoView.setVideoUrl(ad.optString("video"));
        }
        if (!shown) {
            shown = true;
            listener.onAdShow(this);
        }
    }
}
