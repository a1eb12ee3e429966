/*
 * An image widget that resolves its picture from XML attributes and draws it in one of four ways.
 * It can show a mask, composite onto sibling images with an xfermode, show a drag-drawn path
 * painted into a host's bitmap, or show a plain bitmap. Images come either from the owner screen
 * through loadImage or from a file decoded on a background thread by loadBitmapAsync. parse must
 * run first, because it sets srcPath, xferMode, paint and either mask or host. Touch path
 * callbacks then grow the path that draw paints into the host until the host reports it is
 * finished.
 */
package theme.engine.core.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import theme.engine.core.binding.StringExpression;
import theme.engine.core.binding.VariableBinder;
import theme.engine.core.image.DecodedImage;
import theme.engine.core.screen.ScreenContext;
import theme.engine.core.screen.TouchDispatcher;
import theme.engine.core.util.XfermodeUtils;

public class AdRequest extends BackgroundMusicPlayer implements StringExpression.TouchTarget, TouchDispatcher.PathListener {
    /**
     * Set by loadImage from owner.requestImage; getBitmap uses it only when sourceBitmap is null.
     */
    public DecodedImage decodedImage;
    /**
     * Set through setSource and preferred over decodedImage by getBitmap.
     */
    public Bitmap sourceBitmap;
    /**
     * Shared by every background decode, so each decode writes into cachedBitmap through inBitmap
     * instead of allocating.
     */
    public BitmapFactory.Options decodeOptions;
    /**
     * Created once, at the file's unscaled pixel size, and reused by all later decodes.
     */
    public Bitmap cachedBitmap;
    /**
     * Created lazily with loaderThread on the first loadBitmapAsync call, then reused for every
     * later request.
     */
    public Handler loadHandler;
    public HandlerThread loaderThread;
    /**
     * Written on the loader thread and read by draw, both under the lock on this; when non-null it
     * replaces every other drawing mode.
     */
    public Bitmap loadedBitmap;

    /**
     * The path actually requested; it differs from srcPath after setSrc or a srcid suffix.
     */
    public String resolvedSrc;
    /**
     * Last bitmap drawn in plain mode, redrawn while getBitmap returns null unless it has been
     * recycled.
     */
    public Bitmap lastBitmap = null;
    public String xferMode;
    /**
     * Present only when the parsed element is named Mask; drawContent then draws nothing but the
     * mask's bitmap.
     */
    public PaymentCallbacks mask;
    /**
     * Set by attach; while non-null, draw shows the host's bitmap instead of this widget's image.
     */
    public AdListener host;
    public String srcPath;
    public Path path;
    /**
     * Stays null unless an xfermode attribute or onSetAlpha creates it; the plain draw calls
     * accept a null paint.
     */
    public Paint paint = null;
    public float lastX;
    public float lastY;
    /**
     * Widget position captured at attach, subtracted from touch points to make path coordinates
     * local.
     */
    public float offsetX;
    public float offsetY;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public boolean closed;
    /**
     * Passed straight to owner.requestImage; the forceLoad attribute may override the default of
     * 3.
     */
    public int forceLoad = 3;


    public AdRequest(ScreenContext owner) {
        super(owner);
    }

    /**
     * 向视图树注册全局布局监听器
     */
    public final void registerLayoutListener(String viewListener) {
        try {
            if (!TextUtils.isEmpty(viewListener)) {
                if ("1".equals(viewListener)) {
                    layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                if (owner != null && owner.eventListener != null) {
                                    Map<String, Object> onGlobalLayout = new HashMap<String, Object>();
                                    if (!TextUtils.isEmpty(AdRequest.this.name)) {
                                        onGlobalLayout.put("name", AdRequest.this.name);
                                    }
                                    onGlobalLayout.put("type", "onGlobalLayout");
                                    owner.eventListener.onEvent(AdRequest.this, onGlobalLayout);
                                    getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                                    layoutListener = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points resolvedSrc at the parsed srcPath and returns loadImage's result.
     */
    public final boolean applySrc(XmlPullParser parser) {
        resolvedSrc = srcPath;
        if (!loadImage()) {
            return false;
        }
        return true;
    }


    public final boolean parsePaint(XmlPullParser parser) {
        // Attaching only happens after the paint element parsed, so a failed parse leaves host
        // null and the widget in plain drawing mode.
        AdListener view = new AdListener(this.owner);
        if (view.parse(parser)) {
            view.setTarget(this);
            view.init();
            attach(view);
            return true;
        }
        return false;
    }


    @Override
    public boolean acceptTouch(float x, float y) {
        return true;
    }


    /**
     * When either size expression evaluates to 0 the widget adopts the image's size, so an image
     * of 200 by 100 gives setSize(200, 100). Any exception or error makes it return false.
     */
    public boolean loadImage() {
        try {
            decodedImage = owner.requestImage(resolvedSrc, this, forceLoad);
            if (widthExp.evaluate() == 0.0f || heightExp.evaluate() == 0.0f) {
                setSize(decodedImage.getWidth(), decodedImage.getHeight());
            }
            invalidate();
            return true;
        } catch (Exception ignored) {

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Schedules a file decode on a private handler thread. Under the lock it first sizes the
     * widget and prepares reusable decode options, then posts the filename; returns at once if
     * closed is set.
     */
    public void loadBitmapAsync(String filename) {
        try {
            synchronized (this) {
                if (closed) {
                    return;
                }
                BitmapFactory.Options tempOptions = null;

                if (widthExp.evaluate() == 0.0f || heightExp.evaluate() == 0.0f) {
                    tempOptions = new BitmapFactory.Options();
                    tempOptions.inJustDecodeBounds = true;
                    // A bounds-only decode reads the header, so no pixels are loaded here.
                    BitmapFactory.decodeFile(owner.resourcePath + filename, tempOptions);

                    // The size is scaled and rounded to nearest: an outWidth of 101 at scale 1.5
                    // gives (int)(0.5 + 151.5) = 152.
                    int width = (int) (0.5f + tempOptions.outWidth * owner.scale);
                    int height = (int) (0.5f + tempOptions.outHeight * owner.scale);

                    setSize(width, height);
                    requestLayout();

                    if (cachedBitmap == null) {
                        // The buffer is unscaled because inScaled is false, so the decoded pixels
                        // match it exactly.
                        cachedBitmap = Bitmap.createBitmap(tempOptions.outWidth, tempOptions.outHeight, Bitmap.Config.ARGB_8888);
                        decodeOptions = new BitmapFactory.Options();
                        decodeOptions.inDensity = 0;
                        decodeOptions.inScaled = false;
                        decodeOptions.inMutable = true;
                        decodeOptions.inSampleSize = 1;
                        decodeOptions.inBitmap = cachedBitmap;
                    }
                } else if (cachedBitmap == null) {
                    tempOptions = new BitmapFactory.Options();
                    tempOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(owner.resourcePath + filename, tempOptions);

                    // Unlike the branch above, this one checks for positive dimensions, so an
                    // unreadable file leaves decodeOptions null.
                    if (tempOptions.outWidth > 0 && tempOptions.outHeight > 0) {
                        cachedBitmap = Bitmap.createBitmap(tempOptions.outWidth, tempOptions.outHeight, Bitmap.Config.ARGB_8888);
                        decodeOptions = new BitmapFactory.Options();
                        decodeOptions.inMutable = true;
                        decodeOptions.inSampleSize = 1;
                        decodeOptions.inBitmap = cachedBitmap;
                    }
                }

                if (loaderThread == null) {
                    loaderThread = new HandlerThread("");
                    loaderThread.start();
                    loadHandler = new Handler(loaderThread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            try {
                                synchronized (AdRequest.this) {
                                    // Holding the same lock as draw keeps a decode into the shared
                                    // cachedBitmap from overlapping a draw of loadedBitmap.
                                    loadedBitmap = BitmapFactory.decodeFile(owner.resourcePath + msg.obj, decodeOptions);
                                }
                                // postInvalidate is used because this runs off the UI thread.
                                postInvalidate();
                            } catch (Throwable ignored) {
                            }
                        }
                    };
                }

                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = filename;
                loadHandler.sendMessage(msg);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Recreates the path, fixes the offsets from the current x and y expressions, and registers
     * with owner.paintTargets.
     */
    public void attach(AdListener host) {
        this.host = host;
        path = new Path();
        offsetX = xExp.evaluate();
        offsetY = yExp.evaluate();
        owner.paintTargets.add(this);
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onRelease() {
        synchronized (this) {
            closed = true;
            if (loaderThread != null) {
                loaderThread.quit();
                loaderThread = null;
                loadHandler = null;
            }
        }
    }

    @Override
    public void onPathStart(float x, float y) {
        // Touches are ignored while there is no host or the widget is not visible.
        if (host != null && getVisibility() == View.VISIBLE) {
            lastX = x;
            lastY = y;
            path.moveTo(lastX - offsetX, lastY - offsetY);
        }
    }

    @Override
    public boolean hasXfermode() {
        // Needs both an eventConfig and a non-empty xferMode attribute.
        return eventConfig != null && !TextUtils.isEmpty(xferMode);
    }

    @Override
    public void onPathMove(float x, float y) {
        if (host != null && getVisibility() == View.VISIBLE) {
            float disX = Math.abs(x - lastX);
            float disY = Math.abs(y - lastY);
            // Moves of 3 or less on both axes add no segment and keep lastX and lastY, so small
            // moves accumulate until they exceed 3 pixels.
            if (disX > 3f || disY > 3f) {
                path.lineTo(x - offsetX, y - offsetY);
                lastX = x;
                lastY = y;
            }
            invalidate();
        }
    }

    @Override
    public void onPathEnd(float x, float y) {
        if (host != null && getVisibility() == View.VISIBLE) {
            // Only marks the host finished; the next draw releases it and hides the widget.
            host.finish();
        }
    }

    @Override
    public void onPathCancel(float x, float y) {
    }

    @Override
    public void setTranslationX(float translationX) {
        // Translation is dropped in xfermode mode because drawWithXfermode places the bitmap
        // itself, using getBoundsWithOffset on a screen-sized layer.
        super.setTranslationX(hasXfermode() ? 0 : translationX);
        // A mask in mode 1 is redrawn whenever the translation changes.
        if (mask != null && mask.getMode() == 1) {
            invalidate();
        }
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(hasXfermode() ? 0 : translationY);
        if (mask != null && mask.getMode() == 1) {
            invalidate();
        }
    }

    public void setSource(String id, Bitmap bitmap) {
        srcPath = id;
        sourceBitmap = bitmap;
        invalidate();
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    public boolean parse(XmlPullParser parser, String scopePath) {
        readCommonAttributes(parser);
        try {
            srcPath = parser.getAttributeValue(null, "src");
            registerLayoutListener(parser.getAttributeValue(null, "viewlistener"));
            xferMode = parser.getAttributeValue(null, "xfermode");
            if (!TextUtils.isEmpty(xferMode)) {
                paint = new Paint();
                paint.setAntiAlias(true);
            }
            String forceLoadValue = parser.getAttributeValue(null, "forceLoad");
            if (!TextUtils.isEmpty(forceLoadValue)) {
                try {
                    forceLoad = Integer.parseInt(forceLoadValue);
                } catch (Throwable ignored) {
                }
            }
            // An empty src attribute makes charAt throw, and the catch below returns false.
            if (srcPath != null) {
                // a leading '@' refers to a named string of the screen
                if (srcPath.charAt(0) == '@') {
                    srcPath = owner.stringTable.getString(srcPath.substring(1));
                }
                String srcId = parser.getAttributeValue(null, "srcid");
                // With srcid, loading waits for the binder; setFloatAttribute builds the suffixed
                // path for the "srcid" name.
                if (srcId != null) {
                    new VariableBinder(owner, "srcid", srcId, 0.0F, this, false);
                } else if (!applySrc(parser)) {
                    return false;
                }
            } else {
                String srcExp = parser.getAttributeValue(null, "srcExp");
                if (srcExp != null) {
                    new StringExpression(owner, srcExp, this);
                }
            }
            // Common base attributes are parsed after this widget's own ones; a failure there
            // fails the whole parse.
            if (!parseBase(parser, scopePath)) {
                return false;
            }
            // The element name chooses between a mask and a paint host; any other element keeps
            // plain drawing.
            if (parser.getName().equals("Mask")) {
                mask = new PaymentCallbacks(owner, this);
                if (!mask.parse(parser, "Mask")) {
                    return false;
                }
            } else if (parser.getName().equals("Paint") && !parsePaint(parser)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getXferMode() {
        return xferMode;
    }

    /**
     * Shifts viewRect by the current x and y expressions, truncating to int: viewRect (0,0,100,50)
     * at x=20, y=30 gives (20,30,120,80).
     */
    public final Rect getBoundsWithOffset() {
        Rect bounds = new Rect(viewRect);
        float offsetX = xExp.evaluate();
        float offsetY = yExp.evaluate();
        bounds.left = (int) (bounds.left + offsetX);
        bounds.top = (int) (bounds.top + offsetY);
        bounds.right = (int) (bounds.right + offsetX);
        bounds.bottom = (int) (bounds.bottom + offsetY);
        return bounds;
    }

    public Bitmap getBitmap() {
        if (sourceBitmap != null) {
            return sourceBitmap;
        } else {
            return decodedImage == null ? null : decodedImage.getBitmap();
        }
    }

    /**
     * Draws into an offscreen layer covering the whole screen. Every image view from eventConfig
     * is drawn first as the destination, then this bitmap is drawn with the parsed xfermode. The
     * xfermode is cleared afterwards so plain draws that reuse paint are not affected, and
     * restoreToCount composites the layer onto the canvas.
     */
    public final void drawWithXfermode(Canvas canvas, Bitmap drawBitmap) {
        if (drawBitmap != null) {
            int layerId = canvas.saveLayer(0, 0, ScreenContext.screenWidth, ScreenContext.screenHeight, paint, Canvas.ALL_SAVE_FLAG);
            if (null != eventConfig && eventConfig.getImageViews().size() > 0) {
                for (AdRequest view : eventConfig.getImageViews()) {
                    Bitmap data = view.getBitmap();
                    Rect bounds = view.getBoundsWithOffset();
                    if (data != null) {
                        canvas.drawBitmap(data, null, bounds, null);
                    }
                }
            }
            if (!TextUtils.isEmpty(xferMode)) {
                paint.setXfermode(XfermodeUtils.parse(xferMode));
            }
            if (drawBitmap != null) {
                canvas.drawBitmap(drawBitmap, null, getBoundsWithOffset(), paint);
            }
            paint.setXfermode(null);
            canvas.restoreToCount(layerId);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            synchronized (this) {
                if (null != loadedBitmap) {
                    canvas.drawBitmap(loadedBitmap, null, viewRect, paint);
                    return;
                }
            }

            if (decodedImage == null && sourceBitmap == null) {
                return;
            }

            if (null == decodedImage) {
                drawContent(canvas);
            } else if (host == null) {
                drawContent(canvas);
            } else {
                // A finished host is released exactly once; nulling it and hiding the widget stops
                // further path drawing.
                if (host.isFinished()) {
                    host.release();
                    host = null;
                    setVisibility(View.GONE);
                } else {
                    // The whole accumulated path is redrawn onto the host canvas each frame, and
                    // the host bitmap is drawn at the canvas origin.
                    host.getCanvas().drawPath(path, host.getPaint());
                    canvas.drawBitmap(host.getBitmap(), 0, 0, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls through from mask, to xfermode composite, to the current bitmap, to the last bitmap
     * drawn, so a missing image keeps the previous frame visible.
     */
    public final void drawContent(Canvas canvas) {
        if (null != mask) {
            mask.update();
            canvas.drawBitmap(mask.getBitmap(), null, viewRect, null);
            return;
        } else {
            Bitmap drawBitmap = getBitmap();
            if (hasXfermode()) {
                drawWithXfermode(canvas, drawBitmap);
                return;
            } else if (drawBitmap != null) {
                canvas.drawBitmap(drawBitmap, null, viewRect, paint);
                lastBitmap = drawBitmap;
                return;
            } else {
                if (lastBitmap != null && !lastBitmap.isRecycled()) {
                    canvas.drawBitmap(lastBitmap, null, viewRect, paint);
                }
            }

        }
    }

    @Override
    public void setSrc(String src) {
        // Replaces the resolved path directly and reloads, ignoring srcPath.
        resolvedSrc = src;
        loadImage();
    }

    @Override
    public void setFloatAttribute(String name, float value) {
        if (name == null) return;

        if (name.equals("srcid")) {
            int dotIndex = srcPath.lastIndexOf('.');
            // Inserts the truncated value before the extension: srcPath "bg.png" with value 3.7
            // gives "bg_3.png". srcPath must contain a dot.
            resolvedSrc = srcPath.substring(0, dotIndex) + "_" + (int) value + srcPath.substring(dotIndex);
            loadImage();
        } else {
            super.setFloatAttribute(name, value);
        }
    }

    @Override
    public boolean onSetAlpha(int alpha) {
        // Returning false leaves alpha to the view system on API 19 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return false;
        }

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        // Values are clamped to 0 to 255, so 300 becomes 255; returning true means the paint
        // applies the alpha while drawing.
        if (alpha < 0) alpha = 0;
        if (alpha > 255) alpha = 255;

        paint.setAlpha(alpha);
        return true;
    }
}
