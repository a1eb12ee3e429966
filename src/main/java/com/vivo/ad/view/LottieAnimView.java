/*
 * Plays a Lottie animation from a file and, when a ShakeManager is attached, wobbles the view in
 * an endless loop and starts listening for a shake. stopAnimation halts the animation, the wobble
 * and the sensor together.
 */
package com.vivo.ad.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;

import com.vivo.mobilead.lottie.LottieAnimationView;

/**
 * An ad's animation: a Lottie animation loaded from its cached file, looping or played once; an
 * interactive (shake) one wobbles by its ShakeManager's offsets and rotation to invite the shake.
 */
public class LottieAnimView extends LottieAnimationView {
    /**
     * -1 until set; ShakeCallback passes it to the AdMacroParams it builds for a shake click.
     */
    private int type = -1;
    private ShakeManager shakeManager;
    private ObjectAnimator wobble;

    public LottieAnimView(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
    }

    /**
     * setShakeManager must be called before this, or neither the wobble nor the sensor starts.
     */
    public void loadAnimation(String path, String key) {
        setAnimationFromFile(path, key);
        playAnimation();
        startWobble();
    }

    public void loop(boolean loop) {
        // -1 asks Lottie to repeat without end; 0 plays the animation once.
        setRepeatCount(loop ? -1 : 0);
    }

    public void stopAnimation() {
        cancelAnimation();
        if (wobble != null) {
            wobble.cancel();
        }
        if (shakeManager != null) {
            shakeManager.stop();
        }
    }

    private void startWobble() {
        if (shakeManager == null) {
            return;
        }
        // One cycle moves right by offsetX, then left by the same amount and back; lifts by
        // offsetY and returns; and tilts by +rotationRange then -rotationRange degrees.
        wobble = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("translationX", 0, shakeManager.getOffsetX(), -shakeManager.getOffsetX(), 0),
                PropertyValuesHolder.ofFloat("translationY", 0, -shakeManager.getOffsetY(), 0),
                PropertyValuesHolder.ofFloat("rotation", 0, shakeManager.getRotationRange(), -shakeManager.getRotationRange(), 0));
        wobble.setDuration(shakeManager.getDuration());
        // The delay applies once, before the first cycle; repeats follow one another with no gap.
        wobble.setStartDelay(shakeManager.getDelay());
        wobble.setRepeatCount(ObjectAnimator.INFINITE);
        wobble.start();
        shakeManager.start();
    }
}
