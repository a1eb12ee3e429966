/*
 * Joins a shake to an ad click. When ShakeManager detects a shake it calls onShake, which stops
 * the animation and the sensor, then reports a widget click with either the supplied macro
 * parameters or ones built from the last accelerometer reading.
 */
package com.vivo.ad.view;

import android.content.Context;

import com.vivo.ad.model.AdMacroParams;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.vaf.AdClickListener;

/** A shake of the phone over an interactive ad: stops the invitation and reports the shake as the ad's click. */
public class ShakeCallback {
    private final ShakeManager shakeManager;
    private final LottieAnimView animView;
    private final AdMacroParams macroParams;
    private final ViewBase viewBase;
    private final AdClickListener clickListener;
    private final boolean isSelf;

    public ShakeCallback(Context context, ShakeManager shakeManager, LottieAnimView animView, AdMacroParams macroParams,
                         ViewBase viewBase, AdClickListener clickListener, boolean isSelf) {
        this.shakeManager = shakeManager;
        this.animView = animView;
        this.macroParams = macroParams;
        this.viewBase = viewBase;
        this.clickListener = clickListener;
        this.isSelf = isSelf;
    }

    public void onShake() {
        // Done first: this also unregisters the sensor, so one shake yields one click.
        animView.stopAnimation();
        if (clickListener != null) {
            AdMacroParams params = macroParams;
            // Without preset parameters, the animation's type and the last x and y accelerations
            // are used, truncated (12.7 becomes 12).
            if (params == null) {
                params = new AdMacroParams(animView.getType());
                params.setX((int) shakeManager.getX());
                params.setY((int) shakeManager.getY());
            }
            clickListener.onWidgetClick(viewBase, params, isSelf);
        }
    }
}
