/* Stand-in for the XML scene engine's decoded image (theme.engine.core.image.DecodedImage): a decoded bitmap and its size. */
package theme.engine.core.image;

import android.graphics.Bitmap;

public class DecodedImage {
    private final Bitmap bitmap;

    public DecodedImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
