/* Stand-in for the VirtualView template engine's native image view. */
package com.vivo.advv.vaf.virtualview.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

public class NativeImageImp extends ImageView {
    public NativeImageImp(Context context) {
        super(context);
    }

    /** Shows a picture from its bytes, or from its file when there are none. */
    public void decode2Src(byte[] data, File file) {
        Bitmap bitmap = data != null && data.length > 0 ? BitmapFactory.decodeByteArray(data, 0, data.length)
                : file != null ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }
}
