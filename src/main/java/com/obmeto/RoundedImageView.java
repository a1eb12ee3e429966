/*
 * Draws the image view's drawable as a rounded rectangle instead of using the normal image
 * drawing. onDraw turns the drawable into a bitmap through toBitmap, wraps it in a clamped
 * BitmapShader scaled to cover the whole view, and paints the view bounds as a round rect. The
 * corner radius comes from the ned styled attribute or from setRadius. The Matrix and Paint are
 * built once in the constructor and reused on every draw, while a new shader is made on each draw.
 */
package com.obmeto;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.xd.nccyc.vivo.R;

public class RoundedImageView extends AppCompatImageView {

    /**
     * Corner radius in pixels, used for both x and y; a negative value is clamped to 0 on the next
     * draw.
     */
    private int radius;

    public RoundedImageView(Context context){
        this(context, null);
    }

    public RoundedImageView(Context context,AttributeSet attrs){
        this(context, attrs, 0);
    }

    private Matrix matrix;
    private BitmapShader shader;
    private Paint paint;

    public RoundedImageView(Context context,AttributeSet attrs,int defaultStyle){
        super(context,attrs,defaultStyle);

        // The 10 is overwritten a few lines below by the styled attribute read, which gives 0 when
        // the ned attribute is absent from the XML.
        radius = 10;
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);

        // Below API 18 the view draws into a software layer rather than a hardware one.
        if(Build.VERSION.SDK_INT<18){
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{ R.attr.ned});

        // Index 0 refers to the only attribute requested in the array above.
        radius = ta.getDimensionPixelOffset(0,0);

    }

    /**
     * A BitmapDrawable hands back its own bitmap with no copy made here; any other drawable is
     * rasterised into a new ARGB_8888 bitmap on every call.
     */
    private Bitmap toBitmap(Drawable drawable){
        if(drawable instanceof BitmapDrawable){
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Drawables that report no intrinsic size, such as plain colours returning -1, take the
        // view's size instead; createBitmap rejects a zero width or height, so such a drawable
        // needs a laid-out view.
        int dw = (drawable.getIntrinsicWidth() <= 0) ? getWidth() : drawable.getIntrinsicWidth(),
                dh = (drawable.getIntrinsicHeight() <= 0) ? getHeight() : drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(dw,dh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0,0, dw, dh);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Only stores the value; nothing here invalidates the view, so the new radius appears at the
     * next draw.
     */
    public void setRadius(int radius){
        this.radius = radius;
    }

    @Override
    public void onDraw(Canvas canvas){
        // super.onDraw is never called, so the ImageView scale type and padding have no effect on
        // what is painted.
        final Drawable drawable = getDrawable();

        if(drawable==null){
            return;
        }

        radius = (radius<0)?0:radius;

        Bitmap bitmap = toBitmap(drawable);

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        float scale = 1.0f;
        // Scaling uses the larger ratio so the bitmap covers the view like a centre crop; e.g. a
        // 100x50 bitmap in a 200x200 view gives max(2, 4) = 4, so it is drawn at 400x200.
        if(bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()){
            scale = Math.max(getWidth() *1.0f / bitmap.getWidth(),
                    getHeight() * 1.0f / bitmap.getHeight());
        }

        // The matrix only scales with no translation, so the bitmap is anchored at the top-left
        // and any overflow is cut off on the right or bottom; in the example above the left 200
        // pixels of width show.
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The rect spans the full view from 0,0, ignoring padding.
        RectF rect = new RectF(0, 0, getWidth(), getHeight());

        canvas.drawRoundRect(rect, radius, radius, paint);

    }
}
