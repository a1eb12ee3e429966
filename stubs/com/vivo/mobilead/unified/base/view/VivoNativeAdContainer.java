/* Stand-in for the ad SDK's container that a native ad's views are registered in: the SDK's click view for a native ad. */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.mobilead.unified.base.view.click.NativeTemplateView;

public class VivoNativeAdContainer extends NativeTemplateView {
    public VivoNativeAdContainer(Context context) {
        super(context, 0);
    }
}
