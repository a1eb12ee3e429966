package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.mobilead.unified.base.view.info.VideoAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * The native ads' videos on screen and when they play on their own: policy 0 on Wi-Fi only, 1
 * always, 2 never. A video that may play waits for its view to be seen enough.
 */
public class NativeVideoManager {
    private static final NativeVideoManager INSTANCE = new NativeVideoManager();
    private final List<VideoAdView> views = new ArrayList<>();
    private int videoPolicy;
    private boolean autoPlayPending;

    public static NativeVideoManager getInstance() {
        return INSTANCE;
    }

    public void setVideoPolicy(int videoPolicy) {
        this.videoPolicy = videoPolicy;
        autoPlayPending = videoPolicy != 2;
    }

    public int getVideoPolicy() {
        return videoPolicy;
    }

    public boolean isAutoPlayPending() {
        return autoPlayPending;
    }

    /** Plays the registered videos when the policy lets them play now. */
    public void startAutoPlay() {
        autoPlayPending = false;
        for (VideoAdView view : new ArrayList<>(views)) {
            if (videoPolicy == 1 || (videoPolicy == 0 && onWifi(view.getContext()))) {
                view.resumeVideo();
            }
        }
    }

    private static boolean onWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public void registerVideoView(VideoAdView view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void unregisterVideoView(VideoAdView view) {
        views.remove(view);
    }
}
