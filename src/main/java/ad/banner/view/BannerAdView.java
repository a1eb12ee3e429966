/*
 * Builds a horizontal banner ad. It inflates a layout anchored to the bottom and gives it a 16:9
 * media area, which gets a background image or colour, a mask overlay, and then the ad's logo or
 * media view on top. initViews sets the texts, the click regions, close handling and the
 * download-status listener, and stores the NativeAdHolder builder. setLogo or setMediaView then
 * fills the media area, and renderItem starts a looping animation on the download button. The
 * background bitmap is kept in blurredBitmap and recycled in onClose, and isReady sizes the whole
 * view to full width and baseWidthDp high.
 */
package ad.banner.view;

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

import androidx.annotation.NonNull;

import com.view.AspectRatioFrameLayout;
import com.xd.nccyc.vivo.R;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.image.loader.ImageLoader;
import app.message.dispatch.DensityUtils2;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.adapter.data.AdListener;
import ad.sdk.adapter.nativead.AdClickType;
import ad.sdk.adapter.nativead.NativeAdHolder;
import ad.sdk.adapter.nativead.NativeAdInfo;
import ad.nativeview.callback.NativeAdView;

/**
 * @Description: 横版banner样式
 */
public class BannerAdView extends NativeAdView {

    // 广告高度，单位dp
    public static int baseWidthDp = 100;
    /**
     * Root of the inflated layout; it is also handed to the NativeAdHolder builder.
     */
    public ViewGroup contentView;
    /**
     * Container for the background, the mask and then the logo or media view; its width is set in
     * initViews from baseWidthDp.
     */
    public AspectRatioFrameLayout mediaView;
    public RelativeLayout bottomBar;
    /**
     * Created in code rather than inflated, and given id t0a so the builder can register it as the
     * call-to-action view; branding views are appended to it later.
     */
    public LinearLayout actionRow;
    public TextView downloadButton;
    /**
     * Holds either the RGB_565 copy of the logo or the asynchronously loaded background image;
     * onClose recycles whichever one it holds at that moment.
     */
    public Bitmap blurredBitmap;

    static {
        // Runs the decoder once when the class loads and discards the result.
        StringDecoder.decryptString(new byte[]{}, 25);
    }

    public BannerAdView(@NonNull Context context, NativeAdInfo adinfo) {
        super(context, adinfo);
    }

    @Override
    public void initViews() {
        // Inflating with a null parent ignores the layout root's own params, so the params built
        // on the next lines decide the size.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.qkf, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Bottom gravity pins the inflated content to the bottom edge of this FrameLayout.
        params.gravity = Gravity.BOTTOM;
        addView(contentView, params);
        // These lookups search this view's children, so they only find anything after contentView
        // has been added above.
        bottomBar = findViewById(R.id.ebf);
        downloadButton = findViewById(R.id.dx2);
        TextView titleText = findViewById(R.id.title_text);
        TextView descText = findViewById(R.id.rul);
        mediaView = findViewById(R.id.n_h);
        ImageView closeView = findViewById(R.id.close_view);

        actionRow = new LinearLayout(getContext());
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        actionRow.setId(R.id.t0a);
        // Wrap-content and aligned to the bottom right of bottomBar, so branding views added later
        // grow leftwards from that corner.
        RelativeLayout.LayoutParams actionRowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionRowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionRowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.addView(actionRow, actionRowParams);

        NativeAdHolder.Builder builder = new NativeAdHolder.Builder(contentView);
        builder.setTitleId(R.id.dx2);
        builder.setLogoId(R.id.n_h);
        builder.setCallToActionId(R.id.t0a);
        builder.setAdChoicesId(R.id.title_text);
        builder.setDescId(R.id.rul);
        // Kept on the inherited builder field; the roles are assigned by these ids exactly as
        // written.
        this.builder = builder;

        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        //16：9宽高比
        layoutParams.width = DensityUtils2.DensityUtil2.dipToPx(getContext(), baseWidthDp) * 16 / 9;
        mediaView.setLayoutParams(layoutParams);

        // 添加到点击区域列表
        views.add(bottomBar);
        views.add(mediaView);
        views.add(downloadButton);
        views.add(titleText);

        String desc = "";
        if (!TextUtils.isEmpty(nativeAdInfo.getDesc())) {
            desc = nativeAdInfo.getDesc();
        }
        if (!TextUtils.isEmpty(desc)) {
            descText.setText(desc);
        } else {
            // INVISIBLE rather than GONE keeps the description's space, so the layout does not
            // shift when the ad has no description.
            descText.setVisibility(INVISIBLE);
        }
        String buttonText = nativeAdInfo.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            downloadButton.setText(buttonText);
        }else {
            // Fallback label used only when the ad supplies no button text.
            downloadButton.setText(StringDecryptor.decryptString(new byte[]{}, 249));
        }
        // Decoded default title, replaced only when the ad has a non-empty title.
        String title = StringDecoder.decryptString(new byte[]{}, 81);
        if (!TextUtils.isEmpty(nativeAdInfo.getTitle())) {
            title = nativeAdInfo.getTitle();
        }
        titleText.setText(title);
        // An empty listener still makes the root clickable, so taps outside the registered regions
        // are consumed and do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerAdView.this.onClose();
            }
        });
        bindDownloadButton(downloadButton);
    }


    @Override
    public void bindDownloadButton(final TextView button) {
        // Every status callback changes the label only when the ad supplied button text, so a
        // button showing the fallback label keeps it; progress updates are ignored.
        nativeAdInfo.setDownloadListener( new AdClickType.DownloadListener2() {

            @Override
            public void downloadActive(int percent) {
            }

            @Override
            public void downloadFailed(int percent, String fileName) {
                // A failed download restores the ad's own button text.
                if (!TextUtils.isEmpty(nativeAdInfo.getButtonText())) {
                    if (button != null) {
                        button.setText(nativeAdInfo.getButtonText());
                    }
                }
            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(nativeAdInfo.getButtonText())) {
                    if (button != null) {
                        button.setText(StringDecoder.decryptString(new byte[]{}, 187));
                    }
                }
            }

            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(nativeAdInfo.getButtonText())) {
                    if (button != null) {
                        button.setText(StringDecryptor.decryptString(new byte[]{}, 34));
                    }
                }
            }

        });
    }


    @Override
    public void setLogo(Bitmap logo) {
        ImageView logoView = new ImageView(getContext());
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoView.setImageBitmap(logo);
        logoView.setId(R.id.n72);
        // Calling getWidth requires a non-null logo.
        int minWidth = logo.getWidth();
        int minHeight = logo.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // 判断 当minWidth==minHeight 且小于150时以原始宽高展示
        if (minWidth == minHeight && (minWidth < 150.0F || minHeight < 150.0F)) {
            params.width = minWidth;
            params.height = minHeight;
        }

        // 使用logo填充背景
        blurredBitmap = logo.copy(Bitmap.Config.RGB_565, true);
        // The background is added before the logo because FrameLayout draws children in add order,
        // so the logo ends up on top.
        fillBackground(mediaView, blurredBitmap);
        //logo
        mediaView.addView(logoView, params);
        addBrandingViews(actionRow);
    }


    /**
     * 用图片填充背景并覆盖遮罩，图片为空时按图片地址加载
     */
    public final void fillBackground(final FrameLayout layout, Bitmap blurredBitmap) {
        // There are three paths: a bitmap is drawn at once, an image URL gets an empty view that
        // is filled asynchronously, or else a solid colour is used. In the first two paths the
        // mask is added after the image so that it overlays it.
        if (blurredBitmap != null) {
            ImageView blurredView = createImageView(getContext(), blurredBitmap);
            layout.addView(blurredView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.nm0);
            layout.addView(maskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView blurredView = createImageView(getContext(), null);
                layout.addView(blurredView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.nm0);
                layout.addView(maskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                //加载图片
                loadImage(imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String imagedesc, Bitmap bitmap) {
                        // With no inherited adConfig the callback only logs and leaves the
                        // placeholder view empty.
                        if (adConfig == null) {
                            AppLog2.logDebug(StringDecoder.decryptString(new byte[]{}, 231), StringDecoder.decryptString(new byte[]{}, 184));
                            return;
                        }
                        if (bitmap == null) {
                            AppLog2.logMessage(StringDecoder.decryptString(new byte[]{}, 101), StringDecoder.decryptString(new byte[]{}, 190));
                            // 加载图片失败，背景色填充，防止图片加载不成功
                            layout.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 119)));
                            return;
                        }
                        AppLog2.logMessage(StringDecoder.decryptString(new byte[]{}, 167), StringDecryptor.decryptString(new byte[]{}, 146));
                        // The loaded image replaces the field so that onClose recycles it.
                        BannerAdView.this.blurredBitmap = bitmap;
                        blurredView.setImageBitmap(BannerAdView.this.blurredBitmap);
                    }

                    @Override
                    public void onLoadFailed(String imageUrl, String errorMsg) {
                        if (adConfig == null) {
                            AppLog2.logDebug(StringDecoder.decryptString(new byte[]{}, 100), StringDecryptor.decryptString(new byte[]{}, 79));
                            return;
                        }
                        AppLog2.logMessage(StringDecoder.decryptString(new byte[]{}, 176), StringDecoder.decryptString(new byte[]{}, 212) + errorMsg);
                        // 加载图片失败，背景色填充，防止图片加载不成功
                        layout.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 57)));
                    }
                });
            } else {
                // icon为空且无背景图，背景色填充，防止图片加载不成功
                layout.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 236)));
            }
        }
        // This log runs on every path, before any asynchronous load has finished.
        AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 107), StringDecoder.decryptString(new byte[]{}, 26));
    }

    @Override
    public void onClose() {
        // The base close runs first; the isRecycled check then prevents a second recycle, and
        // nulling the field stops later use of the freed bitmap.
        super.onClose();
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }

    @Override
    public String getRenderType() {
        return StringDecoder.decryptString(new byte[]{}, 77);
    }

    @Override
    public void setMediaView(View mediaView) {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // this.mediaView is the container, while the parameter is the ad's own view; a null big
        // bitmap falls through to the URL or colour path.
        fillBackground(this.mediaView, nativeAdInfo.getBigBitmap());
        // Added after the background, so it draws above the background and the mask.
        this.mediaView.addView(mediaView, params);
        addBrandingViews(actionRow);
    }

    @Override
    public void renderItem(AdListener adConfig, String desc) {
        super.renderItem(adConfig, desc);

        AnimatorSet animatorSet = new AnimatorSet();
        animator = animatorSet;
        // Thirteen keyframes swing the value to +15 and -15 three times within each 1000 ms cycle,
        // returning to 0 at the end so that repeats join smoothly.
        float[] floats = new float[]{0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0};
        ObjectAnimator sc = ObjectAnimator.ofFloat(downloadButton, StringDecryptor.decryptString(new byte[]{}, 26), floats);
        // A repeat count of -1 repeats forever; the set is stored on the inherited animator field.
        sc.setRepeatCount(-1);
        // A duration set on the AnimatorSet overrides the duration of its child animations.
        animatorSet.setDuration(1000 * 1);
        animatorSet.play(sc);
        animatorSet.start();
    }

    @Override
    public boolean isReady() {
        // 宽度铺满，高度为 baseWidthDp
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils2.DensityUtil2.dipToPx(getContext(), baseWidthDp));
        setLayoutParams(params);
        // These layout params are applied on every call, and the view always reports itself ready.
        return true;
    }

}
