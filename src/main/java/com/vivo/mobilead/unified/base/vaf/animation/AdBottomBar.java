/*
 * Shows an ad's title above its description in a vertical LinearLayout, which serves as the
 * template's native view.
 */
package com.vivo.mobilead.unified.base.vaf.animation;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template's bottom bar: the ad's title and description. */
public class AdBottomBar extends NativeViewBase {
    private final TextView title;
    private final TextView description;

    public AdBottomBar(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        LinearLayout bar = new LinearLayout(context.forViewConstruction());
        bar.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context.forViewConstruction());
        description = new TextView(context.forViewConstruction());
        bar.addView(title);
        bar.addView(description);
        __mNative = bar;
    }

    /**
     * The item must not be null. Title and description are set as given, so a null text leaves
     * that line empty.
     */
    public void bindAd(AdItem2 item) {
        title.setText(item.getTitle());
        description.setText(item.getDescription());
    }
}
