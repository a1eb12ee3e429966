/* Stand-in for Lottie's TextDelegate (the ad SDK carries Lottie as com.vivo.mobilead.lottie): whether it caches the texts of an animation's text layers. */
package com.vivo.mobilead.lottie;

public class TextDelegate {
    private final LottieAnimationView view;
    private boolean cacheText = true;

    public TextDelegate(LottieAnimationView view) {
        this.view = view;
    }

    public void setCacheText(boolean cacheText) {
        this.cacheText = cacheText;
    }
}
