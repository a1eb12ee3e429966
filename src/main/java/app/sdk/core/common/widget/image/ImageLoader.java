/*
 * Puts an optional placeholder into the view right away, then asks the app's default image loader
 * for the address and sets the bitmap when it arrives. An empty address ends at once as a failure
 * with no load.
 */
package app.sdk.core.common.widget.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * Shows an image address in an ImageView: the placeholder at once, then the image as the app's
 * image loader fetches it; the listener (may be null) hears how it went.
 */
public final class ImageLoader {

    public interface Listener {
        void onResult(String uri, boolean loaded);
    }

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * With a null placeholder the view keeps whatever image it already shows.
     */
    public void display(final String uri, final ImageView view, final Listener listener, Bitmap placeholder) {
        if (placeholder != null) {
            view.setImageBitmap(placeholder);
        }
        if (TextUtils.isEmpty(uri)) {
            if (listener != null) {
                listener.onResult(uri, false);
            }
            return;
        }
        app.image.loader.ImageLoader.getDefault().loadImage(view.getContext(), uri,
                new app.image.loader.ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // The listener gets the address the loader hands back, not the uri
                        // argument.
                        view.setImageBitmap(bitmap);
                        if (listener != null) {
                            listener.onResult(url, true);
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String msg) {
                        // On failure the view keeps the placeholder or its earlier image; only the
                        // listener hears of it.
                        if (listener != null) {
                            listener.onResult(url, false);
                        }
                    }
                });
    }
}
