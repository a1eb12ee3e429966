/*
 * Hosts an app card RatingView as a template's native view. setRating passes the value straight to
 * it, with no range check here.
 */
package com.vivo.mobilead.unified.base.vaf.animation;

import com.vivo.ad.appcard.RatingView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template's star rating of the ad's app. */
public class StarRatingView extends NativeViewBase {
    public StarRatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new RatingView(context.forViewConstruction());
    }

    public void setRating(float rating) {
        ((RatingView) __mNative).setRating(rating);
    }
}
