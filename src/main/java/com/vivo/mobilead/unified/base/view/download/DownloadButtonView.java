/*
 * An ImageView that shows the ad's app icon and reports taps to a DownloadClickListener.
 * onTouchEvent records where the finger lifted, in view and screen coordinates. The click listener
 * packs these into an AdConfig as a plain click with the view attached.
 */
package com.vivo.mobilead.unified.base.view.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.unified.base.callback.DownloadClickListener;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

/** An ad's download button: the ad's app icon; a tap goes, with its touch, to the download listener. */
public class DownloadButtonView extends ImageView {
    private DownloadClickListener listener;
    private int touchX;
    private int touchY;
    private int touchRawX;
    private int touchRawY;

    public DownloadButtonView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) {
                // The raw screen coordinates are passed first, then the view-local ones.
                listener.onClick(v, AdConfig.create(touchRawX, touchRawY, touchX, touchY, true, ServerConfig.ClickType.CLICK).withView(v));
            }
        });
    }

    public void bind(AdItem2 item, Context context) {
        ImageLoader.getInstance().loadImage(AdUtils.getIconUrl(item), new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, final Bitmap bitmap) {
                // post sets the bitmap on the view's UI thread, whichever thread the loader calls
                // back on.
                post(() -> setImageBitmap(bitmap));
            }
        });
    }

    public void setDownloadListener(DownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The coordinates are stored before super handles the up event, which is where the click
        // is triggered, so the click sees this touch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }
}
