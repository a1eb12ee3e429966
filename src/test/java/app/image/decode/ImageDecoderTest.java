/*
 * Writes a 6x4 PNG into the cache directory and checks that the decoder does not take it for AVIF
 * and decodes it at its own width.
 */
package app.image.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDecoderTest {

    @Test
    public void aPngFileIsDecodedToItsSize() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertFalse(ImageDecoder.isAvif(png));
        // With null and false as the extra arguments, the bitmap still comes back at its full
        // width of 6.
        Bitmap bitmap = ImageDecoder.loadImage(png, null, false);
        assertNotNull(bitmap);
        assertEquals(6, bitmap.getWidth());
    }
}
