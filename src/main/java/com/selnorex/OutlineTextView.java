/*
 * Draws outlined text by pairing this TextView with a hidden second TextView whose paint strokes
 * the glyphs instead of filling them. The second view is built from the same context and
 * attributes, and it copies this view's text, layout params, measure and layout. onDraw draws it
 * first so the normal filled text paints over the stroke. init reads the outline colour and width
 * from two styled attributes and must run after the inner view exists.
 */
package com.selnorex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xd.nccyc.vivo.R;

public class OutlineTextView extends TextView {
    private int mOutLineStrokeWidth;
    private int mOutlineTextColor;
    private TextView outlineTextView;

    public OutlineTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // -16777216 is 0xFF000000, fully opaque black in ARGB; init replaces this value and the
        // width of 10 whenever a styled-attribute array is returned.
        this.mOutlineTextColor = -16777216;
        this.mOutLineStrokeWidth = 10;
        // Built from the same attributes so its size, font and padding match the filled text.
        this.outlineTextView = new TextView(context, attributeSet, defStyle);
        init(attributeSet);
    }

    public OutlineTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mOutlineTextColor = -16777216;
        this.mOutLineStrokeWidth = 10;
        this.outlineTextView = new TextView(context, attributeSet);
        init(attributeSet);
    }

    public OutlineTextView(Context context) {
        super(context);
        this.mOutlineTextColor = -16777216;
        this.mOutLineStrokeWidth = 10;
        this.outlineTextView = new TextView(context);
        init(null);
    }

    public void init(AttributeSet attributeSet) {
        // Indices follow the order of the array: index 0, the first attribute, gives the stroke
        // width (default 2), and index 1 gives the colour (default black).
        TypedArray typedArrayObtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, new int[]{R.attr.lkm, R.attr.dm7});
        if (typedArrayObtainStyledAttributes != null) {
            this.mOutlineTextColor = typedArrayObtainStyledAttributes.getColor(1, -16777216);
            this.mOutLineStrokeWidth = typedArrayObtainStyledAttributes.getInt(0, 2);
            // Returns the array to its pool, so it must not be read after this call.
            typedArrayObtainStyledAttributes.recycle();
        }
        TextPaint paint = this.outlineTextView.getPaint();
        paint.setStrokeWidth(this.mOutLineStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        this.outlineTextView.setTextColor(this.mOutlineTextColor);
        // Gravity is copied only once here, so a later setGravity on this view is not mirrored to
        // the outline.
        this.outlineTextView.setGravity(getGravity());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stroke is drawn first, so the fill drawn by super covers its inner half and only the
        // outer edge shows.
        this.outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = this.outlineTextView.getText();
        // Copies the current text before measuring so both views lay out the same string, and
        // postInvalidate schedules a redraw for the changed outline.
        if (text == null || !text.equals(getText())) {
            this.outlineTextView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        this.outlineTextView.setLayoutParams(layoutParams);
    }
}
