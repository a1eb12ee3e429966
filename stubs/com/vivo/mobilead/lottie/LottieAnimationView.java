/* Stand-in for the Lottie animation view the ad SDK carries: an ImageView that plays no animation. */
package com.vivo.mobilead.lottie;

import android.content.Context;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    public LottieAnimationView(Context context) {
        super(context);
    }
}
