/*
 * Reveals its children by clipping them to a horizontal band that grows from the vertical centre
 * outward as progress goes from 0 to 1. A shadow is drawn behind the children and an edge drawable
 * along the band's top and bottom. startAnimations drives progress with a 200 ms ValueAnimator on
 * an ease curve, and cancelAnimations drops it. Disabling animation jumps progress straight to 1.
 * The listener set through setAnimatorListener is kept for later animators and attached to the
 * current one.
 */
package com.vivo.mobilead.unified.base.view.material.overlay;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import com.vivo.mobilead.unified.base.annotation.FloatRange;
import com.vivo.mobilead.util.ResourceUtils;
import com.xd.nccyc.vivo.R;

import protection.strings.codec.runtime.impl.SecondaryStringDecoder;

public class ProgressClipView extends AnimationContainer {

    private final Drawable edgeDrawable;
    private final Drawable shadowDrawable;

    /**
     * Reused on every draw to hold the current band.
     */
    private final Rect clipBounds = new Rect();
    /**
     * At 0 the band is twice the edge height around the centre; at 1 it covers the full height.
     */
    private float progress = 0;
    private ValueAnimator animator;


    public ProgressClipView(Context context) {
        this(context, null);
    }

    public ProgressClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        edgeDrawable = ResourceUtils.getDrawable(context, SecondaryStringDecoder.decode(new byte[0], 147));
        shadowDrawable = getResources().getDrawable(R.drawable.gz4);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void startAnimations() {
        // Does nothing while an animator runs. Otherwise it continues from the current progress,
        // so a cancelled reveal resumes, and at progress 1 no animator starts.
        if (animator != null && animator.isStarted()) {
            return;
        }
        if (progress < 1) {
            animator = ValueAnimator.ofFloat(progress, 1);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setProgress((float) animation.getAnimatedValue());
                }
            });
            animator.addListener(animatorListener);
            Path path = new Path();
            // PathInterpolator needs a curve from (0,0) to (1,1); the control points (0,0) and
            // (0.5,0.78) shape it.
            path.cubicTo(0, 0, 0.5f, 0.78f, 1, 1);
            animator.setInterpolator(new PathInterpolator(path));
            animator.setDuration(200);
            animator.start();
        }
    }

    @Override
    public void cancelAnimations() {
        if (animator != null) {
            // Cancelling before removing the listener lets it still receive the cancel and end
            // callbacks of a running animator.
            animator.cancel();
            animator.removeListener(animatorListener);
            animator = null;
        }
    }

    @Override
    public void setAnimationEnable(boolean enable) {
        super.setAnimationEnable(enable);
        if (!enable) {
            setProgress(1);
        }
    }

    /**
     * Animators created later pick the listener up in startAnimations.
     */
    @Override
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        animatorListener = listener;
        if (animator != null) {
            animator.addListener(listener);
        }
    }

    private void drawShadow(Canvas canvas) {
        // The shadow is inset 5% per side; for a width of 400 it spans 20 to 380.
        int shadowWidth = (int) (getWidth() * 0.05);
        shadowDrawable.setBounds(shadowWidth, 0, getWidth() - shadowWidth, getHeight());
        shadowDrawable.draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        int count = canvas.getSaveCount();
        int h = getHeight();
        int w = getWidth();
        int center = h >> 1;
        final int clipHeight = (int) (0.06f * w);
        clipBounds.top = (int) (((center - clipHeight) * (1f - progress)));
        clipBounds.bottom = (int) (center + clipHeight + (center - clipHeight) * progress);
        clipBounds.left = 0;
        clipBounds.right = w;
        canvas.clipRect(clipBounds);
        drawShadow(canvas);
        super.draw(canvas);
        edgeDrawable.setBounds(clipBounds.left, clipBounds.top, clipBounds.right, clipBounds.top + clipHeight);
        edgeDrawable.draw(canvas);
        edgeDrawable.setBounds(clipBounds.left, clipBounds.bottom - clipHeight, clipBounds.right, clipBounds.bottom);
        edgeDrawable.draw(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * Each change triggers a redraw with the new band.
     */
    public void setProgress(@FloatRange(from = 0, to = 1) float progress) {
        this.progress = progress;
        invalidate();
    }

}
