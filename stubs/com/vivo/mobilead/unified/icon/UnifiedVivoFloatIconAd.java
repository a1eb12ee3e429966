/*
 * Stand-in for the ad SDK's floating-icon ad: takes the ad of the asked position from the local ad
 * asset (LocalAdSource); shown, it is a small icon view laid over the activity's content at the
 * given place (the SDK's clickable frame), with a close mark. A tap is a click, the close mark closes it.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.LocalAdSource;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.view.click.AdBaseClickView;

public class UnifiedVivoFloatIconAd {
    private final Context context;
    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdItem2 ad;
    private AdBaseClickView iconView;

    public UnifiedVivoFloatIconAd(Context context, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        final AdItem2 found = LocalAdSource.find(context, params.getPositionId());
        handler.post(() -> {
            if (found == null) {
                listener.onAdFailed(LocalAdSource.noFill(params.getPositionId()));
            } else {
                ad = found;
                listener.onAdReady();
            }
        });
    }

    public void showAd(Activity activity, int x, int y) {
        if (ad == null || iconView != null) {
            return;
        }
        // Unlike the SDK's floating icon, which shows the ad's icon picture, this stub draws no
        // image: the view is a yellow frame holding the ad's title as text, with an "x" close
        // mark.
        iconView = new AdBaseClickView(activity);
        iconView.setBackgroundColor(Color.YELLOW);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        iconView.addView(title);
        TextView close = new TextView(activity);
        close.setText("x");
        close.setOnClickListener(v -> {
            destroy();
            listener.onAdClose();
        });
        iconView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        iconView.setOnADWidgetClickListener((v, info) -> listener.onAdClick());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = Math.max(x, 0);
        lp.topMargin = Math.max(y, 0);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(iconView, lp);
        listener.onAdShow();
    }

    public void destroy() {
        if (iconView != null && iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
        ad = null;
    }
}
