/*
 * Measures five cells of 12 dp each and draws a grey circle in each cell. Over each circle it
 * clips a coloured circle from the left by the share of the rating that falls on that star.
 */
package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** Five stars, filled up to an app's rating (0 to 5). */
public class RatingView extends View {
    private static final int STARS = 5;
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint full = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rating;

    public RatingView(Context context) {
        super(context);
        empty.setColor(Color.LTGRAY);
        full.setColor(Color.rgb(255, 176, 0));
    }

    public void setRating(float rating) {
        // Clamped to 0..5, so 7 shows five full stars and −1 shows none.
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (12 * getResources().getDisplayMetrics().density);
        // resolveSize asks for 60×12 dp. The parent's size replaces that under EXACTLY and caps it
        // under AT_MOST.
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STARS;
        float r = Math.min(cell, getHeight()) / 2f;
        for (int i = 0; i < STARS; i++) {
            float cx = cell * i + cell / 2f;
            canvas.drawCircle(cx, getHeight() / 2f, r, empty);
            // The share of the rating on star i: 3.4 gives 1 for stars 0 to 2, 0.4 for star 3 and
            // 0 for star 4.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                // save and restore keep each star's clip from narrowing the stars drawn after it.
                canvas.save();
                // Keeps the left share of the circle's width, so a fill of 0.4 colours the left
                // 40% of that star.
                canvas.clipRect(cx - r, 0, cx - r + 2 * r * fill, getHeight());
                canvas.drawCircle(cx, getHeight() / 2f, r, full);
                canvas.restore();
            }
        }
    }
}
