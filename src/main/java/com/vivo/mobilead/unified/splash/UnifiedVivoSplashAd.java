/*
 * Stand-in for the ad SDK's splash ad: takes the ad of the asked position from the local ad asset
 * (LocalAdSource) and hands the app a view showing its title and text with a skip button. The view
 * reports its show once on screen, a tap as a click, the skip button as a skip, and the end of its
 * display time as time over.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.LocalAdSource;

import com.vivo.ad.model.AdItem2;

public class UnifiedVivoSplashAd {
    /** How long the splash ad stays before its time is over. */
    public static final long DISPLAY_MILLIS = 5000;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean finished;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        final AdItem2 ad = LocalAdSource.find(activity, params.getPositionId());
        handler.post(() -> {
            if (ad == null || activity == null) {
                listener.onAdFailed(LocalAdSource.noFill(params.getPositionId()));
            } else {
                listener.onAdReady(createView(ad));
            }
        });
    }

    private View createView(AdItem2 ad) {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        TextView desc = new TextView(activity);
        desc.setText(ad.getDescription());
        texts.addView(title);
        texts.addView(desc);
        root.addView(texts, new FrameLayout.LayoutParams(-1, -1));
        TextView skip = new TextView(activity);
        skip.setText(">>");
        skip.setOnClickListener(v -> finish(true));
        root.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        root.setOnClickListener(v -> {
            if (!finished) {
                listener.onAdClick();
            }
        });
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow();
                handler.postDelayed(() -> finish(false), DISPLAY_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return root;
    }

    private void finish(boolean skipped) {
        if (finished) {
            return;
        }
        finished = true;
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }
}
