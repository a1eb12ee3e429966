package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdItem2;

/** Reports where an ad's button showed (its bounds and alpha) once it is laid out. */
public class TrackUtils {

    public static void trackButton(Context context, final int scene, final AdItem2 ad, final View button) {
        if (button == null || ad == null) {
            return;
        }
        button.post(new Runnable() {
            @Override
            public void run() {
                AdClickReporter.send("button_show", "adId", ad.getAdId(), "scene", scene, "button", ButtonJsonUtils.toJson(button));
            }
        });
    }
}
