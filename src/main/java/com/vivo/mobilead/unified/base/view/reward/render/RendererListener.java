package com.vivo.mobilead.unified.base.view.reward.render;

import com.vivo.mobilead.model.ServerConfig;

/** Hears a reward video's end page: loaded or failed, clicked, closed. */
public interface RendererListener {
    void onLoadError(String message);

    void onLoadFinished();

    void onClick(int clickType, boolean playPercent, ServerConfig.ClickType clickType2);

    void onClose();
}
