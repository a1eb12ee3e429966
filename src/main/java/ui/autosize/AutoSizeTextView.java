/*
 * A TextView that picks its text size at draw time so that one line of text fits the width it was
 * last measured with. Construction loads minimum size, maximum size and margin from XML
 * attributes, falling back to dp defaults. onMeasure stores the width minus the margin. Each
 * onDraw measures the text at the current size, shrinks the size in proportion if the text is too
 * wide, clamps it to the minimum and maximum, applies it in pixels, and then draws.
 */
package ui.autosize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.xd.nccyc.vivo.R;

import app.crypto.StringDecryptor;
import app.crypto.text.codec.impl.StringDecryptor2;
import app.message.dispatch.DensityUtils2;
import ad.sdk.util.thread.AppLog2;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    private float minTextSize = 4.0F;
    private float maxTextSize = 10.0F;
    private float margin = 6.0F;
    /**
     * Stays 0 until the first onMeasure call.
     */
    private int availableWidth;

    /**
     * The chained constructors run loadAttributes once per level. Each run resets the same
     * defaults first, so the repeated runs end with the same values.
     */
    public AutoSizeTextView(Context context) {
        this(context, null);
        loadAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        loadAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * Defaults are 8, 14 and 6 dp turned into pixels. An attribute set in XML overrides its
     * default.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        minTextSize = DensityUtils2.dpToPx(context, 8);
        maxTextSize = DensityUtils2.dpToPx(context, 14);
        margin = DensityUtils2.dpToPx(context, 6);
        if (attrs != null) {
            int[] attrsArray = new int[]{
                    R.attr.autoFitMargin,
                    R.attr.autoFitMaxTextSize,
                    R.attr.autoFitMinTextSize
            };
            TypedArray a = context.obtainStyledAttributes(attrs, attrsArray);
            // Each index is the attribute's position in attrsArray: 0 margin, 1 max, 2 min.
            minTextSize = a.getDimension(2, minTextSize);
            maxTextSize = a.getDimension(1, maxTextSize);
            margin = a.getDimension(0, margin);
            a.recycle();
        }
    }

    /**
     * Each glyph width is rounded up before summing, so widths 3.2 and 4.1 give 4 + 5 = 9. Null or
     * empty text gives 0.
     */
    public int measureTextWidth(Paint paint, String text) {
        int textWidth = 0;
        if (text == null || text.length() <= 0) {
            return textWidth;
        }
        int length = text.length();
        float[] widths = new float[length];
        paint.getTextWidths(text, widths);
        for (int j = 0; j < length; j++) {
            textWidth += (int) Math.ceil(widths[j]);
        }
        return textWidth;
    }

    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }


    public float getmMinTextSize() {
        return minTextSize;
    }




    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        float textWidth = measureTextWidth(getPaint(), getText().toString());
        // shrink the text size proportionally so the text fits the available width
        if (textWidth > availableWidth) {
            // This is the width per pixel of text size, which treats width as linear in size. At
            // size 40, width 400 and available 300, overhead is 10 and the new size is 30.
            float overhead = textWidth / textSize;
            textSize = availableWidth / overhead;
        }
        // assure min and max
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }

        // The max clamp runs last, so it wins if min exceeds max. Text that already fits keeps its
        // current size, so a shrunk size never grows back except up to the minimum.
        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }

        AppLog2.logMessage(
                StringDecryptor2.decrypt(new byte[]{}, 156),
                StringDecryptor.decrypt(new byte[]{}, 103)
                        +textSize);
        AppLog2.logMessage(
                StringDecryptor.decrypt(new byte[]{}, 99),
                StringDecryptor2.decrypt(new byte[]{}, 20)
                        +maxTextSize);
        // The size is applied before super.onDraw, so this frame draws with it.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec size is used whatever the spec mode. The margin is subtracted once and the
        // result truncated to an int.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        availableWidth = (int) (parentWidth - margin);
    }

    /**
     * The new margin is used from the next onMeasure. The size setters are used from the next
     * onDraw.
     */
    public void setmMargin(float mMargin) {
        this.margin = mMargin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.maxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.minTextSize = mMinTextSize;
    }
}
