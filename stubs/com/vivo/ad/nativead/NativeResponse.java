/*
 * Stand-in for the ad SDK's native ad: the title, text, icon and images of one ad record (the
 * position's entry of the local ad asset), shown in the app's own views; registering the views
 * reports the show, and a tap on them the click.
 */
package com.vivo.ad.nativead;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdMaterial;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

public class NativeResponse {
    public static final int MODE_IMAGE = 1;
    public static final int MODE_VIDEO = 4;

    private final Context context;
    private final AdItem2 ad;
    private final NativeAdListener listener;

    public NativeResponse(Context context, AdItem2 ad, NativeAdListener listener) {
        this.context = context;
        this.ad = ad;
        this.listener = listener;
    }

    public String getTitle() {
        return ad.getTitle();
    }

    public String getDesc() {
        return ad.getDescription();
    }

    public String getIconUrl() {
        String icon = ad.getIconUrl();
        return icon.isEmpty() ? null : icon;
    }

    /** The ad's logo mark: the icon of the app that shows it, when the record names one. */
    public String getAdMarkUrl() {
        AdAppInfo source = ad.getSourceInfo();
        return source == null ? "" : source.getIconUrl();
    }

    /** 1 when the advertised app is installed, else 0. */
    public int getAPPStatus() {
        AdAppInfo app = ad.getAppInfo();
        if (app == null || app.getPackageName().isEmpty()) {
            return 0;
        }
        try {
            context.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public int getMaterialMode() {
        return ad.getMaterialType();
    }

    public List<String> getImgUrl() {
        AdMaterial material = ad.getAdMaterial();
        return material == null ? null : material.getImageUrls();
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        View.OnClickListener click = v -> {
            ad.markClicked();
            listener.onClick(this);
        };
        container.setOnADWidgetClickListener((v, info) -> click.onClick(v));
        if (clickView != null && clickView != container) {
            clickView.setOnClickListener(click);
        }
        if (videoView != null) {
            videoView.setVideoUrl(ad.getVideoUrl());
        }
        if (!ad.isRendered()) {
            ad.setRendered(true);
            ad.setShowTimestamp(System.currentTimeMillis());
            listener.onAdShow(this);
        }
    }
}
