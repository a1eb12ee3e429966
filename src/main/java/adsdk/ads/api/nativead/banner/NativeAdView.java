/*
 * Builds a native banner ad view that picks one of two layouts from the config's layout type. One
 * is an inflated text layout with a title, a description, a call-to-action button, a close button
 * and an optional app-info row. The other is a bare frame holding only the ad's media view and a
 * close icon. initViews builds the chosen layout, registers the view and wires clicks. When the
 * view has no parent, onAttachToHost sizes it through isReady and renders it, either through
 * renderAd or through the holder built during setup. The logoBitmap field is shared by setLogo,
 * the image-load callback and onClose, which recycles whatever bitmap it holds.
 */
package adsdk.ads.api.nativead.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.view.AspectRatioFrameLayout;
import com.xd.nccyc.vivo.R;

import ad.data.AdConfig2;
import ad.sdk.adapter.data.AdListener;
import ad.sdk.adapter.nativead.AdClickType;
import ad.sdk.adapter.nativead.NativeAdHolder;
import ad.sdk.adapter.nativead.NativeAdInfo;
import ad.nativeview.callback.BaseNativeAdView;
import app.message.dispatch.DensityUtils2.DensityUtil2;
import app.image.loader.ImageLoader;
import ad.sdk.util.thread.AppLog2;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class NativeAdView extends ad.nativeview.callback.NativeAdView {

    /**
     * Set from the inflated text layout; for layout types 9, 10 and 11 these stay null, because
     * setupImageViews assigns only rootView and closeButton.
     */
    public TextView titleView;
    public TextView descText;
    public ImageView closeButton;
    public LinearLayout bottomBar;
    public AspectRatioFrameLayout imageFrame;
    public TextView buttonText;
    public ViewGroup rootView;

    /**
     * Assigned by fillAppInfo only when the ad has a non-empty name, so they are null otherwise.
     */
    public TextView appNameText;
    public TextView companyText;
    public TextView versionText;
    public TextView privacyText;
    public TextView permissionText;
    public TextView introduceText;

    /**
     * Layout type read from adConfig in initViews. It chooses the setup path, the height in
     * isReady, and which view serves as the button.
     */
    public int adType;
    /**
     * Pixel height computed in isReady from a dp value, for example 120 dp for type 3.
     */
    public int contentHeight;
    /**
     * Either a copy made in setLogo or a bitmap delivered by the image loader; onClose recycles
     * it.
     */
    public Bitmap logoBitmap;
    /**
     * Set only on the media-only branch of onAttachToHost.
     */
    public boolean attachPending;

    /**
     * adConfig, nativeAdInfo, views, builder and animator are inherited fields that the methods
     * below rely on.
     */
    public NativeAdView(Context context, NativeAdInfo nativeAdInfo) {
        super(context, nativeAdInfo);
        StringDecoder.decodeString(new byte[]{}, 188);
    }

    @Override
    public void initViews() {
        // Must be read before setup, because setupBannerViews checks adType == 4 to choose the
        // button view.
        adType = adConfig.getLayoutType();
        // Layout types 9, 10 and 11 show only the media view and a close button
        if (adType == 9 || adType == 10 || adType == 11) {
            setupImageViews();
        } else {
            setupBannerViews();
            // Runs after setupBannerViews because it looks up views inside the layout that method
            // inflates.
            fillAppInfo();
        }

        // Registers the whole ad view in the inherited views list.
        views.add(this);
        // Runs last because it needs the closeButton and buttonText that setup has just assigned.
        bindClickListeners();
    }

    // Sizes the view for the layout type; true for the text layouts
    @Override
    public boolean isReady() {
        // Each type fixes a dp height, and the text types also fix a line count. For example, type
        // 2 gives two description lines, 100 dp and true; type 9 gives 50 dp and false. Any
        // unlisted type, such as 0 or 5, gives one-line title and description, 50 dp and true.
        // Types 9 to 11 never touch descText, which is null for them. The default branch needs
        // titleView, so this must run after initViews.
        boolean success = false;
        int heightDP = 100;
        switch (adType) {
            case 1:
                descText.setLines(2);
                heightDP = 80;
                success = true;
                break;

            case 2:
                descText.setLines(2);
                heightDP = 100;
                success = true;
                break;

            case 3:
                descText.setLines(3);
                heightDP = 120;
                success = true;
                break;

            case 4:
                descText.setLines(3);
                heightDP = 150;
                success = true;
                break;

            case 9:
                heightDP = 50;
                break;

            case 10:
                heightDP = 80;
                break;

            case 11:
                heightDP = 100;
                break;

            default:
                titleView.setLines(1);
                descText.setLines(1);
                heightDP = 50;
                success = true;
                break;
        }
        // The chosen dp height is converted to pixels for the current screen before it is used as
        // a layout height.
        contentHeight = DensityUtil2.dpToPx(getContext(), heightDP);
        // Replaces any layout params a caller set: full width, fixed height.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, contentHeight);
        setLayoutParams(params);
        return success;
    }

    @Override
    public void setMediaView(View mediaView) {
        // Layout types 9, 10 and 11 have no image frame: the media view goes back into its own container
        if (imageFrame == null) {
            ((ViewGroup) rootView.findViewById(R.id.n_h)).addView(mediaView);
            return;
        }
        // Uses a fixed 1.6 ratio, in the same width-over-height form that setLogo computes from a
        // bitmap.
        imageFrame.setAspectRatio(1.6f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtil2.dpToPx(getContext(), 4.0f);
        params.gravity = Gravity.CENTER;
        // The bitmap image and its mask are added before mediaView, so the media view is drawn on
        // top of them.
        fillImageFrame(imageFrame, nativeAdInfo.getBigBitmap());
        imageFrame.addView(mediaView, params);
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 110), StringDecryptor.decryptString(new byte[]{}, 126));
        // Branding is added to the bottom bar after the frame is filled.
        addBrandingViews(bottomBar);
    }

    @Override
    public void setLogo(Bitmap logoBitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(logoBitmap);
        imageView.setId(R.id.n72);
        // Width over height, so a 400×250 logo gives 1.6. Float division means a zero height
        // yields an infinite ratio rather than an exception.
        float ratio = (float) logoBitmap.getWidth() / logoBitmap.getHeight();
        imageFrame.setAspectRatio(ratio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // A mutable RGB_565 copy is stored, so onClose recycles the copy and never the caller's
        // bitmap. The caller's bitmap is still what imageView shows.
        this.logoBitmap = logoBitmap.copy(Bitmap.Config.RGB_565, true);
        fillImageFrame(imageFrame, this.logoBitmap);
        // Added after fillImageFrame has put in the copy and its mask, so this view sits above
        // both.
        imageFrame.addView(imageView, params);
        int childCount = imageFrame.getChildCount();
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 230), StringDecryptor.decryptString(new byte[]{}, 174) + childCount);
        addBrandingViews(bottomBar);
    }

    @Override
    public void onClose() {
        // The superclass close runs before the bitmap is released.
        super.onClose();
        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            logoBitmap.recycle();
            // Clearing the field stops a second onClose from recycling the same bitmap again.
            logoBitmap = null;
        }
    }

    @Override
    public void renderItem(AdListener listener, String adType) {
        super.renderItem(listener, adType);
        // Media-only layouts have no button, so no animation is set up for them.
        if (buttonText == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // The set is also kept in the inherited animator field.
        animator = animatorSet;
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(buttonText, StringDecryptor.decryptString(new byte[]{}, 96), new float[]{1f, 0.8f, 1f});
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(buttonText, StringDecoder.decodeString(new byte[]{}, 89), new float[]{1f, 0.8f, 1f});
        // -1 is ValueAnimator.INFINITE, so both animators repeat until cancelled. The set's 1000
        // ms duration applies to each child, so one 1→0.8→1 pulse takes one second.
        firstAnimator.setRepeatCount(-1);
        secondAnimator.setRepeatCount(-1);
        animatorSet.setDuration(1_000);
        animatorSet.play(firstAnimator).with(secondAnimator);
        animatorSet.start();
    }

    @Override
    public String getRenderType() {
        return StringDecryptor.decryptString(new byte[]{}, 52);
    }

    @Override
    public void onAttachToHost(AdListener listener) {
        // An already attached view is not rendered again; the attach is logged and an event is
        // reported through adConfig.
        if (getParent() != null) {
            AppLog2.logDebug(StringDecoder.decodeString(new byte[]{}, 11), StringDecoder.decodeString(new byte[]{}, 93) + this);
            adConfig.reportEvent(StringDecryptor.decryptString(new byte[]{}, 0), StringDecryptor.decryptString(new byte[]{}, 37), "", "");
        } else {
            // isReady resizes the view on both branches; its return value only chooses the render
            // path.
            if (isReady()) {
                renderAd(listener);
            } else {
                // Media-only layouts (types 9 to 11) take this branch: the holder is built from
                // the builder that setupImageViews stored, then renderItem runs with this view's
                // render type.
                attachPending = true;
                if (builder != null) {
                    bindHolder(builder.build());
                }
                // The String passed here is the render type, not the int adType field, which
                // renderItem's parameter shadows.
                renderItem(listener, getRenderType());
            }
        }
    }

    public final void bindClickListeners() {
        if (closeButton != null) {
            // The close control exists in both layouts, but the check guards against a layout
            // without it.
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose();
                }
            });
        }

        // The empty listener makes the whole ad clickable, so taps on empty areas are consumed
        // here instead of reaching views beneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (buttonText != null) {
            bindDownloadButton(buttonText);
        }
    }

    public final void setupBannerViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the root's own layout attributes are not applied; explicit
        // full-size params are passed to addView instead.
        rootView = (ViewGroup) inflater.inflate(R.layout.fsw, null);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, containerParams);

        titleView = findViewById(R.id.mix_tv_tittle);
        descText = findViewById(R.id.mix_tv_desc);
        closeButton = findViewById(R.id.mix_img_close);
        // Draws the close button above its siblings so the banner content cannot cover it.
        closeButton.bringToFront();
        bottomBar = findViewById(R.id.t0a);
        imageFrame = findViewById(R.id.n_h);
        View titleContainer = findViewById(R.id.mix_title_layout);

        // Registers the image frame as the logo view and the bottom bar as the call-to-action
        // view.
        NativeAdHolder.Builder builder = new NativeAdHolder.Builder(rootView);
        builder.setLogoId(R.id.n_h);
        builder.setCallToActionId(R.id.t0a);
        this.builder = builder;

        // Default button text, replaced by the ad's own button text when that is non-empty.
        String ctaText = StringDecryptor.decryptString(new byte[]{}, 27);
        if (!TextUtils.isEmpty(nativeAdInfo.getButtonText())) {
            ctaText = nativeAdInfo.getButtonText();
        }

        if (!TextUtils.isEmpty(nativeAdInfo.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(nativeAdInfo.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(nativeAdInfo.getDesc())) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(nativeAdInfo.getDesc());
        } else {
            descText.setVisibility(View.GONE);
        }

        // Overrides the hide above, so the title row is always visible, with fallback text when
        // the ad has no title.
        if (TextUtils.isEmpty(nativeAdInfo.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecoder.decodeString(new byte[]{}, 92));
        }

        ViewGroup.LayoutParams layoutParams = titleContainer.getLayoutParams();
        // Type 4 uses a separate button view and a full-width title container; every other type
        // uses the other button with a wrap-content title container.
        if (adType == 4) {
            buttonText = findViewById(R.id.mix_tv_btn1);
            // The button view's id, not the title's, is registered as the holder's title id.
            builder.setTitleId(R.id.mix_tv_btn1);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            buttonText = findViewById(R.id.dx2);
            builder.setTitleId(R.id.dx2);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        buttonText.setVisibility(View.VISIBLE);
        buttonText.setText(ctaText);
        titleContainer.setLayoutParams(layoutParams);

        String channel = adConfig.getChannelName();
        // Only for one specific channel name does the close button get an extra right-alignment
        // rule.
        if (!TextUtils.isEmpty(channel) && StringDecoder.decodeString(new byte[]{}, 247).equals(channel)) {
            RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    public final void setupImageViews() {
        rootView = new FrameLayout(getContext());
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, rootParams);
        // Only the logo id is registered, pointing at the media container created below when a
        // media view exists.
        NativeAdHolder.Builder builder = new NativeAdHolder.Builder(rootView);
        builder.setLogoId(R.id.n_h);
        this.builder = builder;

        // The 18 dp value is used as the close button's width and height. Half of it, 9 dp,
        // becomes the media container's top and left margin.
        int padding = DensityUtil2.dpToPx(getContext(), 18.0f);
        if (nativeAdInfo.getMediaView() != null) {
            View mediaView = nativeAdInfo.getMediaView();
            try {
                // A view can have only one parent, so the media view is detached from any previous
                // container before it is re-added. A failure is logged and setup continues.
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }

            FrameLayout mediaContainer = new FrameLayout(getContext());
            // Gives the container the id that setMediaView looks up when imageFrame is null.
            mediaContainer.setId(R.id.n_h);
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            containerParams.gravity = Gravity.TOP | Gravity.LEFT;
            containerParams.topMargin = containerParams.leftMargin = padding / 2;
            mediaContainer.addView(mediaView);
            rootView.addView(mediaContainer, containerParams);
        }

        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(padding, padding);
        closeParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Added last, so the close icon draws above the media container.
        rootView.addView(closeButton, closeParams);
    }

    public final void fillAppInfo() {
        // Any failure, such as a missing view, is caught and logged, leaving the banner without
        // the app-info row.
        try {
            String name = nativeAdInfo.getAdName();
            // The app-info row is shown only when the ad has a name; company and version are set
            // as returned, even if empty.
            if (!TextUtils.isEmpty(name)) {
                RelativeLayout appInfoContainer = findViewById(R.id.qqw);
                appNameText = findViewById(R.id.ad_app_name);
                companyText = findViewById(R.id.ad_company);
                versionText = findViewById(R.id.ad_app_version);
                privacyText = findViewById(R.id.ad_privacy);
                permissionText = findViewById(R.id.ad_permission);
                introduceText = findViewById(R.id.ad_introduce);
                appInfoContainer.setVisibility(View.VISIBLE);
                String company = nativeAdInfo.getAdCompany();
                String version = nativeAdInfo.getAdVersion();
                appNameText.setText(name);
                companyText.setText(company);
                versionText.setText(version);
                AppLog2.logDebug(StringDecoder.decodeString(new byte[]{}, 252), StringDecoder.decodeString(new byte[]{}, 138) + name + StringDecryptor.decryptString(new byte[]{}, 68) + company + StringDecryptor.decryptString(new byte[]{}, 44) + version);
                privacyText.setText(StringDecoder.decodeString(new byte[]{}, 49));
                // Each of the three links forwards its click to nativeAdInfo with its own app-info
                // entry type.
                privacyText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPrivacyClick(v);
                    }
                });

                permissionText.setText(StringDecoder.decodeString(new byte[]{}, 201));
                permissionText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPermissionClick(v);
                    }
                });

                introduceText.setText(StringDecryptor.decryptString(new byte[]{}, 232));
                introduceText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onIntroduceClick(v);
                    }
                });
            } else {
                AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 82), StringDecryptor.decryptString(new byte[]{}, 219));
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            AppLog2.logMessage(StringDecoder.decodeString(new byte[]{}, 87), StringDecryptor.decryptString(new byte[]{}, 166) + ex);
        }
    }

    private void onPermissionClick(View v) {
        nativeAdInfo.onViewClick(AdClickType.AppInfo.Entry.PERMISSION, v);
    }

    private void onPrivacyClick(View v) {
        nativeAdInfo.onViewClick(AdClickType.AppInfo.Entry.PRIVACY, v);
    }

    private void onIntroduceClick(View v) {
        nativeAdInfo.onViewClick(AdClickType.AppInfo.Entry.INTRODUCE, v);
    }

    /**
     * Handles three cases. A given bitmap is shown cropped under a stretched mask overlay. Without
     * one, an image URL is loaded asynchronously into an empty image view under the same mask.
     * With neither, the frame gets a plain background color.
     */
    public final void fillImageFrame(AspectRatioFrameLayout frameLayout, Bitmap bitmap) {
        if (bitmap != null) {
            AppLog2.logDebugTrace(StringDecoder.decodeString(new byte[]{}, 85), StringDecoder.decodeString(new byte[]{}, 166));
            bitmap.getWidth();
            bitmap.getHeight();
            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frameLayout.addView(imageView, params);
            ImageView wrapper = new ImageView(getContext());
            wrapper.setScaleType(ImageView.ScaleType.FIT_XY);
            wrapper.setImageResource(R.drawable.nm0);
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frameLayout.addView(wrapper, maskParams);
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 135), StringDecryptor.decryptString(new byte[]{}, 30));
                ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params2.gravity = Gravity.CENTER;
                frameLayout.addView(imageView, params2);
                ImageView wrapper = new ImageView(getContext());
                wrapper.setScaleType(ImageView.ScaleType.FIT_XY);
                wrapper.setImageResource(R.drawable.nm0);
                FrameLayout.LayoutParams maskParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                frameLayout.addView(wrapper, maskParams2);

                // The callbacks run later, so each first checks that adConfig is still set and
                // returns early if it is not.
                loadImage(imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onLoadFailed(String url, String error) {
                        if (getRequest(NativeAdView.this) == null) {
                            AppLog2.logDebug(StringDecoder.decodeString(new byte[]{}, 19), StringDecryptor.decryptString(new byte[]{}, 232));
                            return;
                        }
                        AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 71), StringDecryptor.decryptString(new byte[]{}, 22) + error);
                        // On failure, the frame shows a background color in place of the image.
                        frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 216)));
                    }

                    @Override
                    public void onBitmapLoaded(String url, Bitmap loadedBitmap) {
                        if (getAdRequest(NativeAdView.this) == null) {
                            AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 187), StringDecoder.decodeString(new byte[]{}, 54));
                            return;
                        }
                        // A successful call that returns no bitmap is treated like a failure and
                        // falls back to a background color.
                        if (loadedBitmap == null) {
                            AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 172), StringDecryptor.decryptString(new byte[]{}, 250));
                            frameLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 222)));
                            return;
                        }
                        AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 190), StringDecoder.decodeString(new byte[]{}, 68));
                        // Storing the loaded bitmap in logoBitmap means onClose will recycle it;
                        // it replaces any bitmap the field held before.
                        setLogoBitmap(NativeAdView.this, loadedBitmap);
                        imageView.setImageBitmap(getLogoBitmap(NativeAdView.this));
                    }
                });
            } else {
                AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 53), StringDecryptor.decryptString(new byte[]{}, 197));
                frameLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 38)));
            }
        }

        AppLog2.logMessage(StringDecoder.decodeString(new byte[]{}, 225), StringDecryptor.decryptString(new byte[]{}, 120));
    }

    /**
     * Static accessors used by the anonymous image callback. getRequest and getAdRequest both
     * return the same adConfig field.
     */
    public static Bitmap setLogoBitmap(NativeAdView origin, Bitmap bitmap) {
        origin.logoBitmap = bitmap;
        return bitmap;
    }

    public static AdConfig2 getRequest(NativeAdView origin) {
        return origin.adConfig;
    }

    public static AdConfig2 getAdRequest(NativeAdView origin) {
        return origin.adConfig;
    }

    public static Bitmap getLogoBitmap(NativeAdView origin) {
        return origin.logoBitmap;
    }
}
