/* Stand-in for the XML scene engine's screen context (theme.engine.core.screen.ScreenContext): the screen's resource folder, scale and size, its named strings, its event listener, the widgets that take touch paths, and image loading from the resource folder. */
package theme.engine.core.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import theme.engine.core.image.DecodedImage;

public class ScreenContext {

    /** Told of a widget's events (the event's fields by name). */
    public interface EventListener {
        void onEvent(View source, Map<String, Object> event);
    }

    public static int screenWidth;
    public static int screenHeight;

    public final Context context;
    /** Folder of the scene's files; image paths are appended to it. */
    public final String resourcePath;
    /** Factor from a file's pixels to screen pixels. */
    public final float scale;
    /** The screen's named strings, referred to as {@code @name}. */
    public final Bundle stringTable = new Bundle();
    public EventListener eventListener;
    /** Widgets that take the touch paths drawn on the screen. */
    public final List<TouchDispatcher.PathListener> paintTargets = new ArrayList<>();

    public ScreenContext(Context context, String resourcePath, float scale) {
        this.context = context;
        this.resourcePath = resourcePath;
        this.scale = scale;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Decodes the image file at resourcePath + src for the requesting widget; null when the file
     * can't be decoded. The stand-in decodes at once and keeps no cache, so the load policy
     * (forceLoad) has nothing to choose between.
     */
    public DecodedImage requestImage(String src, View requester, int forceLoad) {
        Bitmap bitmap = BitmapFactory.decodeFile(resourcePath + src);
        return bitmap == null ? null : new DecodedImage(bitmap);
    }
}
