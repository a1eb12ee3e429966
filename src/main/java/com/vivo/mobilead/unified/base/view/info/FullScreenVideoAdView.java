package com.vivo.mobilead.unified.base.view.info;

import android.content.Context;
import android.util.AttributeSet;

/** A native ad's video shown full screen: the screen stays on while it shows. */
public class FullScreenVideoAdView extends VideoAdView {
    public FullScreenVideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeepScreenOn(true);
    }
}
