package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.ClickInfo;

/** Hears a click on a part of an ad's view, with where the touch was (an AdConfig as a rule). */
public interface OnADWidgetClickListener {
    void onClick(View view, ClickInfo clickInfo);
}
