/*
 * Builds an overlay of two stacked framed bitmaps, a front and a back, with all sizes scaled by a
 * density factor. Content passed to addContent is placed inside the back frame. startAnimations
 * drives the back layer from 0 to 5 and the front layer from 0 to -5 over duration milliseconds,
 * notifying animatorListener through the back animator. Disabling animation sets the duration to 0
 * and runs the animation at once, so the layers jump straight to their end values.
 */
package com.vivo.mobilead.unified.base.view.material.overlay;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ResourceUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class TiltAnimationView extends AnimationContainer {

    /**
     * Drives backLayout and is the only animator that carries animatorListener, so callbacks fire
     * once per run.
     */
    private ObjectAnimator clockwiseAnimator;

    private ObjectAnimator counterClockwiseAnimator;

    // 容器Layout正面
    private FrameLayout frontLayout;
    // 容器Layout背面
    private FrameLayout backLayout;

    /**
     * Milliseconds; drops to 0 for good once animation is disabled.
     */
    private int duration = 200;

    /**
     * Multiplies every dp size and the bitmap scale; only the (Context, float) constructor sets
     * it.
     */
    private float density;

    public TiltAnimationView(Context context,float density) {
        // initViews reads density, so it runs only after the field is set; the AttributeSet
        // constructor builds no frames, which leaves addContent and startAnimations doing nothing.
        this(context, null);
        this.density =  density;
        initViews();
    }

    public TiltAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns a new bitmap scaled uniformly with filtering: 100×200 at 1.5 gives 150×300.
     */
    private Bitmap scaleBitmap(Bitmap bitmap , float scale){
        Matrix matrix = new Matrix();
        matrix.postScale(scale,scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void initViews() {
        // 正面padding
        int maskPadding = DensityUtils.dip2px(getContext(), 24f * density);
        // 设置蒙层图片的宽高
        int width = DensityUtils.dip2px(getContext(), 268f * density);
        int height = DensityUtils.dip2px(getContext(), 479.3f * density);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // 背景框正面
        frontLayout = new FrameLayout(getContext());
        Bitmap maskBitmap = ResourceUtils.getBitmap(getContext(), StringDecryptor.decryptString(new byte[]{}, 246));
        // The bitmap is scaled by density, but FIT_XY stretches it to the layout size anyway.
        maskBitmap = scaleBitmap(maskBitmap,density);
        ImageView frontIv = new ImageView(getContext());
        frontIv.setScaleType(ImageView.ScaleType.FIT_XY);
        frontIv.setImageBitmap(maskBitmap);
        frontLayout.addView(frontIv);
        frontIv.setLayoutParams(layoutParams);
        frontLayout.setPadding(maskPadding, maskPadding, maskPadding, maskPadding);
        addView(frontLayout);

        // 背面
        Bitmap maskBackBitmap = ResourceUtils.getBitmap(getContext(), StringDecryptor.decryptString(new byte[]{}, 220));
        maskBackBitmap = scaleBitmap(maskBackBitmap,density);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(width, height);

        backLayout = new FrameLayout(getContext());
        ImageView backIv = new ImageView(getContext());
        backIv.setScaleType(ImageView.ScaleType.FIT_XY);
        backIv.setImageBitmap(maskBackBitmap);
        backLayout.addView(backIv);
        backIv.setLayoutParams(layoutParams2);
        backLayout.setPadding(maskPadding, maskPadding, maskPadding, maskPadding);
        // Added after the front, so in the FrameLayout the back frame draws on top of it.
        addView(backLayout);
    }

    @Override
    public void addContent(View content) {
        if(backLayout != null && content != null){
            // 35.6 dp times density of padding, applied to the top and bottom only.
            int width = DensityUtils.dip2px(getContext(), 35.6f * density);
            FrameLayout contentLayout = new FrameLayout(getContext());
            contentLayout.addView(content);
            contentLayout.setPadding(0, width, 0, width);
            backLayout.addView(contentLayout);
        }
    }

    @Override
    public void startAnimations() {
        // 动画进行中不启动
        if (clockwiseAnimator != null && clockwiseAnimator.isStarted()) {
            return;
        }
        // Skips the run when the front's rotation already equals 5 or -5, the magnitudes the
        // animators end at, so a finished tilt is not replayed.
        if (frontLayout != null && frontLayout.getRotation() != 5) {
            if (frontLayout != null && frontLayout.getRotation() != -5) {
                // Hardware layers are set on both frames before their animators are built.
                backLayout.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
                clockwiseAnimator = ObjectAnimator.ofFloat(backLayout, StringDecryptor.decryptString(new byte[]{}, 234), 0, 5f);
                clockwiseAnimator.setDuration(duration);
                clockwiseAnimator.addListener(animatorListener);

                frontLayout.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
                counterClockwiseAnimator = ObjectAnimator.ofFloat(frontLayout, StringDecoder.decode(new byte[]{}, 79), 0, -5f);
                counterClockwiseAnimator.setDuration(duration);

                // Both animators start together with the same duration, so the two layers move in
                // step.
                clockwiseAnimator.start();
                counterClockwiseAnimator.start();
            }
        }

    }

    @Override
    public void setAnimationEnable(boolean animationEnable) {
        super.setAnimationEnable(animationEnable);
        // Enabling animation leaves the duration unchanged; disabling it runs a zero-length pass
        // at once.
        if (!animationEnable) {
            duration = 0;
            startAnimations();
        }
    }

    @Override
    public void cancelAnimations() {
        if (clockwiseAnimator != null) {
            clockwiseAnimator.cancel();
            // The listener is detached so a cancelled run does not keep notifying it.
            clockwiseAnimator.removeListener(animatorListener);
        }
        if (counterClockwiseAnimator != null) {
            counterClockwiseAnimator.cancel();
        }
    }

    @Override
    public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
        // Only stores the listener; it takes effect on the back animator built by the next
        // startAnimations call.
        this.animatorListener = animatorListener;
    }

}
