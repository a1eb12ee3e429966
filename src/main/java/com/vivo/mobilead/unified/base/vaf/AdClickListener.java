package com.vivo.mobilead.unified.base.vaf;

import com.vivo.ad.model.AdMacroParams;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** Hears the clicks on a template's ad parts: a tap, a slide, and a widget's own click (a shake). */
public interface AdClickListener {
    void onClick(ViewBase vb, boolean isSelf, String clickPos, int downX, int downY, int upX, int upY);

    void onSlideClick(ViewBase vb, boolean isSelf, String clickPos, int flag, double distance, int downX, int downY, int upX, int upY);

    void onWidgetClick(ViewBase vb, AdMacroParams adMacroParams, boolean isSelf);
}
