/*
 * Wraps a Lottie animation view as a virtual-view node for an ad, configures it from layout
 * attributes, prefetches its animation file and turns touches into ad clicks or slide gestures,
 * with optional shake handling. The constructor resolves attribute names to ids, and the
 * setAttribute overloads match incoming keys against those ids to fill fields or defer expression
 * values to the view cache. onParseValueFinished packs the fields into AdAnimParams and
 * AdAnimConfig, starts a background download once per instance and builds a ShakeManager for shake
 * types. bind must run after parsing, because it reads animParams and shakeManager to load the
 * animation, set looping and attach touch, shake and slide handling.
 */
package com.vivo.mobilead.unified.base.animation;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdAnimConfig;
import com.vivo.ad.model.AdAnimParams;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdViewStyle;
import com.vivo.ad.view.LottieAnimView;
import com.vivo.ad.view.ShakeCallback;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.cache2.MediaCache;
import com.vivo.mobilead.http.ApiException;
import com.vivo.mobilead.http.DownloadTask;
import com.vivo.mobilead.http.HttpRequestTask;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.unified.base.vaf.AdClickListener;
import com.vivo.mobilead.unified.base.virtualview.AdGestureHandler;
import com.vivo.mobilead.unified.base.vaf.VafLayoutUtils;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.thread.SafeRunnable;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 动画广告View.
 */
public class AnimatedAdView extends NativeViewBase {
    /**
     * The single Lottie view this node drives; the constructor also stores it as the node's native
     * view.
     */
    private LottieAnimView lottieView;
    private AdViewStyle adStyle;
    private AdClickListener clickListener;
    /**
     * Attribute ids resolved once in the constructor; the set*Attribute overrides compare incoming
     * keys against these ids and return false for keys they do not match.
     */
    private int attrStyleId;
    /**
     * Set on the first onParseValueFinished so that later parses do not start another prefetch.
     */
    private boolean downloadStarted;
    private AdAnimParams animParams;
    /**
     * Stays -1 until the int type attribute arrives, and it drives every type check in this class.
     */
    private int animType;
    private int attrAnimPathId;
    private String animationPath;
    private int attrTypeId;
    private ShakeManager shakeManager;
    private AdGestureHandler gestureHandler;
    private int attrDurationId;
    private long durationMs;
    private int attrDelayId;
    private long delayMs;
    private int attrOffsetXId;
    private float offsetX;
    private int attrOffsetYId;
    private float offsetY;
    private int attrPaddingId;
    /**
     * Set by the padding attribute from a px, rp or dp value and passed on as the shake manager's
     * pxSym.
     */
    private float pxSym;
    private int attrRotationId;
    private float rotationRange;
    private int attrAmplitudeId;
    private float amplitude;

    /**
     * The defaults (500, 500, 10, 15, 10, 5, 5) are used for any attribute the layout does not
     * set.
     */
    public AnimatedAdView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        animType = -1;
        durationMs = 500;
        delayMs = 500;
        offsetX = 10f;
        offsetY = 15f;
        pxSym = 10;
        rotationRange = 5f;
        amplitude = 5f;
        lottieView = new LottieAnimView(context.forViewConstruction());
        __mNative = lottieView;
        StringLoader stringLoader = context.getStringLoader();
        // Each name is resolved to its int id once here, so that later attribute calls compare
        // ints instead of strings.
        attrTypeId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 94), false);
        attrAnimPathId = stringLoader.getStringId(StringDecryptor.decryptString(new byte[]{}, 33), false);
        attrDurationId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 87), false);
        attrDelayId = stringLoader.getStringId(StringDecryptor.decryptString(new byte[]{}, 141), false);
        attrOffsetXId = stringLoader.getStringId(StringDecryptor.decryptString(new byte[]{}, 57), false);
        attrOffsetYId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 85), false);
        attrPaddingId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 246), false);
        attrStyleId = stringLoader.getStringId(StringDecryptor.decryptString(new byte[]{}, 167), false);
        attrRotationId = stringLoader.getStringId(StringDecryptor.decryptString(new byte[]{}, 187), false);
        attrAmplitudeId = stringLoader.getStringId(StringDecryptor.decryptString(new byte[]{}, 110), false);
    }

    /**
     * These static accessors let the background task and touch listener below read the view's
     * current fields at run time.
     */
    public static AdAnimParams getAnimParams(AnimatedAdView animatedAdView) {
        return animatedAdView.animParams;
    }

    public static int getAnimTypeOf(AnimatedAdView animatedAdView) {
        return animatedAdView.getAnimType();
    }

    public static AdGestureHandler getGestureHandler(AnimatedAdView animatedAdView) {
        return animatedAdView.gestureHandler;
    }

    public static AdClickListener getClickListener(AnimatedAdView animatedAdView) {
        return animatedAdView.clickListener;
    }

    public static AdViewStyle getStyle(AnimatedAdView imageAdView) {
        return imageAdView.adStyle;
    }

    public String getAnimationPath() {
        return animationPath;
    }

    /**
     * Decides whether onParseValueFinished builds a ShakeManager.
     */
    public boolean isInteractive() {
        return AdAnimParams.isShakeType(animType);
    }

    /**
     * Decides whether bind attaches a gesture handler and whether long touches are treated as
     * slides.
     */
    public boolean isSlideEnabled() {
        return AdAnimParams.isSlideType(animType);
    }

    public void pause() {
        lottieView.pauseAnimation();
    }

    public void stop() {
        lottieView.stopAnimation();
    }

    public void resume() {
        lottieView.resumeAnimation();
    }

    /** The click parameters of the animation's action, reported with its clicks. */
    public String getClickParams() {
        return VafLayoutUtils.parseActionParam(this);
    }

    /**
     * Visibility is set before resuming, and hide pauses before changing visibility.
     */
    public void show() {
        setVisibility(1);
        resume();
    }

    public void hide() {
        pause();
        setVisibility(2);
    }

    /** The phone's last acceleration the shake watch read (0 without one). */
    public double getSensorX() {
        return shakeManager == null ? 0 : shakeManager.getX();
    }

    /**
     * Like getSensorX, returns 0 when no shake manager was built.
     */
    public double getSensorY() {
        return shakeManager == null ? 0 : shakeManager.getY();
    }

    public double getSensorZ() {
        return shakeManager == null ? 0 : shakeManager.getZ();
    }

    /**
     * Rebuilds the animation parameters from the current fields each time the layout finishes
     * parsing and publishes them in animParams for bind and the touch listener.
     */
    @Override
    public void onParseValueFinished(float layoutFactor) {
        super.onParseValueFinished(layoutFactor);
        AdAnimParams adAnimParams = new AdAnimParams();
        adAnimParams.setType(animType);
        adAnimParams.setAnimationPath(animationPath);
        // Only present when the style attribute was set; it takes on the current scale factor
        // before it is attached.
        AdViewStyle adViewStyle = adStyle;
        if (adViewStyle != null) {
            adViewStyle.setScaleFactor(mScaleFactor);
            adAnimParams.setStyle(adViewStyle);
        }
        AdAnimConfig adAnimConfig = new AdAnimConfig();
        adAnimConfig.setScaleFactor(mScaleFactor);
        adAnimConfig.setOffsetY(offsetY);
        adAnimConfig.setDuration(durationMs);
        adAnimConfig.setOffsetX(offsetX);
        adAnimConfig.setDelay(delayMs);
        adAnimConfig.setPxSym(pxSym);
        adAnimConfig.setRotationRange(rotationRange);
        adAnimConfig.setAmplitude(amplitude);
        adAnimParams.setConfig(adAnimConfig);
        // animParams is replaced on every parse, but the prefetch below starts only once.
        animParams = adAnimParams;
        if (!downloadStarted) {
            downloadStarted = true;
            // Runs off the calling thread and reads animParams through the accessor, so it uses
            // the values published at the time it runs; a URL already in MediaCache is not
            // downloaded again.
            TaskExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdAnimParams animParams = getAnimParams(AnimatedAdView.this);
                    if (animParams == null) {
                        return;
                    }
                    String url = animParams.getAnimationPath();
                    if (animParams != null && !TextUtils.isEmpty(url)) {
                        boolean contain = MediaCache.getInstance().containsDataKey(url);
                        if (!contain) {
                            DownloadTask downloadTask = new DownloadTask(url, null);
                            HttpRequestTask httpRequestTask = new HttpRequestTask(downloadTask);
                            try {
                                httpRequestTask.execute();
                            } catch (ApiException e) {
                                // a failed prefetch is loaded again when the view binds
                            }
                        }
                    }
                }
            });
        }
        // The Lottie view receives the type before any shake manager is attached.
        lottieView.setType(adAnimParams.getType());
        // Each call for a shake type builds a new ShakeManager from the config; amplitude is not
        // passed to it and is used only as the slide distance in bind.
        if (isInteractive()) {
            shakeManager = new ShakeManager(mContext.forViewConstruction());
            shakeManager.setPxSym(adAnimConfig.getPxSym());
            shakeManager.setDuration(adAnimConfig.getDuration());
            shakeManager.setOffsetX(adAnimConfig.getOffsetX());
            shakeManager.setOffsetY(adAnimConfig.getOffsetY());
            shakeManager.setRotationRange(adAnimConfig.getRotationRange());
            shakeManager.setDelay(adAnimConfig.getDelay());
            lottieView.setShakeManager(shakeManager);
        }
    }

    /**
     * Runs only for keys the parent did not handle, and returns true for every key it recognizes
     * except style.
     */
    @Override
    public boolean setAttribute(int key, String value) {
        boolean ok = super.setAttribute(key, value);
        if (!ok) {
            // cache value types: 0 for int, 1 for float, 2 for string attributes
            if (key == attrTypeId) {
                ok = true;
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrTypeId, value, 0);
                }
            } else if (key == attrAnimPathId) {
                ok = true;
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrAnimPathId, value, 2);
                } else {
                    animationPath = value;
                }
            } else if (key == attrDurationId) {
                ok = true;
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrDurationId, value, 0);
                }
            } else if (key == attrDelayId) {
                ok = true;
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrDelayId, value, 0);
                }
            } else if (key == attrOffsetXId) {
                ok = true;
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrOffsetXId, value, 1);
                }
            } else if (key == attrOffsetYId) {
                ok = true;
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrOffsetYId, value, 1);
                }
            } else if (key == attrStyleId) {
                // the style is stored, but the attribute is still reported as not handled
                adStyle = loadStyle(value);
            } else if (key == attrRotationId) {
                ok = true;
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrRotationId, value, 1);
                }
            } else if (key == attrAmplitudeId) {
                ok = true;
                if (Utils.isEL(value)) {
                    mViewCache.put(this, attrAmplitudeId, value, 1);
                }
            }
        }

        return ok;
    }

    /**
     * Read through getAnimTypeOf from the touch listener.
     */
    private int getAnimType() {
        return animType;
    }

    public void setClickListener(AdClickListener adClickListener) {
        clickListener = adClickListener;
    }

    /**
     * A no-op without a shake manager; the result is 0 in both cases.
     */
    public int startShake() {
        ShakeManager shakeManager = this.shakeManager;
        if (shakeManager != null) {
            shakeManager.start();
        }
        return 0;
    }

    /**
     * Returns 0 until bind has created a gesture handler, which happens only for slide types with
     * a view.
     */
    public double getGestureValue() {
        if (gestureHandler != null) {
            return gestureHandler.getSlideValue();
        }
        return 0;
    }

    public int stopShake() {
        ShakeManager shakeManager = this.shakeManager;
        if (shakeManager != null) {
            shakeManager.stop();
        }
        return 0;
    }

    /**
     * Parses the attribute value into a rectangle that later limits where taps count.
     */
    private AdViewStyle loadStyle(String value) {
        return VafLayoutUtils.parseRect(mContext, value);
    }

    /**
     * Loads the animation for an ad item and wires its interaction; a null item leaves the view
     * untouched. The click listener must be set before this call, because the shake callback and
     * gesture handler capture it here.
     */
    public void bind(AdItem2 item, ViewBase view) {
        if (item == null) {
            return;
        }
        try {
            // MediaCache maps the animation path to a local data path, which may already hold the
            // file the parse step prefetched.
            String path = MediaCache.getInstance().getDataPath(mContext.forViewConstruction(), animationPath);
            lottieView.loadAnimation(path, animationPath);
            AdAnimParams adAnimParams = animParams;
            // Type 7 plays once; every other type, including missing params, loops.
            if (adAnimParams != null && adAnimParams.getType() == 7) {
                lottieView.loop(false);
            } else {
                lottieView.loop(true);
            }

            if (null != shakeManager) {
                shakeManager.setShakeCallback(new ShakeCallback(mContext.forViewConstruction(), shakeManager, lottieView, null, this, clickListener, false));
            }
            // A text delegate with caching on is attached before the animation can be touched.
            TextDelegate textDelegate = new TextDelegate(lottieView);
            lottieView.setTextDelegate(textDelegate);
            textDelegate.setCacheText(true);
            lottieView.setOnTouchListener(new View.OnTouchListener() {
                // Start point of the current touch, kept between the down and up events.
                public float downX;
                public float downY;
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Type 5 returns false so the touch is left unconsumed, and type 3 does the
                    // same unless the item's click mode is 2.
                    if (AnimatedAdView.getAnimTypeOf(AnimatedAdView.this) == 5) {
                        return false;
                    }
                    if (AnimatedAdView.getAnimTypeOf(AnimatedAdView.this) == 3 && item.getClickMode() != 2) {
                        return false;
                    }
                    // A new touch clears earlier gesture points and records the start.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = motionEvent.getRawX();
                        downY = motionEvent.getRawY();
                        if (AnimatedAdView.getGestureHandler(AnimatedAdView.this) != null) {
                            AnimatedAdView.getGestureHandler(AnimatedAdView.this).resetPoints();
                            AnimatedAdView.getGestureHandler(AnimatedAdView.this).addPoint(new Pair<Float, Float>(downX, downY));
                        }
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        float upRawX = motionEvent.getRawX();
                        float upRawY = motionEvent.getRawY();
                        if (AnimatedAdView.getGestureHandler(AnimatedAdView.this) != null) {
                            AnimatedAdView.getGestureHandler(AnimatedAdView.this).addPoint(new Pair<Float, Float>(upRawX, upRawY));
                        }
                        // Straight-line distance from down to up decides between a slide and a
                        // tap. Example: down at (100,100) and up at (115,120) gives
                        // sqrt(225+400)=25, which exceeds 24 and takes the slide path; up at
                        // (110,110) gives about 14.1 and takes the tap path.
                        final double distance = Math.sqrt(Math.pow(upRawX - downX, 2) + Math.pow(upRawY - downY, 2));
                        if (distance > 24) {
                            // For non-slide types a long move is consumed without reporting
                            // anything.
                            if (!AnimatedAdView.this.isSlideEnabled()) {
                                return true;
                            }

                            if (AnimatedAdView.getGestureHandler(AnimatedAdView.this) != null) {
                                final double gValue = AnimatedAdView.getGestureHandler(AnimatedAdView.this).getSlideValue();
                                boolean gesture = AnimatedAdView.getGestureHandler(AnimatedAdView.this).isSlideValid(gValue);
                                // Only a slide the handler judges valid is reported; an invalid
                                // slide ends at the final return true.
                                if (gesture) {
                                    // Types 1 and 2 are reported as 1 and all others as -1.
                                    int animType = (AnimatedAdView.getAnimTypeOf(AnimatedAdView.this) == 1 || AnimatedAdView.getAnimTypeOf(AnimatedAdView.this) == 2) ? 1 : -1;
                                    if (AnimatedAdView.getClickListener(AnimatedAdView.this) != null) {
                                        AnimatedAdView.getClickListener(AnimatedAdView.this).onSlideClick(
                                                AnimatedAdView.this, AnimatedAdView.this.isAutoDL(), VafLayoutUtils.parseActionParam(AnimatedAdView.this), animType, gValue, (int) motionEvent.getRawX(), (int) motionEvent.getRawY(), (int) motionEvent.getX(), (int) motionEvent.getY());
                                    }
                                    return true;
                                }
                            }
                        } else {
                            // Taps are reported only for click types; other types consume them
                            // silently.
                            if (!AnimatedAdView.this.isAdEnabled()) {
                                return true;
                            }
                            // With a style, a tap counts only inside both the style rectangle and
                            // the measured size. Example: top 10, height 50 and measured height
                            // 100 reject y=70, since 70 is above 10+50=60.
                            if (AnimatedAdView.getStyle(AnimatedAdView.this) != null) {
                                float x = motionEvent.getX();
                                float y = motionEvent.getY();
                                if (y < AnimatedAdView.getStyle(AnimatedAdView.this).getTop()
                                        || y > getComMeasuredHeight() || y > AnimatedAdView.getStyle(AnimatedAdView.this).getHeight() + (AnimatedAdView.getStyle(AnimatedAdView.this).getTop())
                                        || x < AnimatedAdView.getStyle(AnimatedAdView.this).getLeft()
                                        || x > getComMeasuredWidth() || x > AnimatedAdView.getStyle(AnimatedAdView.this).getWidth() + (AnimatedAdView.getStyle(AnimatedAdView.this).getLeft())) {
                                    return true;
                                }
                            }
                            // The click carries raw screen and view-local coordinates of the up
                            // event.
                            if (AnimatedAdView.getClickListener(AnimatedAdView.this) != null) {
                                AnimatedAdView.getClickListener(AnimatedAdView.this).onClick(
                                        AnimatedAdView.this, AnimatedAdView.this.isAutoDL(), VafLayoutUtils.parseActionParam(AnimatedAdView.this), (int) motionEvent.getRawX(), (int) motionEvent.getRawY(), (int) motionEvent.getX(), (int) motionEvent.getY());
                            }
                        }
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        // Move points build the path the gesture handler scores on the next up
                        // event.
                        float moveRawX = motionEvent.getRawX();
                        float moveRawY = motionEvent.getRawY();
                        if (AnimatedAdView.getGestureHandler(AnimatedAdView.this) != null) {
                            AnimatedAdView.getGestureHandler(AnimatedAdView.this).addPoint(new Pair<Float, Float>(moveRawX, moveRawY));
                        }
                    }
                    // Any touch handled this far is consumed.
                    return true;
                }
            });
            // For slide types the gesture handler listens on the given view's native view; without
            // a view this node is hidden instead.
            if (isSlideEnabled()) {
                if (view != null) {
                    View nativeView = view.getNativeView();
                    AdGestureHandler adGestureHandler = new AdGestureHandler(this, nativeView, item);
                    adGestureHandler.setAutoDownload(isAutoDL());
                    adGestureHandler.setActionParam(VafLayoutUtils.parseActionParam(this));
                    adGestureHandler.setAnimType(animType);
                    if (adAnimParams != null) {
                        AdAnimConfig adAnimConfig = adAnimParams.getConfig();
                        if (adAnimConfig != null) {
                            // The minimum slide distance is amplitude times scale; for example,
                            // amplitude 5 at scale 2 gives 10.
                            adGestureHandler.setMinSlideDistance(adAnimConfig.getAmplitude() * mScaleFactor);
                        }
                    }
                    if (null != nativeView) {
                        nativeView.setOnTouchListener(adGestureHandler);
                    }
                    adGestureHandler.setClickListener(clickListener);
                    gestureHandler = adGestureHandler;
                } else {
                    setVisibility(2);
                }
            }
            // For non-slide types the given view is hidden, since it has no gesture to offer.
            if (!isSlideEnabled() && view != null) {
                view.setVisibility(2);
            }
            // Marked rendered only when every step above succeeded.
            item.setRendered(true);
        } catch (Exception e) {
            // Any exception during binding hides both the given view and this node.
            if (view != null) {
                view.setVisibility(2);
            }
            setVisibility(2);
        }
    }

    /**
     * The padding value in rp is converted to px before storing.
     */
    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ok = super.setRPAttribute(key, value);
        if (!ok) {
            if (key == attrPaddingId) {
                pxSym = rp2px(value);
                ok = true;
            }
        }
        return ok;
    }

    @Override
    public boolean setPXAttribute(int key, int value) {
        boolean ok = super.setPXAttribute(key, value);
        if (!ok) {
            if (key == attrPaddingId) {
                // A px value is stored as given.
                pxSym = value;
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Gates the tap path of the touch listener.
     */
    public boolean isAdEnabled() {
        return AdAnimParams.isClickType(animType);
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        // Same rp-to-px conversion as the float overload, for int values.
        boolean ok = super.setRPAttribute(key, value);
        if (!ok) {
            if (key == attrPaddingId) {
                pxSym = rp2px(value);
                ok = true;
            }
        }
        return ok;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // Int attributes set the type, duration and delay; the string overload caches expression
        // forms of these keys with type code 0.
        boolean ok = super.setAttribute(key, value);

        if (!ok) {
            if (key == attrTypeId) {
                animType = value;
                ok = true;
            } else if (key == attrDurationId) {
                durationMs = value;
                ok = true;
            } else if (key == attrDelayId) {
                delayMs = value;
                ok = true;
            }
        }

        return ok;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        // Float attributes set offsets, amplitude and rotation as given, while padding goes
        // through dp-to-px conversion.
        boolean ok = super.setAttribute(key, value);
        if (!ok) {
            if (key == attrOffsetXId) {
                offsetX = value;
                ok = true;
            } else if (key == attrOffsetYId) {
                offsetY = value;
                ok = true;
            } else if (key == attrPaddingId) {
                pxSym = Utils.dp2px(value);
                ok = true;
            } else if (key == attrAmplitudeId) {
                amplitude = value;
                ok = true;
            } else if (key == attrRotationId) {
                rotationRange = value;
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Builds a new AnimatedAdView with the given context and cache on every call.
     */
    public static class Builder implements IBuilder {
        public Builder() {
        }

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AnimatedAdView(context, viewCache);
        }
    }

}
