package com.vivo.mobilead.unified.base.view.material.overlay;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame an interstitial ad's content shows in, with its opening animation: played when the
 * frame comes on screen (unless animations are off), cancelled when it leaves.
 */
public abstract class AnimationContainer extends FrameLayout {
    protected Animator.AnimatorListener animatorListener;
    private boolean animationEnable = true;

    public AnimationContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void startAnimations();

    public abstract void cancelAnimations();

    public abstract void setAnimatorListener(Animator.AnimatorListener listener);

    public void setAnimationEnable(boolean enable) {
        this.animationEnable = enable;
    }

    public void addContent(View content) {
        addView(content);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animationEnable) {
            startAnimations();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimations();
        super.onDetachedFromWindow();
    }
}
