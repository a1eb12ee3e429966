/*
 * Stand-in for the XML scene engine's paint host (theme.engine.core.widget.AdListener): a bitmap of
 * its widget's size, holding the widget's image, that the widget's touch path is painted into with
 * the Paint element's weight (stroke width), color and paintMode (a Porter-Duff name: "clear"
 * scratches the image away), until the widget marks it finished.
 */
package theme.engine.core.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.xmlpull.v1.XmlPullParser;

import theme.engine.core.screen.ScreenContext;
import theme.engine.core.util.XfermodeUtils;

public class AdListener {
    private final Paint paint = new Paint();
    private AdRequest target;
    private Bitmap bitmap;
    private Canvas canvas;
    private boolean finished;

    public AdListener(ScreenContext owner) {
    }

    /** Fails when weight, color or paintMode does not parse. */
    public boolean parse(XmlPullParser parser) {
        try {
            String weight = parser.getAttributeValue(null, "weight");
            String color = parser.getAttributeValue(null, "color");
            String mode = parser.getAttributeValue(null, "paintMode");
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(weight == null ? 1f : Float.parseFloat(weight.trim()));
            paint.setColor(color == null ? Color.BLACK : Color.parseColor(color.trim()));
            if (mode != null) {
                paint.setXfermode(XfermodeUtils.parse(mode));
            }
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public void setTarget(AdRequest target) {
        this.target = target;
    }

    /** Makes the bitmap at the widget's size and draws the widget's image into it. */
    public void init() {
        bitmap = Bitmap.createBitmap(Math.max(1, target.viewRect.width()), Math.max(1, target.viewRect.height()),
                Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        Bitmap image = target.getBitmap();
        if (image != null) {
            canvas.drawBitmap(image, null, target.viewRect, null);
        }
        finished = false;
    }

    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
        canvas = null;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public Paint getPaint() {
        return paint;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
