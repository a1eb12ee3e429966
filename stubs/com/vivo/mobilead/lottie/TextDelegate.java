/* Stand-in for Lottie's text delegate (the texts an animation shows): only whether it caches them. */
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
