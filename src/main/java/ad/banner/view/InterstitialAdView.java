/*
 * Builds a full-screen interstitial ad view by inflating one of two layouts, filling title,
 * description and action button from the ad info, and placing the ad media or logo over a
 * background image inside an aspect-ratio frame. The expected order is initViews (which runs
 * initLayout and bindListeners), then setMediaView or setLogo, then renderItem, which reveals the
 * close button and starts a looping pulse on the button area. The bitmap field is shared: setLogo
 * and the async background load store into it, and onClose recycles it. layoutMode also changes
 * how formatButtonText formats button labels.
 */
package ad.banner.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.view.AspectRatioFrameLayout;
import com.xd.nccyc.vivo.R;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.image.loader.ImageLoader;
import ad.sdk.adapter.data.AdListener;
import ad.sdk.adapter.nativead.AdClickType;
import ad.sdk.adapter.nativead.NativeAdHolder;
import ad.sdk.adapter.nativead.NativeAdInfo;
import ad.nativeview.callback.NativeAdView;
import ad.sdk.util.thread.AppLog2;

/**
 * 插屏广告视图
 * 支持全屏图片展示，包含标题、描述、文字按钮等元素
 */
public class InterstitialAdView extends NativeAdView {

    // --- UI 组件 ---
    public View rootView;

    public ImageView closeView;
    public LinearLayout buttonRow;
    public TextView descriptionView;
    public AspectRatioFrameLayout contentFrame;
    public TextView actionButton;
    public TextView titleView;

    // --- 状态 ---
    public Bitmap bitmap;
    /**
     * Selected layout mode; after initLayout it holds only 16 or 17, and formatButtonText reads
     * it.
     */
    public int layoutMode;
    public int layoutResId;

    public InterstitialAdView(@NonNull Context context, @NonNull NativeAdInfo nativeAdInfo) {
        super(context, nativeAdInfo);
    }

    /**
     * 初始化布局
     * 根据配置的模式选择插屏广告的布局
     */
    public final void initLayout() {
        // Mode values 16 and 17 each pick their own layout; any other value is forced to 16 and
        // written back to the config, so later reads of the config agree with the layout in use.
        layoutMode = adConfig.getMode();

        switch (layoutMode) {
            case 16:
                layoutResId = R.layout.ry2;
                break;
            case 17:
                layoutResId = R.layout.dfn;
                break;
            default:
                layoutMode = 16;
                // 【模式切换】如果不支持该模式，回退到默认模式
                adConfig.setValue(StringDecoder.decryptString(new byte[]{},64), StringDecryptor.decryptString(new byte[]{},251));
                layoutResId = R.layout.ry2;
                break;
        }

        // 将布局填充到视图的容器中
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootParams.gravity = Gravity.CENTER;

        // Inflated with a null parent, so the layout's root attributes are dropped and the
        // LayoutParams built above decide size and placement instead.
        View rootContainer = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        addView(rootContainer, rootParams);

        setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{},212)));
        // Every later findViewById in initViews depends on this inflation, so initLayout must run
        // first.
        rootView = findViewById(R.id.ebf);
    }

    /**
     * 设置 Logo 并添加背景
     *
     * @param logoBitmap Logo 的位图
     */
    @Override
    public void setLogo(Bitmap logoBitmap) {
        // 创建 Logo 对应的 ImageView，核心逻辑：填满但不裁剪
        ImageView logoImageView = new ImageView(getContext());
        logoImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoImageView.setImageBitmap(logoBitmap);
        logoImageView.setId(R.id.n72);
        // Logo 撑满容器

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        logoParams.gravity = Gravity.CENTER;

        // The background gets a mutable RGB_565 copy stored in the bitmap field, so onClose
        // recycles only this copy and the caller's logoBitmap is left alone.
        this.bitmap = logoBitmap.copy(Bitmap.Config.RGB_565, true);

        // Order matters: background image and mask are added first, so the logo added next is
        // drawn above them and the button row above that.
        setupBackground(contentFrame, bitmap);

        // 在背景之上添加 Logo
        contentFrame.addView(logoImageView, logoParams);

        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // buttonRow is created in initViews without a parent; Android throws if a view that
        // already has a parent is added again, so only one of setLogo or setMediaView may add it
        // per instance.
        contentFrame.addView(buttonRow, rowParams);

        addBrandingViews(buttonRow);
    }

    /**
     * 释放资源
     */
    @Override
    public void onClose() {
        super.onClose();
        // 清理 Bitmap 资源，防止内存泄漏
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * 绑定下载状态、布局变化与关闭按钮的监听器
     */
    public final void bindListeners(final TextView finalAdButton) {
        // 设置本视图的点击监听器
        setOnClickListener(new OnClickListener() {
            // Registering a listener makes this view clickable, so taps that reach it here do
            // nothing and go no further.
            @Override
            public void onClick(View view) {
            }
        });

        // 设置广告信息对象中的下载状态监听器
        nativeAdInfo.setDownloadListener(new AdClickType.DownloadListener2() {
            @Override
            public void appInstalled() {
                // Each download callback changes the label only when the ad has its own button
                // text and a button was passed in; download progress is ignored.
                if (!TextUtils.isEmpty(nativeAdInfo.getButtonText()) && finalAdButton != null) {
                    // 安装完成后更新按钮文本
                    finalAdButton.setText(formatButtonText(StringDecryptor.decryptString(new byte[]{},16)));
                }
            }

            // 当下载失败时调用。
            @Override
            public void downloadFailed(int percentage, String name) {

                if (!TextUtils.isEmpty(nativeAdInfo.getButtonText()) && finalAdButton != null) {
                    // 如果下载失败 恢复原始的文本
                    finalAdButton.setText(formatButtonText(nativeAdInfo.getButtonText()));
                }
            }

            @Override
            public void downloadActive(int progress) {

            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(nativeAdInfo.getButtonText()) && finalAdButton != null) {
                    finalAdButton.setText(formatButtonText(StringDecoder.decryptString(new byte[]{},75)));
                }
            }
        });

        // Runs on every layout pass: while the image view is narrower or shorter than the root, it
        // is given the root's current width and height; once it is at least as large on both axes
        // the listener removes itself.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                int width = rootView.getWidth();
                int height = rootView.getHeight();

                View imageView = rootView.findViewById(R.id.sjt);
                int imageViewWidth = imageView.getWidth();
                int imageViewHeight = imageView.getHeight();

                // 图片视图小于根视图时按根视图尺寸撑开，否则移除监听
                if (imageViewWidth < width || imageViewHeight < height) {
                    rootLayoutParams.width = width;
                    rootLayoutParams.height = height;
                    imageView.setLayoutParams(rootLayoutParams);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // 设置关闭按钮的点击监听器
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes through onClose, so the base close logic runs and the stored bitmap
                // is recycled.
                onClose();
            }
        });
    }

    @Override
    public String getRenderType() {
        return StringDecoder.decryptString(new byte[]{},217);
    }


    /**
     * Only in mode 16, a label of exactly four characters gets a separator string inserted after
     * its second character; for example "ABCD" becomes "AB" + separator + "CD". Null, empty or
     * other lengths, and mode 17, are returned as given.
     */
    public final String formatButtonText(String text) {
        if (!TextUtils.isEmpty(text) && text.length() == 4 && layoutMode == 16) {
            return text.substring(0, 2) + StringDecoder.decryptString(new byte[]{},89) + text.substring(2);
        }

        return text;
    }

    @Override
    public void initViews() {


        // The layout must be inflated before the holder and the lookups below can find their
        // views.
        this.initLayout();
        // 初始化视图持有者配置
        NativeAdHolder.Builder nativeOptions = new NativeAdHolder.Builder(rootView);
        nativeOptions.setTitleId(R.id.dx2);
        nativeOptions.setLogoId(R.id.n_h);
        // The call-to-action id is the id buttonRow receives below, and the logo id is the same
        // view used as contentFrame.
        nativeOptions.setCallToActionId(R.id.t0a);
        nativeOptions.setAdChoicesId(R.id.title_text);
        nativeOptions.setDescId(R.id.rul);
        builder = nativeOptions;

        closeView = (ImageView) findViewById(R.id.close_view);
        // Built here but attached later, under contentFrame, by setMediaView or setLogo.
        buttonRow = new LinearLayout(getContext());
        titleView = (TextView) findViewById(R.id.title_text);
        contentFrame = (AspectRatioFrameLayout) findViewById(R.id.n_h);
        descriptionView = (TextView) findViewById(R.id.rul);

        // 获取广告按钮
        TextView adButton = (TextView) findViewById(R.id.dx2);
        this.actionButton = adButton;
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.t0a);


        // 设置点击区域
        views.add(rootView); // 根视图
        views.add(contentFrame);
        views.add(adButton); // 按钮

        // 设置描述文本
        String description = !TextUtils.isEmpty(nativeAdInfo.getDesc()) ? nativeAdInfo.getDesc() : "";
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
        } else {
            // INVISIBLE rather than GONE keeps the description's space, so the layout does not
            // shift when the ad has no description.
            descriptionView.setVisibility(View.INVISIBLE);
        }

        // 设置按钮文本：如果配置了按钮文本则使用格式化的，否则使用默认文本
        String buttonText = nativeAdInfo.getButtonText();
        // Both branches go through formatButtonText, so the fallback label gets the same
        // four-character formatting in mode 16.
        String resultBtnTxt = !TextUtils.isEmpty(buttonText)
                ? formatButtonText(buttonText)
                : formatButtonText(StringDecryptor.decryptString(new byte[]{},40));
        adButton.setText(resultBtnTxt);

        // 设置标题文本
        if (titleView != null) {
            String title = !TextUtils.isEmpty(nativeAdInfo.getTitle()) ? nativeAdInfo.getTitle() : StringDecryptor.decryptString(new byte[]{},14);
            titleView.setText(title);
            views.add(titleView);
        }

        // 设置按钮点击监听器
        this.bindListeners(adButton);

        // 初始化时隐藏关闭按钮，根据配置延迟显示
        closeView.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置广告素材视图
     *
     * @param bigView 大型视图容器
     */
    @Override
    public void setMediaView(View bigView) {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // The frame's ratio is fixed at 1.6 no matter what size the media has.
        float bigAspectRatio = 1.6f;


        contentFrame.setAspectRatio(bigAspectRatio);
        AppLog2.logMessage(StringDecoder.decryptString(new byte[]{},161), StringDecoder.decryptString(new byte[]{},207) + bigAspectRatio);

        // Background image and mask go in first, so the media view and then the button row are
        // drawn above them.
        setupBackground(contentFrame, nativeAdInfo.getBigBitmap());


        // A ConstraintLayout media view keeps its own layout params; any other view is stretched
        // to fill the frame and centered.
        if (bigView instanceof ConstraintLayout){
            contentFrame.addView(bigView);
        } else {
            contentFrame.addView(bigView, layoutParams);
        }


        FrameLayout.LayoutParams buParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // 添加按钮行（包含 Logo 和 AdChoices）到根容器
        contentFrame.addView(buttonRow, buParams);

        // 添加品牌相关视图（Logo和AdChoices）到按钮行
        addBrandingViews(buttonRow);
    }

    /**
     * 初始化背景图片（如果存在）
     */
    public final void setupBackground(AspectRatioFrameLayout contentFrame, Bitmap bigBitmapFromAd) {
        // With a ready bitmap the image shows at once; otherwise a placeholder ImageView is added
        // and filled when the URL finishes loading, and with no URL only a background color is
        // set. In both image cases the mask drawable is stretched over the whole frame above the
        // image.
        if (bigBitmapFromAd != null) {
            // 直接使用广告返回的大图数据进行展示
            ImageView ivResult = createImageView(getContext(), bigBitmapFromAd);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            contentFrame.addView(ivResult, imageParams);

            // 添加蒙版
            ImageView maskView = new ImageView(getContext());
            maskView.setImageResource(R.drawable.nm0);
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            contentFrame.addView(maskView, maskParams);
        } else {
            String imageUrl = getImageUrl(); // 使用 imageUrl 加载
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView bg = createImageView(getContext(), null);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                contentFrame.addView(bg, imageParams);

                // 添加蒙版
                ImageView maskView = new ImageView(getContext());
                maskView.setImageResource(R.drawable.nm0);
                FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                contentFrame.addView(maskView, maskParams);

                loadImage(imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap loadedImage) {
                        // Results that arrive when adConfig is null are logged and ignored, so the
                        // view is not updated.
                        if (adConfig == null) {
                            AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{},194), StringDecryptor.decryptString(new byte[]{},162));
                            return;
                        }
                        if (loadedImage == null) {
                            AppLog2.logMessage(StringDecoder.decryptString(new byte[]{},144), StringDecryptor.decryptString(new byte[]{},49));
                            // A load that reports success but returns no bitmap gets a plain
                            // background color, the same as a failed load.
                            contentFrame.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{},253)));
                            return;
                        }
                        AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{},51), StringDecoder.decryptString(new byte[]{},248));

                        // 保存加载的 Bitmap，便于关闭时释放
                        bitmap = loadedImage;
                        bg.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String reason) {
                        if (adConfig == null) {
                            AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{},11), StringDecoder.decryptString(new byte[]{},130));
                            return;
                        }
                        AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{},197), StringDecryptor.decryptString(new byte[]{},94) + reason);
                        // 设置为失败时的默认背景色
                        contentFrame.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{},100)));
                    }
                });
            } else {
                // 图片地址为空时设置默认背景色
                contentFrame.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{},55)));
            }
        }

        AppLog2.logMessage(StringDecoder.decryptString(new byte[]{},156), StringDecoder.decryptString(new byte[]{},67));
    }

    @Override
    public void renderItem(AdListener adConfig, String ad_logo_url) {
        super.renderItem(adConfig, ad_logo_url);
        // The delay is taken from the config set by the super call; a value of zero or less shows
        // the close button at once.
        int delay = getDisplayDelay(this.adConfig);
        if (delay > 0) {
            // 延迟显示关闭按钮
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(VISIBLE);
                }
            }, delay);
        } else {
            closeView.setVisibility(VISIBLE);
        }


        View transitionsContainer = rootView.findViewById(R.id.btn_layout);

        // 为按钮区域创建两个循环播放的属性动画
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(transitionsContainer,
                StringDecryptor.decryptString(new byte[]{},168),
                1f, 0.8f, 1f);
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(transitionsContainer,
                StringDecryptor.decryptString(new byte[]{},206),
                1f, 0.8f, 1f);

        firstAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        secondAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.play(firstAnimator).with(secondAnimator);
        this.animator = animatorSet;
        animatorSet.start();
    }

    /**
     * Always returns true, after making this view fill its parent and center it.
     */
    @Override
    public boolean isReady() {
        // 将布局参数设置为填充父项的大小
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }
}
