package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdConfig;

/** Hears a click on an ad's download button, with its touch. */
public interface DownloadClickListener {
    void onClick(View view, AdConfig adConfig);
}
