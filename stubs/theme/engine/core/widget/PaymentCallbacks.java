/*
 * Stand-in for the XML scene engine's image mask (theme.engine.core.widget.PaymentCallbacks): the
 * Mask element's "mask" picture cuts its widget's image (DST_IN) into a bitmap of the widget's size.
 * In mode 1 the mask stays at the screen's origin while the widget moves; in mode 0 it moves with it.
 */
package theme.engine.core.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import org.xmlpull.v1.XmlPullParser;

import theme.engine.core.image.DecodedImage;
import theme.engine.core.screen.ScreenContext;

public class PaymentCallbacks {
    private final ScreenContext owner;
    private final AdRequest target;
    private final Paint maskPaint = new Paint();
    private DecodedImage maskImage;
    private int mode;
    private Bitmap bitmap;

    public PaymentCallbacks(ScreenContext owner, AdRequest target) {
        this.owner = owner;
        this.target = target;
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /** Fails on another element, a mode that is not a number, or a mask picture that can't be loaded. */
    public boolean parse(XmlPullParser parser, String tag) {
        if (!tag.equals(parser.getName())) {
            return false;
        }
        try {
            String modeValue = parser.getAttributeValue(null, "mode");
            mode = modeValue == null ? 0 : Integer.parseInt(modeValue.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        String src = parser.getAttributeValue(null, "mask");
        maskImage = src == null ? null : owner.requestImage(src, target, target.forceLoad);
        return maskImage != null;
    }

    public int getMode() {
        return mode;
    }

    /** Redraws the widget's image into the mask bitmap and cuts it by the mask picture. */
    public void update() {
        int width = target.viewRect.width();
        int height = target.viewRect.height();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        Bitmap image = target.getBitmap();
        if (image != null) {
            canvas.drawBitmap(image, null, new Rect(0, 0, width, height), null);
        }
        float left = mode == 1 ? -target.getTranslationX() : 0f;
        float top = mode == 1 ? -target.getTranslationY() : 0f;
        canvas.drawBitmap(maskImage.getBitmap(), left, top, maskPaint);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
