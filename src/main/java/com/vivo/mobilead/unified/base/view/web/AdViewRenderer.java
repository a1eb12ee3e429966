/*
 * Drives the end page of a reward video ad built from a virtual-view template. bindViews finds
 * named views in the template and keeps those of the expected type, and setAdData stores the ad
 * and starts loading its background picture. initViews and load then fill those views and bind the
 * media component. show, showLoading, showDefault and restore switch visibility between the two
 * background layers, the component and the button, while showing records whether the page is up. A
 * blurred copy of the ad picture is kept once ready, and showBackground prefers it.
 */
package com.vivo.mobilead.unified.base.view.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.MaterialInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache2.MediaCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.component.widget.AdActionView;
import com.vivo.mobilead.unified.base.component.widget.MediaComponentView;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.unified.base.vaf.animation.StarRatingView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoAdView;
import com.vivo.mobilead.unified.base.view.reward.render.RendererListener;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.ClockUtil;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AdViewRenderer {
    /**
     * Set by setAdData; showBackground and the blur path call methods on it directly, so setAdData
     * must run before them.
     */
    private AdItem2 adModel;
    /**
     * After bindViews, a tap on this button calls the reward view's onCloseClick rather than
     * reporting an ad click.
     */
    public NativeText adButton;
    private AdActionView actionView;
    private String adId;
    private NativeText adInfo;
    private ViewBase appInfoView;
    private NativeText appInfoText;
    private ViewBase backgroundView;
    private BackUrlInfo backUrlInfo;
    /**
     * Blurred ad picture stored by the blur callback; showBackground uses it only while it is not
     * recycled.
     */
    private Bitmap cachedBitmap;
    private MediaComponentView componentView;
    private Context context;
    /**
     * Passed unchanged, with position, to the component's bind in startComponent.
     */
    private int duration;
    private NativeImage imageView;
    private int position;
    private NativeImage ratingImage;
    private StarRatingView ratingView;
    /**
     * Top background layer; isBackgroundVisible reports on it, and restore hides only this layer.
     */
    private ViewBase tBackgroundView;
    private NativeText titleText;

    private RendererListener rendererListener;
    /**
     * When true and the template has a media component, show plays the component instead of the
     * picture.
     */
    private boolean interactive;
    private boolean landscapeStyle;
    /**
     * True from show, showLoading or showDefault until restore; it is passed to the listener with
     * every action click.
     */
    private boolean showing;
    /**
     * Passed back to the listener on each action click.
     */
    private int scene;

    public AdViewRenderer(Context context) {
        // Only keeps the context; the views come from bindViews and the ad from setAdData.
        this.context = context;
    }

    public void init(Context context) {
        // Replaces the context used for resources, orientation checks and the finishing check.
        this.context = context;
    }

    /** Fills the found views with the ad: its action button, rating and app figures; a tap on the action reports the end page's click. */
    public void initViews() {
        // bindViews must have run first, or actionView is null and nothing is bound.
        bindActionView();
        bindAdInfo(this.context);
        if (this.actionView != null && this.actionView.getNativeView() != null) {
            // Replaces any click listener on the native view; scene and showing are read when the
            // click happens, not when the listener is set.
            this.actionView.getNativeView().setOnClickListener(v -> {
                if (this.rendererListener != null) {
                    // Each click is reported with the plain click type.
                    this.rendererListener.onClick(this.scene, this.showing, ServerConfig.ClickType.CLICK);
                }
            });
        }
    }

    public void setRendererListener(RendererListener rendererListener) {
        this.rendererListener = rendererListener;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setLandscapeStyle(boolean landscapeStyle) {
        this.landscapeStyle = landscapeStyle;
    }

    /** 1: shown after a click, 2: after the video. */
    public void setScene(int scene) {
        this.scene = scene;
    }

    /** Readies the end page: its media, with the ad; tells the listener whether there is a page to show. */
    public void load() {
        // The component is bound first, so its data is set even when no listener is registered.
        startComponent();
        if (this.rendererListener == null) {
            return;
        }
        // A page counts as available if the template has a component or a background view, or the
        // ad has material to draw; for example, an ad with material still reports finished in a
        // template lacking both views.
        if (this.componentView != null || this.backgroundView != null || (this.adModel != null && this.adModel.getMaterial() != null)) {
            this.rendererListener.onLoadFinished();
        } else {
            this.rendererListener.onLoadError("no end page in the template");
        }
    }

    public void prepareShow() {
        // Makes the button visible ahead of show, the same step as showCloseButton.
        showAdButton();
    }

    /** Shows the end page: an interactive ad's media, or the ad's picture. */
    public void show() {
        this.showing = true;
        // Both conditions are needed: an interactive ad in a template without a component falls
        // back to the picture.
        if (this.interactive && this.componentView != null) {
            showComponent();
        } else {
            showBackground();
        }
    }

    /** Shows the background while the end page is not ready. */
    public void showLoading() {
        this.showing = true;
        // Unlike showDefault, this leaves the button's visibility as it is.
        showBackground();
    }

    /** The end page of an ad without one: its picture and the close button. */
    public void showDefault() {
        this.showing = true;
        showBackground();
        showCloseButton();
    }

    /** Back to the video: the end page goes. */
    public void restore() {
        // Only the top background is hidden and the component is stopped, not destroyed;
        // destroyComponent remains the separate teardown.
        this.showing = false;
        hideBackground();
        stopComponent();
    }

    public boolean isShowing() {
        return this.showing;
    }

    /**
     * Static forwarders to private members, called from the image-load and blur callbacks.
     */
    public static void dispatchBlur(AdViewRenderer adViewRenderer, Bitmap bitmap) {
        adViewRenderer.applyBlur(bitmap);
    }

    public static boolean checkFinishing(AdViewRenderer adViewRenderer, Context context) {
        return adViewRenderer.isFinishing(context);
    }

    public static Context getContext(AdViewRenderer adViewRenderer) {
        return adViewRenderer.context;
    }

    /**
     * Returns its argument so the call can be used as an expression.
     */
    public static Bitmap setCachedBitmap(AdViewRenderer adViewRenderer, Bitmap bitmap) {
        adViewRenderer.cachedBitmap = bitmap;
        return bitmap;
    }

    /**
     * Blurs only when the ad has app info with a non-zero blur type and the picture's shape fits
     * the screen: in portrait a 720x1280 picture passes and a 1280x720 one is skipped, in
     * landscape the reverse, and a square picture passes in both.
     */
    private void applyBlur(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (this.adModel.getAppInfo() == null) {
                return;
            }
            if (this.adModel.getAppInfo().getBgBlurType() == 0) {
                return;
            }
            if (ClockUtil.isPortrait(this.context) ? bitmap.getWidth() <= bitmap.getHeight() : bitmap.getWidth() >= bitmap.getHeight()) {
                // The result arrives in a callback and is kept only if the context is not a
                // finishing activity and the bitmap is usable, so a result arriving after the
                // activity finishes is dropped.
                BitmapUtils.blur(bitmap, 1.0f, 20, new BitmapUtils.BlurCallback() {
                    @Override
                    public void onBlurred(Bitmap bitmap) {
                        AdViewRenderer renderer = AdViewRenderer.this;
                        if (!AdViewRenderer.checkFinishing(renderer, AdViewRenderer.getContext(renderer)) && bitmap != null && !bitmap.isRecycled()) {
                            AdViewRenderer.setCachedBitmap(AdViewRenderer.this, bitmap);
                        }
                    }

                    @Override
                    public void onBlurFailed() {
                        // A failure only logs, and cachedBitmap is left as it was, so
                        // showBackground falls back to the media cache or the resource picture.
                        LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 131), StringDecoder.decodeString(new byte[]{}, 140));
                    }
                });
            }
        }
    }

    private boolean isFinishing(Context context) {
        // Contexts other than activities never count as finishing, so blur results are always kept
        // for them.
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    private void loadBackground() {
        // A null or empty video URL triggers the picture load; ads with a video URL skip it.
        if (TextUtils.isEmpty(this.adModel.getVideoUrl())) {
            loadImageFromModel(this.adModel);
        }
    }

    private void loadImageFromModel(AdItem2 adItem) {
        int style = adItem.getAdStyle();
        MaterialInfo material = adItem.getMaterial();
        if (material != null) {
            String url = material.getUrl();
            // Only styles 2, 8 and 12 get a blurred picture; for any other style cachedBitmap
            // stays empty.
            if (style == 2 || style == 8 || style == 12) {
                // Async ads fetch by URL through the loader and blur in its callback; the others
                // take the picture already in the media cache, and applyBlur ignores a null
                // result.
                if (adItem.isLoadImageAsync()) {
                    ImageLoader.getInstance().loadImage(url, new ImageLoadCallback() {
                        @Override
                        public void onBitmapLoaded(String str, Bitmap bitmap) {
                            AdViewRenderer.dispatchBlur(AdViewRenderer.this, bitmap);
                        }
                    });
                } else {
                    applyBlur(MediaCache.getInstance().getBitmap(url));
                }
            }
        }
    }

    public void bindActionView() {
        AdActionView actionView = this.actionView;
        if (actionView != null) {
            actionView.bindAd(this.adModel);
        }
    }

    /**
     * Fills the rating and download views from the ad's app info, or hides all five with
     * visibility 2 when there is none; text and image views are filled only while empty, so values
     * already set in the template are kept.
     */
    public void bindAdInfo(Context context) {
        float rating;
        AdItem2 adItem = this.adModel;
        if (adItem == null) {
            return;
        }
        AdAppInfo appInfo = adItem.getAppInfo();
        if (appInfo != null) {
            if (appInfo != null) {
                // Clamps the score into 4.0 to 5.0: 3.2 becomes 4.0, 4.6 stays 4.6 and 5.8 becomes
                // 5.0.
                float s = appInfo.getScore();
                if (s < 4.0f) {
                    s = 4.0f;
                }
                rating = s > 5.0f ? 5.0f : s;
            } else {
                rating = 4.0f;
            }
            StarRatingView ratingBarView = this.ratingView;
            if (ratingBarView != null) {
                ratingBarView.setRating(rating);
            }
            NativeText nativeText = this.adInfo;
            if (nativeText != null && com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                // Shows the clamped value as text, for example "4.6".
                this.adInfo.setText(String.valueOf(rating));
            }
            NativeText infoText = this.appInfoText;
            if (infoText != null && com.vivo.advv.TextUtils.isEmpty(infoText.getText())) {
                String downloadCount = appInfo.getDownloadCount();
                if (!com.vivo.advv.TextUtils.isEmpty(downloadCount)) {
                    // The count is followed by a fixed suffix; an empty count leaves the view
                    // empty.
                    this.appInfoText.setText(downloadCount + StringDecoder.decodeString(new byte[]{}, 15));
                }
            }
            ImageBase imageBase = this.ratingImage;
            if (imageBase != null && com.vivo.advv.TextUtils.isEmpty(imageBase.getSrc())) {
                this.ratingImage.setImageDrawable(ResourceUtils.getDrawable(context, StringDecryptor.decryptString(new byte[]{}, 91)), true);
            }
        } else {
            if (this.ratingView != null) {
                // 2 is the value the other methods here use to hide a view.
                this.ratingView.setVisibility(2);
            }
            if (this.adInfo != null) {
                this.adInfo.setVisibility(2);
            }
            if (this.appInfoView != null) {
                this.appInfoView.setVisibility(2);
            }
            if (this.appInfoText != null) {
                this.appInfoText.setVisibility(2);
            }
            if (this.ratingImage != null) {
                this.ratingImage.setVisibility(2);
            }
        }
    }

    /**
     * Looks up the end-page views by name under the template root; a typed view is kept only when
     * it has the expected type, otherwise its field keeps its earlier value, and a null root
     * changes nothing.
     */
    public void bindViews(final RewardVideoAdView rewardVideoAdView, ViewBase viewBase) {
        if (viewBase != null) {
            this.tBackgroundView = viewBase.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 120));
            this.backgroundView = viewBase.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 73));
            ViewBase tBackground = this.tBackgroundView;
            if (tBackground != null) {
                // Both backgrounds start at visibility 0, which isBackgroundVisible does not count
                // as visible, until a show method sets 1.
                tBackground.setVisibility(0);
            }
            ViewBase background = this.backgroundView;
            if (background != null) {
                background.setVisibility(0);
            }
            ViewBase foundComponent = viewBase.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 87));
            if (foundComponent instanceof MediaComponentView) {
                this.componentView = (MediaComponentView) foundComponent;
            }
            // The title and image are searched only inside this group, and a third child of the
            // group is hidden.
            ViewBase titleGroup = viewBase.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 29));
            if (titleGroup != null) {
                ViewBase foundTitle = titleGroup.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 91));
                if (foundTitle instanceof NativeText) {
                    this.titleText = (NativeText) foundTitle;
                }
                ViewBase foundImage = titleGroup.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 34));
                if (foundImage instanceof NativeImage) {
                    this.imageView = (NativeImage) foundImage;
                }
                ViewBase findViewBaseByName8 = titleGroup.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 53));
                if (findViewBaseByName8 != null) {
                    findViewBaseByName8.setVisibility(2);
                }
            }
            ViewBase foundButton = viewBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 24));
            if (foundButton instanceof NativeText) {
                final NativeText nativeText = (NativeText) foundButton;
                this.adButton = nativeText;
                View nativeView = nativeText.getNativeView();
                if (nativeView != null) {
                    nativeView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // Read on every event, so a change in clickability after binding takes
                            // effect.
                            boolean clickable = nativeText.isClickable() || nativeText.isClick2();
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                // Claiming the down event lets the up event reach this listener; a
                                // button that is not clickable returns false and gets the default
                                // handling.
                                if (clickable) {
                                    return true;
                                }
                            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP && clickable) {
                                RewardVideoAdView videoAdView = rewardVideoAdView;
                                if (videoAdView != null) {
                                    videoAdView.onCloseClick();
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                }
                // Default label for a button the template left empty.
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    nativeText.setText(StringDecryptor.decryptString(new byte[]{}, 213));
                }
            }
            ViewBase foundAction = viewBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 78));
            if (foundAction instanceof AdActionView) {
                this.actionView = (AdActionView) foundAction;
            }
            ViewBase foundRating = viewBase.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 180));
            if (foundRating instanceof StarRatingView) {
                this.ratingView = (StarRatingView) foundRating;
            }
            ViewBase foundAdInfo = viewBase.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 107));
            if (foundAdInfo instanceof NativeText) {
                this.adInfo = (NativeText) foundAdInfo;
            }
            ViewBase foundAppInfo = viewBase.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 220));
            if (foundAppInfo instanceof NativeText) {
                this.appInfoText = (NativeText) foundAppInfo;
            }
            ViewBase foundRatingImage = viewBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 12));
            if (foundRatingImage instanceof NativeImage) {
                this.ratingImage = (NativeImage) foundRatingImage;
            }
            // Kept without a type check, since it is only ever hidden.
            this.appInfoView = viewBase.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 101));
        }
    }

    public boolean isAdButtonVisible() {
        NativeText nativeText = this.adButton;
        // Only visibility 1 counts; 0 and 2 both read as not visible.
        return nativeText != null && nativeText.getVisibility() == 1;
    }

    public boolean isBackgroundVisible() {
        ViewBase viewBase = this.tBackgroundView;
        return viewBase != null && viewBase.getVisibility() == 1;
    }

    public void pauseComponent() {
        MediaComponentView component = this.componentView;
        if (component != null) {
            component.pause();
        }
    }

    public void seekTo(int position) {
        MediaComponentView component = this.componentView;
        if (component != null) {
            component.seekTo(position);
        }
    }

    public void setAdData(AdItem2 adItem, String adId, BackUrlInfo backUrlInfo, int duration, int position) {
        // A null adItem throws here, because methods are called on it below.
        this.adModel = adItem;
        this.backUrlInfo = backUrlInfo;
        this.adId = adId;
        adItem.getAdId();
        this.duration = duration;
        this.position = position;
        // Starts the picture load at once, so the blurred copy may be ready before show.
        loadBackground();
    }

    public void setAutoPlay(boolean autoPlay) {
        MediaComponentView component = this.componentView;
        if (component != null) {
            component.setAutoPlay(autoPlay);
        }
    }

    public void setComponentPaused(boolean paused) {
        MediaComponentView component = this.componentView;
        if (component != null) {
            component.setPaused(paused);
        }
    }

    /**
     * Has effect only once bindViews has found a component; the callback is not stored here, so an
     * earlier call is lost.
     */
    public void setListener(WebCallback webCallback) {
        MediaComponentView component = this.componentView;
        if (component != null) {
            component.setCallback(webCallback);
        }
    }

    /**
     * Like the other component setters, this does nothing without a component.
     */
    public void setMute(boolean mute) {
        MediaComponentView component = this.componentView;
        if (component != null) {
            component.setMute(mute);
        }
    }

    public void showAdButton() {
        ViewBase viewBase = this.adButton;
        if (viewBase != null) {
            viewBase.setVisibility(1);
        }
    }

    public void showBackground() {
        ViewBase viewBase = this.tBackgroundView;
        if (viewBase != null) {
            viewBase.setVisibility(1);
        }
        ViewBase background = this.backgroundView;
        if (background != null) {
            background.setVisibility(1);
        }
        ViewBase component = this.componentView;
        if (component != null) {
            component.setVisibility(2);
        }
        // A missing material becomes an empty URL, so the media cache is not queried.
        MaterialInfo material = this.adModel.getMaterial();
        String url = material == null ? "" : material.getUrl();
        Bitmap bitmap = this.cachedBitmap;
        // Order of preference: the blurred cached bitmap, then the cached picture for the URL,
        // then a bundled resource bitmap.
        Bitmap backgroundBitmap = bitmap != null && !bitmap.isRecycled() ? this.cachedBitmap : TextUtils.isEmpty(url) ? null : MediaCache.getInstance().getBitmap(url);
        if (backgroundBitmap == null) {
            backgroundBitmap = ResourceUtils.getBitmap(this.context, StringDecoder.decodeString(new byte[]{}, 140));
        }
        if (backgroundBitmap != null) {
            Paint paint = null;
            // A picture whose shape fits the screen is drawn as a repeating shader, otherwise as a
            // plain background image; for example, in portrait a 1080x1920 picture gets the shader
            // and a 1920x1080 one the image.
            if (ClockUtil.isPortrait(this.context)) {
                if (backgroundBitmap.getHeight() >= backgroundBitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(backgroundBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            } else if (backgroundBitmap.getHeight() <= backgroundBitmap.getWidth()) {
                paint = new Paint();
                paint.setShader(new BitmapShader(backgroundBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            }
            ViewBase backgroundView = this.backgroundView;
            if (backgroundView != null) {
                if (paint != null) {
                    backgroundView.setShaderPaint(paint);
                } else {
                    backgroundView.setBackgroundImg(backgroundBitmap);
                }
            }
        }
    }

    public void showCloseButton() {
        ViewBase viewBase = this.adButton;
        if (viewBase != null) {
            viewBase.setVisibility(1);
        }
    }

    public void showComponent() {
        // Keeps the top background, hides the lower one and starts the component from position 0
        // on every call.
        ViewBase viewBase = this.tBackgroundView;
        if (viewBase != null) {
            viewBase.setVisibility(1);
        }
        ViewBase background = this.backgroundView;
        if (background != null) {
            background.setVisibility(2);
        }
        ViewBase component = this.componentView;
        if (component != null) {
            component.setVisibility(1);
            this.componentView.setPlayPosition(0);
            this.componentView.start();
        }
    }

    public void startComponent() {
        // Hands the stored ad data to the component; it needs both bindViews and setAdData first,
        // as in load.
        MediaComponentView component = this.componentView;
        if (component != null) {
            component.bind(this.adModel, this.adId, this.backUrlInfo, this.duration, this.position);
        }
    }

    public void stopComponent() {
        MediaComponentView component = this.componentView;
        if (component != null) {
            component.stop();
        }
    }

    public void updateTitleAndImage(String title, Bitmap bitmap) {
        // A null bitmap hides the image view, and an empty title leaves the existing text.
        if (bitmap != null) {
            ImageBase imageBase = this.imageView;
            if (imageBase != null) {
                imageBase.setBitmap(bitmap);
            }
        } else {
            ViewBase viewBase = this.imageView;
            if (viewBase != null) {
                viewBase.setVisibility(2);
            }
        }
        if (this.titleText != null && !TextUtils.isEmpty(title)) {
            this.titleText.setText(title);
        }
    }

    public void destroyComponent() {
        // Final teardown of the component, while restore only stops it.
        MediaComponentView component = this.componentView;
        if (component != null) {
            component.destroy();
        }
    }

    public void hideBackground() {
        // Counterpart of the top-layer step in showBackground; the lower background and the
        // component are left as they are.
        ViewBase viewBase = this.tBackgroundView;
        if (viewBase != null) {
            viewBase.setVisibility(2);
        }
    }
}
