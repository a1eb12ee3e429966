/*
 * Wraps a TextView as a template's native view and fills it with the button text that
 * ButtonTextUtils picks for the bound ad.
 */
package com.vivo.mobilead.unified.base.component.widget;

import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.util.ButtonTextUtils;

/** A template's action button: Open, Install or View for its ad. */
public class AdActionView extends NativeViewBase {
    public AdActionView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new TextView(context.forViewConstruction());
    }

    /**
     * The text is worked out with the template's construction context, the same context the
     * TextView was made with.
     */
    public void bindAd(AdItem2 item) {
        ((TextView) __mNative).setText(ButtonTextUtils.getButtonText(mContext.forViewConstruction(), item));
    }
}
