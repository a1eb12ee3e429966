package com.vivo.mobilead.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;

/** The source logo under an ad's material: whether it shows, and the view that shows it. */
public class LayoutUtils {

    /** The logo shows on the ads that carry the ad label. */
    public static boolean shouldShowLogo(Context context, ViewGroup parent, AdItem2 ad) {
        return context != null && parent != null && AdUtils.isAdLabelVisible(ad);
    }

    /** Adds (or reuses) a text logo naming the ad's source; a click on it goes to the listener. */
    public static View addLogoView(Context context, ViewGroup parent, ViewGroup.LayoutParams params, AdItem2 ad, int textSizePx,
                                   View logoView, final OnADWidgetClickListener listener) {
        TextView logo = logoView instanceof TextView ? (TextView) logoView : new TextView(context);
        AdAppInfo source = ad == null ? null : ad.getSourceInfo();
        logo.setText(source == null ? "" : source.getName());
        logo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        if (listener != null) {
            logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v, new AdConfig().withView(v));
                }
            });
        }
        if (logo.getParent() == null) {
            parent.addView(logo, params);
        }
        return logo;
    }
}
