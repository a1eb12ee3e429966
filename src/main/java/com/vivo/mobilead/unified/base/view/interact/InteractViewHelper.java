package com.vivo.mobilead.unified.base.view.interact;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.ShakeManager;

/** Makes an interactive ad's material answer a shake of the phone as a tap on it. */
public class InteractViewHelper {

    /** Returns the shake watch started for the target, or null when interactions are off. */
    public static ShakeManager addInteractView(Activity activity, int containerId, AdItem2 item, Context context, final View target, boolean interactive) {
        if (!interactive || target == null || item == null || !item.getMaterialConfig().isInteractive()) {
            return null;
        }
        ShakeManager shakeManager = new ShakeManager(context);
        shakeManager.setShakeCallback(new com.vivo.ad.view.ShakeCallback(context, shakeManager, new com.vivo.ad.view.LottieAnimView(context), null, null, null, false) {
            @Override
            public void onShake() {
                target.performClick();
            }
        });
        shakeManager.start();
        return shakeManager;
    }
}
