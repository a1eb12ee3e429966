/*
 * Stacks a full-size text label over a full-size image, and clips all of its drawing to a rounded
 * rectangle whenever any corner radius is non-zero. The IView methods forward each com* measure
 * and layout call to the matching FrameLayout method, so a virtual-view host can drive the frame
 * like a native view. The text and image setters pass straight through to the inner TextView or
 * NativeImageImp. The four radius setters only store values, which draw() reads on its next pass.
 */
package com.vivo.mobilead.unified.base.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.VOpenLog;

import java.io.File;

import app.crypto.StringDecoder;

public class RoundCornerTextImageView extends FrameLayout implements IView {
    // Top left radius in pixels
    private int topLeftRadius = 0;
    // Top right radius in pixels
    private int topRightRadius = 0;
    // Bottom left radius in pixels
    private int bottomLeftRadius = 0;
    // Bottom right radius in pixels
    private int bottomRightRadius = 0;

    private TextView textView;
    private NativeImageImp imageView;

    /**
     * Reused on every draw pass; draw() resets the path and re-sets the rect before building the
     * outline, so no earlier shape carries over.
     */
    private Path clipPath = new Path();
    private RectF clipRect = new RectF();

    public RoundCornerTextImageView(Context context) {
        super(context);
        // The image is added first, so it sits beneath the text; FIT_XY stretches the picture to
        // fill the whole frame.
        imageView = new NativeImageImp(context);
        LayoutParams ivLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ivLp.gravity = Gravity.CENTER;
        addView(imageView, ivLp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // The text view is added second, so it draws above the image over the same bounds; its
        // transparent background lets the image show through.
        textView = new TextView(context);
        textView.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams tvLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tvLp.gravity = Gravity.CENTER;
        addView(textView, tvLp);

        // ViewGroup sets the will-not-draw flag by default, which lets the framework skip this
        // view's own draw(); clearing it makes the rounded clip in draw() take effect.
        setWillNotDraw(false);
    }

    /**
     * Decoding is left to the image view, which takes either the raw bytes or the file.
     */
    public void loadImage(byte[] data, File file){
        imageView.decode2Src(data, file);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // When all four radii are zero, the frame draws normally with no clip.
            if (topLeftRadius == 0 && topRightRadius == 0 && bottomLeftRadius == 0
                    && bottomRightRadius == 0) {
                super.draw(canvas);
                return;
            }
            // Uses the measured size in local coordinates, so the outline always starts at 0,0 and
            // covers the frame's own area.
            clipRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            clipPath.reset();
            // addRoundRect reads x,y radius pairs clockwise from top-left: TL, TR, BR, BL. Equal x
            // and y give circular corners. For example, TL=8 with the others 0 rounds only the
            // top-left corner with an 8px radius.
            clipPath.addRoundRect(clipRect, new float[] {
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius }, Path.Direction.CCW);
            canvas.save();
            // The clip is set before super.draw, so the background, image and text are all cut to
            // the rounded shape.
            canvas.clipPath(clipPath);
            super.draw(canvas);
        } catch (Exception e) {
            // A failure while drawing is logged with its message, and appending "" turns a null
            // message into "null"; nothing is rethrown, so that frame's drawing stops where it
            // failed.
            VOpenLog.w(StringDecoder.decode(new byte[0], 4), e.getMessage() + "");
        }
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * None of the radius setters invalidates the view; a new value appears only on the next draw
     * pass.
     */
    public void setBorderBottomLeftRadius(int value){
        bottomLeftRadius = value;
    }

    public void setBorderBottomRightRadius(int value){
        bottomRightRadius = value;
    }

    public void setBorderTopLeftRadius(int value){
        this.topLeftRadius = value;
    }

    public void setBorderTopRightRadius(int value){
        this.topRightRadius = value;
    }

    public void setEllipsize(TextUtils.TruncateAt ellipsizeAt){
        textView.setEllipsize(ellipsizeAt);
    }

    /**
     * Sets the text's alignment inside the label; it does not change where children sit in the
     * frame.
     */
    public void setGravity(int gravity) {
        textView.setGravity(gravity);
    }

    public void setLines(int value) {
        textView.setLines(value);
    }

    public void setMaxEms(int value){
        textView.setMaxEms(value);
    }

    public void setMaxHeight(int maxHeight) {
        textView.setMaxHeight(maxHeight);
    }

    public void setMaxLines(int value){
        textView.setMaxLines(value);
    }

    public void setMaxWidth(int value) {
        textView.setMaxWidth(value);
    }

    public void setPaintFlags(int value){
        textView.setPaintFlags(value);
    }

    public void setPicBg(Bitmap value) {
        imageView.setImageBitmap(value);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int value) {
        textView.setTextColor(value);
    }

    /**
     * Because the text view fills the whole frame, an opaque color here covers the image entirely.
     */
    public void setTvBg(int value) {
        textView.setBackgroundColor(value);
    }

    /**
     * unit is a TypedValue complex unit, such as sp or px, applied to size.
     */
    public void setTextSize(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    public void setTypeface(Typeface typeface, int style) {
        textView.setTypeface(typeface, style);
    }

    public void setLineSpacing(float add, float mult) {
        textView.setLineSpacing(add, mult);
    }
}
