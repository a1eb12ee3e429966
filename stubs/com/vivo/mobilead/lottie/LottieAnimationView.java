/*
 * Stand-in for Lottie's LottieAnimationView (the ad SDK carries Lottie as com.vivo.mobilead.lottie):
 * an ImageView that keeps the animation file it was given and whether it plays; it draws nothing
 * of the animation.
 */
package com.vivo.mobilead.lottie;

import android.content.Context;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private String animationFile;
    private boolean playing;
    private int repeatCount;
    private TextDelegate textDelegate;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public void setAnimationFromFile(String path, String cacheKey) {
        this.animationFile = path;
    }

    public void setRepeatCount(int count) {
        this.repeatCount = count;
    }

    public void playAnimation() {
        playing = animationFile != null;
    }

    public void pauseAnimation() {
        playing = false;
    }

    public void resumeAnimation() {
        playing = animationFile != null;
    }

    public void cancelAnimation() {
        playing = false;
    }

    public void setTextDelegate(TextDelegate textDelegate) {
        this.textDelegate = textDelegate;
    }
}
