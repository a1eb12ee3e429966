/*
 * A FrameLayout that centres one full-size TextView over its background colour and strokes a
 * circle in its own onDraw. Owners set the text through getLabel and the colours through the two
 * setters. Only a ring colour change asks for a redraw here.
 */
package com.pulseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A button-like bar with a label over a backdrop and a pulsing ring: the label tells a
 * download's state, the colours are set by its owner.
 */
public class PulseLoadingView extends FrameLayout {
    private final TextView label;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PulseLoadingView(Context context) {
        this(context, null);
    }

    public PulseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this call the ring is never drawn.
        setWillNotDraw(false);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4f);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getLabel() {
        return label;
    }

    public void setBackdropColor(int color) {
        setBackgroundColor(color);
    }

    public void setRingColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by the 4px stroke so the ring stays inside the view: 200×80 gives 40 − 4 = 36. A
        // view too small for a positive radius draws no ring.
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth();
        if (radius > 0) {
            // onDraw runs after the background and before the children, so the label is painted
            // over the ring.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
        }
    }
}
