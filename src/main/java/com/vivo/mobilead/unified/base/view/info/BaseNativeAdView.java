package com.vivo.mobilead.unified.base.view.info;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.AdBaseView;
import com.vivo.ad.view.AdImageView;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.BtnClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The base of the native and interstitial ad views: it binds an ad (AdItem2) with its request's
 * parameters, builds the parts the kinds share (material, container, title, label, app figures,
 * icon and close buttons) and hands the clicks on its parts, with their touch, to the ad's
 * listener; a close tap goes to the close listener.
 */
public abstract class BaseNativeAdView extends FrameLayout {
    protected final Context context;
    protected final Context appContext;
    protected final AttributeSet attrs;
    protected Activity activity;
    protected AdItem2 adItem;
    protected AdParams adParams;
    /** Scale of the view's sizes (1: as designed). */
    protected float density = 1f;
    protected boolean interactive;
    protected RelativeLayout rootLayout;
    protected ImageView bgImageView;
    protected AdBaseView contentContainer;
    protected int contentType;
    protected ViewGroup materialContainer;
    protected View materialView;
    protected View titleView;
    protected AdTagView tagView;
    protected View logoView;
    protected RelativeLayout iconButtonLayout;
    protected RelativeLayout closeLayout;
    protected VideoAdView videoView;
    protected MediaListener mediaListener;
    protected BtnClickListener btnClickListener;
    protected boolean btnClicked;
    private boolean visible;
    private OnADWidgetClickListener adClickListener;
    private View.OnClickListener closeListener;

    /** A click on any clickable part: goes, with its touch, to the ad's listener. */
    protected final OnADWidgetClickListener widgetClickListener = new OnADWidgetClickListener() {
        @Override
        public void onClick(View view, ClickInfo clickInfo) {
            if (adClickListener != null) {
                adClickListener.onClick(view, clickInfo);
            }
        }
    };

    /** The icon button (the ad's information). */
    protected final View.OnClickListener clickListener = v -> widgetClickListener.onClick(v, new ClickInfo());

    protected final View.OnClickListener closeClickListener = v -> {
        if (closeListener != null) {
            closeListener.onClick(v);
        }
    };

    public BaseNativeAdView(Context context) {
        this(context, null, 0);
    }

    public BaseNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.appContext = context.getApplicationContext();
        this.attrs = attrs;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        rootLayout = new RelativeLayout(context);
        addView(rootLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        materialContainer = new FrameLayout(context);
        materialContainer.setId(ViewUtils.generateViewId());
    }

    public void setOnADWidgetClickListener(OnADWidgetClickListener listener) {
        this.adClickListener = listener;
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setBtnClickListener(BtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /** Binds the ad: sizes first, then the kind's own layout. */
    public void bindAd(AdItem2 adItem, AdParams params) {
        this.adItem = adItem;
        this.adParams = params;
        initDimens(adItem, params);
        onBindAdComplete(adItem, params);
    }

    public abstract void onBindAdComplete(AdItem2 adItem, AdParams params);

    /** Works out the kind's sizes from the ad before it is laid out. */
    public abstract void initDimens(AdItem2 adItem, AdParams adParams);

    public abstract int getMaterialContainerWidth();

    public abstract int getMaterialContainerHeight();

    /** The smallest size, in dp, the ad may be shown at: {width, height}; none for an empty array. */
    public abstract int[] getMinSize();

    /** The ad's picture arrived. */
    public abstract void onBitmapLoaded(String url, Bitmap bitmap);

    /** The ad's material view: its video for a video ad, else its picture, loaded from its address. */
    public View createMaterialView(AdItem2 item) {
        if (item.getMaterialType() == 4) {
            videoView = createVideoView();
            return videoView;
        }
        ImageView image = createImageView();
        if (item.getMaterial() != null && !TextUtils.isEmpty(item.getMaterial().getUrl())) {
            loadPicture(item.getMaterial().getUrl());
        }
        return image;
    }

    public abstract VideoAdView createVideoView();

    private void loadPicture(String url) {
        ImageLoader.getInstance().loadImage(url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(final String loadedUrl, final Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        BaseNativeAdView.this.onBitmapLoaded(loadedUrl, bitmap);
                    }
                });
            }
        });
    }

    public ImageView createImageView() {
        AdImageView image = new AdImageView(context, 1);
        image.setOnADWidgetClickListener(widgetClickListener);
        return image;
    }

    /** A clickable container of the ad's picture. */
    public AdBaseView createContainer() {
        return new AdBaseView(context);
    }

    /** A clickable container of the ad's video. */
    public AdBaseView createVideoContainer() {
        return new AdBaseView(context);
    }

    public void bindContainer(AdBaseView container, AdItem2 item) {
        materialContainer = container;
    }

    public void bindVideoView(VideoAdView view, AdItem2 item) {
        view.setMediaListener(new com.vivo.mobilead.unified.base.callback.VideoPlayListener() {
            @Override
            public void onVideoCompletion() {
                onVideoFinished();
            }
        });
    }

    /** The ad's title, in lines of 17 dp text at most maxLines long. */
    public TextView createTitleView(int maxLines, AdItem2 item) {
        TextView title = new TextView(context);
        title.setMaxLines(maxLines);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, density * 17f);
        title.setText(item.getTitle());
        titleView = title;
        return title;
    }

    /** The ad's label and, for an app ad, the app's figures. */
    public View createInfoView(AdItem2 item, AdParams params) {
        LinearLayout info = new LinearLayout(context);
        info.setOrientation(LinearLayout.HORIZONTAL);
        info.addView(createAdTagLayout(item, params));
        if (item.getAppInfo() != null) {
            LinearLayout app = createAppInfoLayout(item.getAppInfo());
            if (app != null) {
                info.addView(app);
            }
        }
        return info;
    }

    public LinearLayout createAdTagLayout(AdItem2 item, AdParams params) {
        return createAdTagLayout(item, params, null);
    }

    /** The ad's label on a background of the given corner radii. */
    public LinearLayout createAdTagLayout(AdItem2 item, AdParams params, float[] radii) {
        LinearLayout layout = new LinearLayout(context);
        tagView = createAdTagView(context);
        tagView.bindTag(null, item.getTitle(), item.getDescription(), false);
        if (radii != null) {
            layout.setBackground(createBackground(radii));
        }
        layout.addView(tagView);
        return layout;
    }

    public AdTagView createAdTagView(Context context) {
        return createLabelView(context);
    }

    public AdTagView createLabelView(Context context) {
        return new AdTagView(context);
    }

    public GradientDrawable createBackground(float[] radii) {
        return createCornerBackground(radii);
    }

    public GradientDrawable createCornerBackground(float[] radii) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(radii);
        return shape;
    }

    public abstract LinearLayout createAppInfoLayout(AdAppInfo appInfo);

    /** The app's name and version, as its figures show them. */
    public String getAppInfoText(AdAppInfo appInfo) {
        return TextUtils.isEmpty(appInfo.getVersionName()) ? appInfo.getName() : appInfo.getName() + " " + appInfo.getVersionName();
    }

    /** An app ad shows the app's icon, blurred, behind its content. */
    public void setupBackground(ViewGroup parent, AdItem2 item, String sourceAppend) {
        bgImageView = new ImageView(context);
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        parent.addView(bgImageView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void loadIcon(final ImageView iconView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().loadImage(url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String loadedUrl, final Bitmap bitmap) {
                iconView.post(() -> iconView.setImageBitmap(bitmap));
            }
        });
    }

    public void setAdLabelVisible(boolean visible) {
        if (tagView != null) {
            tagView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setContentVisible(boolean visible) {
        if (contentContainer != null) {
            contentContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /** The ad's video ended. */
    public void onVideoFinished() {
        if (videoView != null) {
            unregisterVideoView();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /** The view came on screen or left it; a gone view counts as left. */
    public void onVisibilityChanged(boolean isVisibleToUser, boolean isViewGone) {
        visible = isVisibleToUser && !isViewGone;
        if (visible) {
            registerVideoView();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        onVisibilityChanged(visibility == VISIBLE, getVisibility() == GONE);
    }

    public void pauseVideo() {
    }

    public void registerVideoView() {
    }

    public void unregisterVideoView() {
    }

    /** The action button's alpha as reported with a click ("" without one). */
    public String getBtnAlpha() {
        return "";
    }

    public String getBtnCoordinate() {
        return "";
    }

    public JSONObject getBtnCompntInfo() {
        return null;
    }

    public JSONArray getBtnCompntInfos() {
        JSONObject info = getBtnCompntInfo();
        if (info == null) {
            return null;
        }
        JSONArray infos = new JSONArray();
        infos.put(info);
        return infos;
    }
}
