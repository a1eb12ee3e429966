package com.vivo.mobilead.unified.base.view.endcard.listener;

import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.unified.base.view.endcard.item.ActionItem;

/**
 * Hears a retain panel's actions: 501 close the ad, 502 go on watching, 503 open the ad, 504 the
 * panel's time ran out, 505 download the ad's app.
 */
public interface ActionListener {
    void onAction(int type, ActionItem actionItem, ServerConfig.ClickType clickType);
}
