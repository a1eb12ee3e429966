package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdConfig;

/** Hears a click on an ad's action button. */
public interface BtnClickListener {
    void onBtnClick(View view, AdConfig adConfig);
}
