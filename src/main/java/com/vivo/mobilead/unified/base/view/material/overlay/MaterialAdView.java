/*
 * Builds an ad card that reveals itself with an entry animation, layered over the behaviour
 * inherited from AdInfoView. When binding completes, it colours the background, builds a vertical
 * column and wraps it in an animation container. The column holds the video or image material with
 * an info badge and close button on top, then a title, an app row for app ads, the action button
 * and an optional logo. An adStyle of 52 picks the ProgressClipView reveal; any other value picks
 * TiltAnimationView. The animation-end listener sets animFinished, and resumeIfVisible does
 * nothing until that flag is true. onBitmapLoaded fills the image views and adds a blurred copy
 * behind the material before making the content visible.
 */
package com.vivo.mobilead.unified.base.view.material.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.view.click.AdButtonInfo;
import com.vivo.mobilead.unified.base.view.image.RoundedImageView;
import com.vivo.mobilead.unified.base.view.info.AdInfoView;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LayoutUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.TrackUtils;

import protection.strings.codec.runtime.impl.SecondaryStringDecoder;
import app.crypto.StringDecoder;

public class MaterialAdView extends AdInfoView {

    /**
     * Holds the image material; stays null for video material, so onBitmapLoaded skips setting the
     * bitmap in that case.
     */
    private ImageView materialImage;

    /**
     * 插屏样式：广告样式
     */
    private int  adStyle;
    // animation
    private AnimationContainer animView;
    /**
     * False until the entry animation ends or animations are disabled; while false,
     * resumeIfVisible returns early.
     */
    private boolean animFinished;

    /**
     * adStyle is assigned only after the chained constructors return, so code run during
     * construction sees 0. onBindAdComplete reads it later, and 52 selects the clip reveal.
     */
    public MaterialAdView(@NonNull Context context, int adStyle) {
        this(context, null);
        this.adStyle = adStyle;
    }

    public MaterialAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Label uses 4dp horizontal and 2dp vertical padding with 10-size white text.
     */
    @Override
    public AdTagView createLabelView(Context context) {
        AdTagView tagView = new AdTagView(context);
        int px = DensityUtils.dip2px(getContext(), 4);
        int py = DensityUtils.dip2px(getContext(), 2);
        tagView.setPadding(px, py, px, py);
        tagView.setTextStyle(10, Color.WHITE);
        return tagView;
    }

    /**
     * Keeps the superclass shape and corner radii and replaces only the fill colour.
     */
    @Override
    public GradientDrawable createCornerBackground(float[] cornerSize) {
        GradientDrawable roundRect = super.createCornerBackground(cornerSize);
        roundRect.setColor(Color.parseColor(SecondaryStringDecoder.decode(new byte[0], 49)));
        return roundRect;
    }

    @Override
    public void onBindAdComplete(AdItem2 ad, AdParams adParams) {
        // Runs the superclass binding before any layout is built here; sourceAppend falls back to
        // an empty string when adParams is null.
        super.onBindAdComplete(ad, adParams);
        String sourceAppend = adParams == null ? "" : adParams.getSourceAppend();
        int bg = ColorUtils.getBackgroundColor(ad);
        setBackgroundColor(bg);
        // App ads also get the rootLayout background set up from the ad.
        if (AdTypeUtils.isAppAd(ad)) {
            setupBackground(rootLayout, ad, sourceAppend);
        }
        LinearLayout content = createContentLayout();
        // Style 52 nests the column inside a ProgressClipView padded by 32.67dp horizontally and
        // 48dp vertically (times density). Other styles pass density to a TiltAnimationView, which
        // receives the column through addContent.
        if (adStyle == 52) {
            content.setBackgroundColor(Color.parseColor(SecondaryStringDecoder.decode(new byte[0], 73)));
            animView = new ProgressClipView(getContext());
            int ph = DensityUtils.dip2px(getContext(), density * 32.67f);
            int pv = DensityUtils.dip2px(getContext(), density * 48f);
            animView.setPadding(ph, pv, ph, pv);
            animView.addView(content);
        } else {
            animView = new TiltAnimationView(getContext(), density);
            content.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[0], 62)));
            animView.addContent(content);
        }
        setPadding(0, 0, 0, 0);
        // animFinished is set before resumeIfVisible runs, because resumeIfVisible returns early
        // while the flag is false.
        animView.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animFinished = true;
                resumeIfVisible();
            }
        });
        // The listener is attached before the container joins the layout, so an animation started
        // from then on reports its end.
        rootLayout.addView(animView);
        setAdLabelVisible(AdUtils.isAdLabelVisible(ad));
    }

    /**
     * Width and height are density-scaled dp values; at density 1 they are 268dp by 214.33dp,
     * about a 5:4 ratio. Both are reused for the material container and for the blur size.
     */
    @Override
    public int getMaterialContainerWidth() {
        return DensityUtils.dip2px(getContext(), density * 268f);
    }

    @Override
    public int getMaterialContainerHeight() {
        return DensityUtils.dip2px(getContext(), density * 214.33f);
    }

    @Override
    public int[] getMinSize() {
        return new int[]{240, 377};
    }

    /**
     * For a null or recycled bitmap, content is shown only for material type 4, the video branch
     * of createContentLayout, and hidden for any other type.
     */
    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            setContentVisible(AdUtils.getMaterialType(adItem) == 4);
            return;
        }
        // The same bitmap goes to the material image and to the background image view when it
        // exists.
        if (materialImage != null) {
            materialImage.setImageBitmap(bitmap);
            if (bgImageView != null) {
                bgImageView.setImageBitmap(bitmap);
            }
        }
        // The blur works on a copy scaled to a third of the container in each dimension using
        // integer division. For example, a 804px wide container gives a 268px wide copy.
        int width = getMaterialContainerWidth() / 3;
        int height = getMaterialContainerHeight() / 3;
        Bitmap clearImage = BitmapUtils.scale(bitmap, width, height);
        BitmapUtils.blur(clearImage, 3.0f, 50, new BitmapUtils.BlurCallback() {
            @Override
            public void onBlurred(Bitmap blurImage) {
                // Inserting at index 0 puts the blurred layer under the material, the info badge
                // and the close button. Both callbacks reveal the content, so a failed blur still
                // shows the ad.
                if (contentContainer != null) {
                    ImageView blurImageView = new ImageView(getContext());
                    blurImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    blurImageView.setImageBitmap(blurImage);
                    contentContainer.addView(blurImageView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                setContentVisible(true);
            }

            @Override
            public void onBlurFailed() {
                setContentVisible(true);
            }
        });
    }

    /**
     * Called only for app ads (see createContentLayout), because it reads the ad's app info.
     * Builds a 24dp icon with 4dp rounded corners that forwards clicks, followed by a single-line
     * name. The name is ellipsized at the end, indented 8dp and vertically centred.
     */
    private LinearLayout createTitleRow() {
        int iconSize = DensityUtils.dip2px(getContext(), density * 24f);
        LinearLayout titleRow = new LinearLayout(getContext());
        RoundedImageView iconView = new RoundedImageView(getContext(),
                DensityUtils.dip2px(getContext(), density * 4f));
        iconView.setOnADWidgetClickListener(widgetClickListener);
        titleRow.addView(iconView, iconSize, iconSize);
        loadIcon(iconView, AdUtils.getIconUrl(adItem));
        TextView nameView = new TextView(getContext());
        nameView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[0], 150)));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, density * 12f);
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setIncludeFontPadding(false);
        nameView.setText(AdUtils.getAppName(adItem));
        nameView.setText(adItem.getAppInfo().getName());
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = DensityUtils.dip2px(getContext(), density * 8f);
        nameParams.gravity = Gravity.CENTER_VERTICAL;
        titleRow.addView(nameView, nameParams);
        return titleRow;
    }

    /**
     * Builds the column top to bottom and fills the shared fields contentContainer, videoView or
     * materialImage, buttonInfo, closeLayout and logoView. Paddings and margins are 12dp (times
     * density) unless noted.
     */
    private LinearLayout  createContentLayout() {
        final int padding = DensityUtils.dip2px(getContext(), density * 12f);
        LinearLayout contentLayout = new LinearLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getMaterialContainerWidth(),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // Material type 4 takes the video path; audioFocus stays null when adParams is null, and
        // bindVideo then gets an empty sourceAppend.
        if (AdUtils.getMaterialType(adItem) == 4) {
            // 视频广告
            contentType = 0;
            contentContainer = createVideoContainer();
            videoView = createVideoView();
            AdParams loaderParams = adParams;
            Boolean audioFocus = loaderParams == null ? null : loaderParams.getAudioFocus();
            videoView.bindVideo(adItem, adParams == null ? "" : adParams.getSourceAppend(), StringDecoder.decode(new byte[0], 188), audioFocus);
            LinearLayout.LayoutParams videoLayoutParams = new LinearLayout.LayoutParams(videoView.getLayoutParams());
            contentContainer.addView(videoView, videoLayoutParams);
            contentContainer.setOnADWidgetClickListener(widgetClickListener);
            bindVideoView(videoView, adItem);
        } else {
            // 图片广告
            contentType = 0;
            contentContainer = createContainer();
            materialImage = createImageView();
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            contentContainer.addView(materialImage, imageParams);
            contentContainer.setOnADWidgetClickListener(widgetClickListener);
            bindContainer(contentContainer, adItem);
        }
        // The material container is given the fixed container size regardless of the material's
        // own dimensions.
        contentLayout.addView(contentContainer, new LinearLayout.LayoutParams(getMaterialContainerWidth(), getMaterialContainerHeight()));
        addMaterialView(adItem);

        // The info badge sits in the top-left corner, inset by the padding.
        RelativeLayout.LayoutParams infoLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        infoLayoutParam.topMargin = padding;
        infoLayoutParam.leftMargin = padding;
        contentContainer.addView(createInfoView(adItem, adParams), infoLayoutParam);

        // The close button is a 24dp square pinned to the top-right corner, inset by the padding.
        final int closeSize = DensityUtils.dp2px(getContext(), density * 24f);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.setMargins(0, padding, padding, 0);
        contentContainer.addView(createCloseButton(), closeParams);

        TextView titleView = createTitleView(2, adItem);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(padding, padding, padding, 0);
        contentLayout.addView(titleView, titleParams);

        // The app row is 24dp tall and only added for app ads.
        if (AdTypeUtils.isAppAd(adItem)) {
            LinearLayout titleRow = createTitleRow();
            LinearLayout.LayoutParams titleRowParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), density * 24f));
            titleRowParam.topMargin = padding;
            titleRowParam.leftMargin = padding;
            titleRowParam.rightMargin = padding;
            contentLayout.addView(titleRow, titleRowParam);
        }

        // The action button is 244dp by 48dp (times density), centred, with a 28.67dp top margin.
        buttonInfo = new AdButtonInfo(getContext());
        buttonInfo.applyDefaultStyle();
        buttonInfo.setText(adItem);
        buttonInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, density * 16f);
        buttonInfo.setOnADWidgetClickListener(widgetClickListener);
        int buttonWidth = DensityUtils.dip2px(getContext(), density * 244);
        int buttonHeight = DensityUtils.dip2px(getContext(), density * 48f);
        buttonInfo.setWidth(buttonWidth);
        buttonInfo.setHeight(buttonHeight);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        buttonParams.topMargin = DensityUtils.dip2px(getContext(), density * 28.67f);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.addView(buttonInfo, buttonParams);
        // With a logo, the 20.67dp-tall logo row follows the button with an 8dp gap. Without one,
        // the button gets a 28dp bottom margin instead, so the space below the column comes from
        // either the logo row or that margin.
        boolean hasLogo = LayoutUtils.shouldShowLogo(appContext, contentLayout, adItem);
        if (hasLogo) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dip2px(getContext(), density * 20.67f));
            params.topMargin = DensityUtils.dip2px(getContext(), density * 8f);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            logoView = LayoutUtils.addLogoView(appContext, contentLayout, params, adItem,
                    (int) (density * 12f), logoView, widgetClickListener);
        } else {
            buttonParams.bottomMargin = DensityUtils.dip2px(getContext(), density * 28f);
        }
        TrackUtils.trackButton(appContext, 5, adItem, buttonInfo);
        return contentLayout;
    }

    /**
     * The listener reads closeClickListener when clicked, not when the button is built.
     */
    private RelativeLayout createCloseButton() {
        final int closeSize = DensityUtils.dip2px(getContext(), density * 8f);
        closeLayout = new RelativeLayout(getContext());
        closeLayout.setContentDescription(StringDecoder.decode(new byte[0], 158));
        ImageView textView = new ImageView(getContext());
        textView.setImageDrawable(ResourceUtils.getDrawable(getContext(), SecondaryStringDecoder.decode(new byte[0], 18)));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(closeSize, closeSize);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeLayout.addView(textView, lp);
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClickListener.onClick(v);
            }
        });
        final int radius = DensityUtils.dip2px(getContext(), density * 12f);
        // The eight values are x/y radii for the four corners; a 12dp radius on the 24dp box from
        // createContentLayout gives a circle around the 8dp icon.
        float[] cornerSize = {radius, radius, radius, radius, radius, radius, radius, radius};
        GradientDrawable roundRect = new GradientDrawable();
        roundRect.setColor(Color.parseColor(StringDecoder.decode(new byte[0], 178)));
        roundRect.setCornerRadii(cornerSize);
        closeLayout.setBackground(roundRect);
        return closeLayout;
    }

    /**
     * The resume is held back until the entry animation has ended or animations were disabled.
     */
    @Override
    public void resumeIfVisible() {
        if (!animFinished) {
            return;
        }
        super.resumeIfVisible();
    }

    /**
     * Disabling marks the animation finished at once, so resuming is not blocked. Enabling clears
     * the flag, so resuming waits for the end listener.
     */
    public void setAnimationEnable(boolean enable) {
        if (animView != null) {
            animView.setAnimationEnable(enable);
        }
        animFinished = !enable;
    }

}
