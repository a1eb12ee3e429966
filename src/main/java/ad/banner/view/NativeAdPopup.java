/*
 * Shows a native ad as a popup view placed over the screen. initViews picks a layout from the
 * configured layout type, inflates it, fills in the ad's title, description, button text and
 * app-info row, and registers views and ids with a NativeAdHolder builder. setMediaView or setLogo
 * then fills the square content area with a background image, a mask and the media or logo on top,
 * and adds branding to the bottom layout. isReady works out the popup's size and position from
 * config extras, the screen size and the ad area, scales text and buttons for the chosen layout,
 * and writes the final geometry back into the config. renderItem reveals the close button,
 * possibly after a delay, and onClose frees the bitmap this view holds; initViews must run before
 * isReady, which reads the screen size and the views it finds.
 */
package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.view.AspectRatioFrameLayout;
import com.support.device.util.screen.DeviceUtil;
import com.xd.nccyc.vivo.R;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.sdk.adapter.data.AdListener;
import ad.data.AdManager;
import ad.sdk.adapter.nativead.AdClickType;
import ad.sdk.adapter.nativead.NativeAdHolder;
import ad.sdk.adapter.nativead.NativeAdInfo;
import app.ads.select.WeightedPicker;
import ad.nativeview.callback.NativeAdView;
import app.consent.config.SdkBridge;
import app.message.dispatch.DensityUtils2;
import app.image.loader.ImageLoader;
import ad.sdk.util.thread.AdConfig;
import ad.sdk.util.thread.AppLog2;

public class NativeAdPopup extends NativeAdView {
    /**
     * Hidden in initViews and made visible only by renderItem, so the user cannot close the popup
     * until rendering has happened and any configured delay has passed.
     */
    public ImageView closeView;
    /**
     * Always in the range 0 to 6 after selectLayout, because unknown values are reset to 0;
     * isReady's sizing branches depend on this.
     */
    public int layoutType;
    public int layoutRes;
    /**
     * Pixel size of the default display, filled by initViews and used by isReady to clamp the
     * popup so it fits on screen.
     */
    public int screenWidth;
    public int screenHeight;
    public AspectRatioFrameLayout contentLayout;
    public ViewGroup rootView;
    /**
     * Pixel offsets of the popup read from config extras in isReady, possibly recomputed there,
     * then written back to the config.
     */
    public int leftMargin, topMargin;
    /**
     * The popup is square unless layout 1 or 3 overrides it: isReady sets contentHeight equal to
     * contentWidth first.
     */
    public int contentWidth, contentHeight;
    /**
     * Bitmap owned by this view, either a copy made in setLogo or the image loaded in
     * renderBackground; onClose recycles it.
     */
    public Bitmap bigBitmap;
    public LinearLayout bottomLayout;
    public TextView titleText;
    public TextView summaryText;
    public TextView descText;
    public ImageView iconView;
    public TextView appNameText, companyText, versionText, privacyText, permissionText, introduceText;

    public NativeAdPopup(@NonNull Context context, @NonNull NativeAdInfo nativeAdInfo) {
        super(context, nativeAdInfo);
    }

    @Override
    public void initViews() {
        // Must run first because it sets layoutRes, which the inflate call below needs.
        selectLayout();

        // 获取屏幕尺寸
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 78));
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;


        // Inflated with a null parent, so the root's XML layout params are not used; the view is
        // added at the end of this method with explicit MATCH_PARENT, centered params.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutRes, null);
        closeView = rootView.findViewById(R.id.close_view);
        contentLayout = rootView.findViewById(R.id.n_h);
        View introduce = rootView.findViewById(R.id.ebf);
        summaryText = rootView.findViewById(R.id.rul);
        descText = rootView.findViewById(R.id.dx2);
        iconView = rootView.findViewById(R.id.rhl);

        titleText = rootView.findViewById(R.id.title_text);
        bottomLayout = rootView.findViewById(R.id.t0a);
        // Runs after rootView exists because it looks up the app-info views inside it; its own
        // failures are caught, so view setup continues either way.
        bindAdInfo();

        // Ids set on this builder tell the ad holder which child views play which role; more ids
        // are added below only when the matching view exists in the chosen layout.
        NativeAdHolder.Builder builder = new NativeAdHolder.Builder(rootView);
        builder.setLogoId(R.id.n_h);
        builder.setCallToActionId(R.id.t0a);
        this.builder = builder;
        if (null != iconView) {
            builder.setMediaViewId(iconView.getId());
        }
        contentLayout.setRatioMode(1);
        views.add(introduce);
        views.add(contentLayout);

        // The icon loads asynchronously only when the layout has an icon view and the ad has an
        // icon URL. The result is dropped if adConfig has become null by the time it arrives, and
        // a failed load leaves the icon empty.
        if (null != iconView && !TextUtils.isEmpty(nativeAdInfo.getIconUrl())) {
            loadImage(nativeAdInfo.getIconUrl(), new ImageLoader.ImageCallback() {
                @Override
                public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
                    if (adConfig == null) {
                        AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 6), StringDecryptor.decrypt(new byte[]{}, 182));
                        return;
                    }
                    bitmap = bitmap;
                    iconView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(String imageUrl, String error) {

                }
            });
        }


        String title;
        // An empty title falls back to a fixed constant string, so the title view and the summary
        // below always get some text.
        if (!TextUtils.isEmpty(nativeAdInfo.getTitle())) {
            title = nativeAdInfo.getTitle();
        } else {
            title = StringDecoder.decode(new byte[]{}, 70);
        }
        String desc;
        if (!TextUtils.isEmpty(nativeAdInfo.getDesc())) {
            desc = nativeAdInfo.getDesc();
        } else {
            desc = "";
        }
        String buttonText;
        if (!TextUtils.isEmpty(nativeAdInfo.getButtonText())) {
            buttonText = nativeAdInfo.getButtonText();
        } else {
            // An empty button label falls back to a fixed constant string.
            buttonText = StringDecryptor.decrypt(new byte[]{}, 178);
        }
        if (null != titleText) {
            titleText.setText(title);
            builder.setAdChoicesId(titleText.getId());
        }
        // The summary shows the description when there is one and otherwise the title. For
        // example, title "A" and description "" gives "A", while description "B" gives "B".
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(desc)) {
                title = desc;
            }
            if (null != summaryText) {
                summaryText.setVisibility(View.VISIBLE);
                summaryText.setText(title);
                builder.setDescId(summaryText.getId());
            }

        }

        // In these layouts descText shows the call-to-action label. It is added to the click
        // views, and bindClickListeners later binds it as the download button.
        if (null != descText) {
            views.add(descText);
            descText.setText(buttonText);
            builder.setTitleId(R.id.dx2);

        }
        // Invisible rather than gone, so the close button keeps its space in the layout and
        // nothing shifts when renderItem shows it.
        closeView.setVisibility(View.INVISIBLE);
        bindClickListeners();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(rootView, layoutParams);
    }


    @Override
    public void setMediaView(View renderedView) {
        // The rendered media view spans the full width of the content area at its natural height
        // and is centered vertically.
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mediaParams.gravity = Gravity.CENTER;
        // The background is added before the media view so that it draws underneath it.
        renderBackground(contentLayout, nativeAdInfo.getBigBitmap());
        contentLayout.addView(renderedView, mediaParams);
        addBrandingViews(bottomLayout);
    }

    @Override
    public void setLogo(Bitmap logo) {
        // The logo replaces media content: it is drawn over a background made from a copy of
        // itself.
        ImageView logoView = new ImageView(getContext());
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoView.setImageBitmap(logo);
        logoView.setId(R.id.n72);
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // A logo smaller than 150 px in either dimension is shown at its own pixel size and
        // centered. Larger logos fill the content area, scaled with FIT_CENTER. For example,
        // 120x300 is shown at 120x300, while 200x200 fills the area.
        if (logoWidth < ui_max_logosize || logoHeight < ui_max_logosize) {
            params.width = logoWidth;
            params.height = logoHeight;
        }

        AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 23),
                StringDecoder.decode(new byte[]{}, 181) + layoutType + StringDecryptor.decrypt(new byte[]{}, 232) + contentLayout.getAspectRatio());
        // A mutable RGB_565 copy serves as the background so that this view owns a bitmap it can
        // recycle in onClose without touching the caller's logo.
        bigBitmap = logo.copy(Bitmap.Config.RGB_565, true);
        renderBackground(contentLayout, bigBitmap);
        contentLayout.addView(logoView, params);
        addBrandingViews(bottomLayout);

    }

    @Override
    public boolean isReady() {
        try {
            AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 108) + adConfig.getAdId());
            // The ad area size comes from the device-level config, not the screen metrics. It is
            // used as the fallback square size and as the base for percentage positions.
            AdConfig mAdConfig = DeviceUtil.getAdConfig(AdManager.instance().getApplication());
            int areaWidth = mAdConfig.getAreaWidth();
            int areaHeight = mAdConfig.getAreaHeight();

            int n_close_l = Integer.parseInt(adConfig.getExtra(StringDecryptor.decrypt(new byte[]{}, 148)));
            int n_close_t = Integer.parseInt(adConfig.getExtra(StringDecryptor.decrypt(new byte[]{}, 203)));

            boolean isLarge = false;
            // Orientation is checked only when one of these two values is zero. It decides whether
            // the fallback square uses the area width or the area height.
            if (n_close_l == 0 || n_close_t == 0) {
                isLarge = DensityUtils2.AdViewRemover.isPortrait(SdkBridge.getInstance().getTopActivity());
            }

            // The picked pair gives left and top positions as percentages of the ad area. A value
            // of -1 means unset and is resolved in the layout listener below.
            Pair<Integer, Integer> pair = WeightedPicker.pickEntry(adConfig.getExtra(StringDecoder.decode(new byte[]{}, 171)));
            int left = pair.first;
            int top = pair.second;

            // One percent of the area in pixels. For example, an area width of 1080 gives 10.8 px
            // per percent.
            float closeLeftWidth = areaWidth / 100.0f;
            float closeLeftHeight = areaHeight / 100.0f;

            int marginLeft = Integer.parseInt(adConfig.getExtra(StringDecryptor.decrypt(new byte[]{}, 235)));
            int marginTop = Integer.parseInt(adConfig.getExtra(StringDecryptor.decrypt(new byte[]{}, 42)));

            contentWidth = Integer.parseInt(adConfig.getExtra(StringDecryptor.decrypt(new byte[]{}, 200)));
            leftMargin = Integer.parseInt(adConfig.getExtra(StringDecoder.decode(new byte[]{}, 168)));
            topMargin = Integer.parseInt(adConfig.getExtra(StringDecryptor.decrypt(new byte[]{}, 12)));

            // If the square would run past the bottom of the screen, it shrinks to the height that
            // remains and is centered horizontally. For example, on a 1080x1920 screen with top
            // 1000 and width 1000, the width becomes 920 and left becomes (1080-920)/2 = 80.
            if (contentWidth + topMargin > screenHeight) {
                //重新计算宽度 和左边距
                contentWidth = screenHeight - topMargin;
                leftMargin = (screenWidth - contentWidth) / 2;
            } else if (topMargin > screenHeight) {
                // top 超过高度 直接退出
                adConfig.reportError(StringDecryptor.decrypt(new byte[]{}, 113),
                        StringDecoder.decode(new byte[]{}, 148), "", "");
                ready = false;
                return false;
            }
            contentHeight = contentWidth;
            FrameLayout.LayoutParams params;
            // When no size is configured, the popup becomes a square sized from the area. Its
            // position is then computed after layout from its measured size, because centering on
            // a percentage point needs the real width and height.
            if (contentWidth == 0 || contentHeight == 0) {
                if (isLarge) {
                    params = new FrameLayout.LayoutParams(areaWidth, areaWidth);
                } else {
                    params = new FrameLayout.LayoutParams(areaHeight, areaHeight);
                }
                // The listener stays registered and reacts to every layout pass. The lastWidth and
                // lastHeight check makes it recompute only when this view's size actually changes,
                // which keeps its own setLayoutParams call from triggering endless relayouts.
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public int targetTop;
                    public int targetLeft;
                    public int lastHeight = 0;
                    public int lastWidth = 0;

                    @Override
                    public void onGlobalLayout() {
                        if (lastHeight != getHeight() || lastWidth != getWidth()) {
                            int currentLeft = left;
                            int currentTop = top;
                            lastHeight = getHeight();
                            lastWidth = getWidth();

                            AppLog2.logVerbose(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 79) + adConfig.getPlacement() + this);
                            AppLog2.logVerbose(StringDecryptor.decrypt(new byte[]{}, 220), StringDecryptor.decrypt(new byte[]{}, 25) + areaWidth);
                            AppLog2.logVerbose(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 168) + areaHeight);
                            AppLog2.logVerbose(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 234) + currentLeft);
                            AppLog2.logVerbose(StringDecryptor.decrypt(new byte[]{}, 80), StringDecryptor.decrypt(new byte[]{}, 233) + currentTop);
                            AppLog2.logVerbose(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 151) + lastWidth);
                            AppLog2.logVerbose(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 185) + lastHeight);
                            // When both coordinates are unset, two placements get preset points.
                            // On a wide area (height no larger than width) they sit at 20% or 80%
                            // across and mid height; on a tall area they sit at 20% or 80% down
                            // and mid width. A placement that matches neither keeps the previous
                            // targets, which start at 0.
                            if (currentLeft == -1 && currentTop == -1) {
                                if (StringDecryptor.decrypt(new byte[]{}, 80).equals(adConfig.getPlacement())) {
                                    if (areaHeight <= areaWidth) {
                                        currentTop = 50;
                                        currentLeft = 20;
                                    } else {
                                        currentTop = 20;
                                        currentLeft = 50;
                                    }
                                    // Centers the view on the percentage point. For example, with
                                    // a 1920x1080 area and a 600x600 view at top 50 and left 20:
                                    // top = 50*10.8-300 = 240 and left = 20*19.2-300 = 84.
                                    targetTop = (int) (currentTop * closeLeftHeight) - lastHeight / 2;
                                    targetLeft = (int) (currentLeft * closeLeftWidth) - lastWidth / 2;
                                } else if (StringDecryptor.decrypt(new byte[]{}, 84).equals(adConfig.getPlacement())) {
                                    if (areaHeight <= areaWidth) {
                                        currentTop = 50;
                                        currentLeft = 80;
                                    } else {
                                        currentTop = 80;
                                        currentLeft = 50;
                                    }
                                    targetTop = (int) (currentTop * closeLeftHeight) - lastHeight / 2;
                                    targetLeft = (int) (currentLeft * closeLeftWidth) - lastWidth / 2;
                                }

                            } else {
                                // Each unset coordinate defaults to 50, the middle. Top is counted
                                // from the bottom of the area, so with top 30, a 1000 px area
                                // height and a 200 px view, the top margin is 70*10-100 = 600.
                                if (currentLeft == -1) {
                                    currentLeft = 50;
                                }

                                if (currentTop == -1) {
                                    currentTop = 50;
                                }
                                targetTop = (int) ((100 - currentTop) * closeLeftHeight) - lastHeight / 2;
                                targetLeft = (int) (currentLeft * closeLeftWidth) - lastWidth / 2;
                            }

                            ViewGroup.LayoutParams lp = getLayoutParams();
                            // Margins are applied only when the parent uses FrameLayout params.
                            // setLayoutParams then requests a new layout, which fires this
                            // listener again, but the size check stops a repeat.
                            if (lp instanceof FrameLayout.LayoutParams) {
                                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
                                flp.topMargin = targetTop;
                                flp.leftMargin = targetLeft;
                            }
                            setLayoutParams(lp);
                        }
                    }
                });
            } else {
                params = new FrameLayout.LayoutParams(contentWidth, contentHeight);
            }
            params.topMargin = topMargin;
            params.leftMargin = leftMargin;
            // In layouts 4 to 6 the call-to-action button is sized from the content width. In
            // layouts 4 and 6 it is 3/7 of the width wide and 4/9 of that tall; for a width of 700
            // that gives 300 by 133. Layout 5 keeps the XML width and uses 1/6 of the height.
            if (layoutType > 3 && layoutType < 7) {
                ViewGroup.LayoutParams descLayoutParams = descText.getLayoutParams();
                int descWidth = descLayoutParams.width;
                int descHeight = descLayoutParams.height;
                if (layoutType == 4) {
                    descWidth = contentWidth * 3 / 7;
                    descHeight = descWidth * 4 / 9;
                } else if (layoutType == 5) {
                    descHeight = contentHeight / 6;
                } else if (layoutType == 6) {
                    descWidth = contentWidth * 3 / 7;
                    descHeight = descWidth * 4 / 9;
                    try {
                        // This assumes contentLayout sits in a RelativeLayout. If the cast fails,
                        // the exception is caught here so that the rest of the sizing still runs.
                        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                        videoParams.topMargin = contentHeight / 20;
                        contentLayout.setLayoutParams(videoParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The height is only ever reduced, never enlarged past the XML value, but the
                // width is always replaced.
                if (descLayoutParams.height > descHeight) {
                    descLayoutParams.height = descHeight;
                }

                descLayoutParams.width = descWidth;
                // Text size is 2/5 of the button height, converted from pixels to sp. The button
                // text is capped at 18, the summary uses the uncapped value, and the title gets 5
                // more.
                float descTextSize = DensityUtils2.DensityUtil2.px2sp(getContext(), descLayoutParams.height * 2 / 5);
                descText.setTextSize(descTextSize > 18 ? 18 : descTextSize);
                descText.setLayoutParams(descLayoutParams);
                summaryText.setTextSize(descTextSize);
                TextView tvTitle = rootView.findViewById(R.id.title_text);
                if (null != tvTitle) {
                    tvTitle.setTextSize(descTextSize + 5);
                }
            } else if (layoutType == 1) {
                // Layout 1 is full screen: it fills the parent with no margins, records the screen
                // size as its geometry and uses a 16:9 content ratio.
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                params.topMargin = 0;
                params.leftMargin = 0;
                contentWidth = screenWidth;
                contentHeight = screenHeight;
                leftMargin = 0;
                topMargin = 0;
                contentLayout.setAspectRatio(16 * 1.0f / 9);
            } else if (layoutType == 2) {

            } else if (layoutType == 3) {
                // Layout 3 is 3:4 landscape, with a height of 3/4 of params.width. That width is
                // either contentWidth or, in the no-size fallback, the area side length, so
                // contentHeight can become nonzero even when contentWidth stays 0.
                params.height = contentHeight = params.width * 3 / 4;
                if (null != titleText) {
                    // Text sizes scale from a 720 px design width. For example, a content width of
                    // 720 gives a 40 px title and a 33 px summary.
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 40 / 720);
                }
                if (null != summaryText) {
                    summaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 33 / 720);
                }
                if (null != descText) {
                    ViewGroup.LayoutParams descLayoutParams = descText.getLayoutParams();
                    int descWidth = descLayoutParams.width;
                    int descHeight = descLayoutParams.height;
                    // The button is half the content width and 110/598 of it tall, with text at
                    // 40% of that height in sp. For example, a width of 598 gives a 299x110 button
                    // with 44 px text before conversion.
                    descWidth = contentWidth / 2;
                    descHeight = contentWidth * 110 / 598;
                    descText.setTextSize(DensityUtils2.DensityUtil2.px2sp(getContext(),
                            contentWidth * 110.f / 598) * 4 / 10);

                    descLayoutParams.width = descWidth;
                    descLayoutParams.height = descHeight;
                    descText.setLayoutParams(descLayoutParams);
                }
                ImageView gifBorder = (ImageView) rootView.findViewById(R.id.fvx);
                // Glide loads the animated border drawable into the border view of this layout.
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifBorder);
            } else {
                // Layout 0 path: title at 30/720 and the icon a square of 54/720 of the content
                // width, so a width of 720 gives 30 px text and a 54 px icon.
                if (null != titleText) {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 30 / 720);
                }
                if (null != summaryText) {
                    summaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 33 / 720);
                }
                if (null != iconView) {
                    ViewGroup.LayoutParams iconLayoutParams = iconView.getLayoutParams();
                    iconLayoutParams.width = iconLayoutParams.height = contentWidth * 18 * 3 / 720;
                    iconView.setLayoutParams(iconLayoutParams);
                }
                if (null != descText) {
                    ViewGroup.LayoutParams descLayoutParams = descText.getLayoutParams();
                    int descWidth = descLayoutParams.width;
                    int descHeight = descLayoutParams.height;
                    descWidth = contentWidth / 2;
                    descHeight = contentWidth * 110 / 598;
                    descText.setTextSize(DensityUtils2.DensityUtil2.px2sp(getContext(),
                            contentWidth * 110.f / 598) * 4 / 10);

                    descLayoutParams.width = descWidth;
                    descLayoutParams.height = descHeight;
                    descText.setLayoutParams(descLayoutParams);
                }
                ImageView gifBorder = (ImageView) rootView.findViewById(R.id.fvx);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifBorder);
            }
            // Margins are set again from the fields, so that layout 1's zeroed values and the
            // clamped values from above are the ones applied.
            params.topMargin = topMargin;
            params.leftMargin = leftMargin;
            setLayoutParams(params);
            // The final geometry goes back into the config as strings, so later readers see the
            // clamped or overridden values, not the raw extras. In the no-size fallback the width
            // recorded here stays 0 unless layout 1 changed it.
            adConfig.putExtra(StringDecryptor.decrypt(new byte[]{}, 168), contentWidth + "");
            adConfig.putExtra(StringDecoder.decode(new byte[]{}, 65), contentHeight + "");
            adConfig.putExtra(StringDecoder.decode(new byte[]{}, 121), leftMargin + "");
            adConfig.putExtra(StringDecoder.decode(new byte[]{}, 18), topMargin + "");
            return true;
        } catch (Exception e) {
            adConfig.reportError(StringDecryptor.decrypt(new byte[]{}, 180),
                    StringDecoder.decode(new byte[]{}, 82), "", "");
            AppLog2.logError(StringDecryptor.decrypt(new byte[]{}, 156),
                    StringDecoder.decode(new byte[]{}, 186) + adConfig.getAdId() + StringDecryptor.decrypt(new byte[]{}, 196), e);
        }
        return false;
    }

    @Override
    public void renderItem(AdListener item, String reason) {
        super.renderItem(item, reason);
        // new Handler() is bound to the calling thread's Looper, so the delayed reveal runs on
        // that thread; a delay of zero or less shows the close button at once.
        int downMs = getDisplayDelay(adConfig);
        if (downMs > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, downMs);

        } else {
            closeView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public String getRenderType() {
        return StringDecryptor.decrypt(new byte[]{}, 4);
    }

    @Override
    public void onClose() {
        AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 64), StringDecryptor.decrypt(new byte[]{}, 154) + adConfig.getAdId());
        // The superclass handles closing first, then the owned bitmap is recycled at most once and
        // the reference is cleared, so a second close does nothing to it.
        super.onClose();

        if (null != bigBitmap && !bigBitmap.isRecycled()) {
            bigBitmap.recycle();
            bigBitmap = null;
        }
    }

    /**
     * 选择layout
     */
    public final void selectLayout() {
        layoutType = adConfig.getLayoutType();
        switch (layoutType) {
            case 0:
                layoutRes = R.layout.n86;
                break;
            case 1:
                layoutRes = R.layout.n8v;
                break;
            case 2:
                layoutRes = R.layout.nnp;
                break;
            case 3:
                layoutRes = R.layout.a2j;
                break;
            case 4:
                layoutRes = R.layout.k8m;
                break;
            case 5:
                layoutRes = R.layout.ahe;
                break;
            case 6:
                layoutRes = R.layout.xbu;
                break;
            default:
                layoutType = 0;
                layoutRes = R.layout.n86;
                break;
        }
    }


    public final void bindClickListeners() {
        // Setting a listener makes this view clickable, so taps on the popup background are
        // consumed by it instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The close button goes through onClose, which also recycles this view's bitmap.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
        if (null != descText) {
            bindDownloadButton(descText);
        }
    }

    /**
     * Each app-info link forwards the click to the ad info with its entry type and leaves the
     * handling to it.
     */
    private void onPermissionClick(View view) {
        nativeAdInfo.onViewClick(AdClickType.AppInfo.Entry.PERMISSION, view);
    }

    private void onPrivacyClick(View view) {
        nativeAdInfo.onViewClick(AdClickType.AppInfo.Entry.PRIVACY, view);
    }

    private void onIntroduceClick(View view) {
        nativeAdInfo.onViewClick(AdClickType.AppInfo.Entry.INTRODUCE, view);
    }

    /**
     * The app-info row appears only when the ad has an app name. Its views are looked up inside
     * the inflated layout, so a layout without them makes the lookup or setText throw. That
     * Throwable is caught and logged, and initViews carries on.
     */
    public final void bindAdInfo() {
        try {
            final String title = nativeAdInfo.getAdName();
            if (!TextUtils.isEmpty(title)) {
                RelativeLayout l_ad_info = rootView.findViewById(R.id.qqw);
                appNameText = rootView.findViewById(R.id.ad_app_name);
                companyText = rootView.findViewById(R.id.ad_company);
                versionText = rootView.findViewById(R.id.ad_app_version);
                privacyText = rootView.findViewById(R.id.ad_privacy);
                permissionText = rootView.findViewById(R.id.ad_permission);
                introduceText = rootView.findViewById(R.id.ad_introduce);
                l_ad_info.setVisibility(View.VISIBLE);

                final String company = nativeAdInfo.getAdCompany();
                final String version = nativeAdInfo.getAdVersion();
                appNameText.setText(title);
                companyText.setText(company);
                versionText.setText(version);

                AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 102),
                        StringDecryptor.decrypt(new byte[]{}, 216) + title + StringDecoder.decode(new byte[]{}, 26) + company + StringDecryptor.decrypt(new byte[]{}, 52) + version);

                // The three links get fixed constant labels and each one forwards its tap through
                // the matching click helper.
                privacyText.setText(StringDecoder.decode(new byte[]{}, 255));
                privacyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onPrivacyClick(view);
                    }
                });

                permissionText.setText(StringDecryptor.decrypt(new byte[]{}, 87));
                permissionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onPermissionClick(view);
                    }
                });

                introduceText.setText(StringDecoder.decode(new byte[]{}, 82));
                introduceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onIntroduceClick(view);
                    }
                });

            } else {
                AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 177),
                        StringDecoder.decode(new byte[]{}, 32));
            }

        } catch (Throwable e) {
            e.printStackTrace();
            AppLog2.logMessage(StringDecryptor.decrypt(new byte[]{}, 31),
                    StringDecoder.decode(new byte[]{}, 201) + e);
        }
    }

    /**
     * Each time it is called, it adds a background image and, above it, a mask to the content
     * area, with the mask added second so it draws on top. The image is a center-cropped bitmap
     * when one is given, or otherwise an empty view filled when the URL loads.
     */
    public final void renderBackground(AspectRatioFrameLayout contentLayout, Bitmap bitmap) {
        if (null != bitmap) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            ImageView image = createImageView(getContext(), bitmap);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(image, layoutParams);
            //背景添加遮罩
            ImageView maskImage = new ImageView(getContext());
            maskImage.setScaleType(ImageView.ScaleType.FIT_XY);
            maskImage.setImageResource(R.drawable.nm0);
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(maskImage, mLayoutParams);
        } else {
            // With no bitmap, the placeholder image and mask are added at once and the picture
            // arrives asynchronously. A null result or a failed load sets a solid background color
            // instead, as does a missing URL.
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView image = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                contentLayout.addView(image, layoutParams);
                //背景添加遮罩
                ImageView maskImage = new ImageView(getContext());
                maskImage.setScaleType(ImageView.ScaleType.FIT_XY);
                maskImage.setImageResource(R.drawable.nm0);
                FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                contentLayout.addView(maskImage, mLayoutParams);
                loadImage(imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String imageUrl, Bitmap loadedBitmap) {
                        if (adConfig == null) {
                            AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 168), StringDecryptor.decrypt(new byte[]{}, 52));
                            return;
                        }
                        if (loadedBitmap == null) {
                            AppLog2.logMessage(StringDecryptor.decrypt(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 26));
                            contentLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 58)));
                        } else {

                            AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 250));

                            // The loaded bitmap becomes this view's owned bitmap, which onClose
                            // later recycles.
                            bigBitmap = loadedBitmap;
                            image.setImageBitmap(bigBitmap);

                        }
                    }

                    @Override
                    public void onLoadFailed(String imageUrl, String error) {
                        if (adConfig == null) {
                            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 41), StringDecryptor.decrypt(new byte[]{}, 123));
                            return;
                        }
                        AppLog2.logMessage(StringDecryptor.decrypt(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 55) + error);
                        contentLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 255)));
                    }
                });
            } else {
                contentLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 65)));
            }
        }
        AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 212),
                StringDecoder.decode(new byte[]{}, 201));
    }

    /**
     * Pixel threshold used by setLogo: logos below it in either dimension are shown at their own
     * size instead of filling the area.
     */
    private final static float ui_max_logosize = 150;
}
