/*
 * Stand-in for the ad SDK's native-ad request: takes the ad of the asked position from the local
 * ad asset (LocalAdSource) and answers on the main thread, with the ad or with no fill.
 */
package com.vivo.mobilead.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.LocalAdSource;
import com.vivo.mobilead.unified.base.VivoAdError;

import com.vivo.ad.model.AdItem2;

import java.util.Collections;

public class VivoNativeAd {
    private final Context context;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Context context, NativeAdParams params, NativeAdListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        final String positionId = params.getPositionId();
        final AdItem2 ad = LocalAdSource.find(context, positionId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad == null) {
                VivoAdError error = LocalAdSource.noFill(positionId);
                listener.onNoAD(new AdError(error.getCode(), error.getMsg(), null, positionId));
            } else {
                listener.onADLoaded(Collections.singletonList(new NativeResponse(context, ad, listener)));
            }
        });
    }
}
