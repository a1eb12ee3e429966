package com.vivo.mobilead.unified.base.view.web;

import com.vivo.mobilead.model.ServerConfig;

/** Hears an ad's page or media: each second it plays, a download click, its load finished, an error. */
public interface WebCallback {
    void onTick();

    void onDownloadClick(int result, boolean installed, ServerConfig.ClickType clickType);

    void onPageFinished(String url);

    void onError();
}
