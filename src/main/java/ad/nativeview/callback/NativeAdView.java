/*
 * Renders one native ad into this view and hands the finished view to a listener or to the shared
 * ad manager. renderAd picks a content source in a fixed order: a ready-made media view, then a
 * bitmap already cached on the ad info, then an image URL that is loaded asynchronously. Paths
 * that finish without rendering only set the inherited ready flag, so a later renderTitle call can
 * bind and render. The view also offers helpers that track download progress on a button, add
 * source and logo branding views, and build image views.
 */
package ad.nativeview.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xd.nccyc.vivo.R;

import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.message.dispatch.DensityUtils2;
import app.image.loader.ImageLoader;
import ad.sdk.util.thread.AppLog2;
import ad.data.AdConfig2;
import ad.sdk.adapter.data.AdListener;
import ad.data.AdManager;
import ad.sdk.adapter.nativead.AdClickType;
import ad.sdk.adapter.nativead.NativeAdHolder;
import ad.sdk.adapter.nativead.NativeAdInfo;

public abstract class NativeAdView extends BaseNativeAdView {
    public NativeAdView(@NonNull Context context, NativeAdInfo nativeAdInfo) {
        this(context, null, nativeAdInfo);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdInfo nativeAdInfo) {
        this(context, attrs, 0, nativeAdInfo);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdInfo nativeAdInfo) {
        super(context, attrs, defStyleAttr, nativeAdInfo);
        // When this returns true, rendering starts inside the constructor with a null listener, so
        // renderItem later falls back to AdManager.instance().attachView.
        if (shouldRenderImmediately()) {
            renderAd(null);
        }
    }

    @Override
    public void renderAd(final AdListener listener) {
        View mediaView = nativeAdInfo.getMediaView();
        if (mediaView != null) {
            // A View can have only one parent, and adding it while still attached elsewhere
            // throws, so it is detached first.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            // Returns without calling renderItem. Setting ready lets a later renderTitle call do
            // the binding and rendering.
            ready = true;
            setMediaView(mediaView);
            return;
        }

        // The URL is read before the cached-bitmap check, but it is only used when no bitmap is
        // cached.
        String imgUrl = getImageUrl();
        // A bitmap stored by an earlier successful load (see onBitmapLoaded) makes this path skip
        // the network.
        if (nativeAdInfo.getBigBitmap() != null) {
            ready = true;
            setLogo(nativeAdInfo.getBigBitmap());
            return;
        }

        if (TextUtils.isEmpty(imgUrl)) {
            // An error code other than -1 is reported through adConfig. Otherwise the error is
            // routed through AdConfig2.handleError as an image error. The same split is used in
            // onLoadFailed.
            if (adConfig.getErrorCode() != -1) {
                adConfig.reportError(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 228),  "",  "");
            } else {
                AdConfig2.handleError(adConfig.getConfigString(StringDecryptor.decryptString(new byte[]{}, 122)), AdConfig2.AdConstants.ERROR_IMAGE, adConfig.getErrorMessage());
            }
            return;
        }
        loadImage(imgUrl, new ImageLoader.ImageCallback() {
            @Override
            public void onBitmapLoaded(String key, Bitmap bitmap) {
                // The callback can arrive after the load began, so adConfig is checked again
                // before use.
                if (adConfig == null) {
                    AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 239), StringDecryptor.decryptString(new byte[]{}, 65));
                    return;
                }

                if (bitmap == null) {
                    adConfig.reportError(StringDecoder.decode(new byte[]{}, 166) , StringDecryptor.decryptString(new byte[]{}, 133), "",  "");
                    return;
                }

                // A recycled bitmap can no longer be drawn, so it is rejected like a missing one.
                if (bitmap.isRecycled()) {
                    adConfig.reportError(StringDecryptor.decryptString(new byte[]{}, 248) , StringDecoder.decode(new byte[]{}, 98), "",  "");
                    return;
                }
                // Caching the bitmap on the ad info lets any later renderAd call take the bitmap
                // path instead of loading again.
                nativeAdInfo.setBigBitmap(bitmap);
                ready = true;
                setLogo(bitmap);
                if (builder != null) {
                    // The holder is bound before renderItem attaches the view.
                    bindHolder(builder.build());
                }
                renderItem(listener, getRenderType());
            }

            @Override
            public void onLoadFailed(String key, String error) {
                if (adConfig == null) {
                    AppLog2.logDebug(StringDecryptor.decryptString(new byte[]{}, 67), StringDecryptor.decryptString(new byte[]{}, 92));
                    return;
                }

                if (adConfig.getErrorCode() != -1) {
                    adConfig.reportError(StringDecryptor.decryptString(new byte[]{}, 74), error, "", "");
                } else {
                    AdConfig2.handleError(adConfig.getConfigString(StringDecryptor.decryptString(new byte[]{}, 34)), AdConfig2.AdConstants.ERROR_IMAGE, adConfig.getErrorMessage());
                }
            }
        });
    }

    public void bindDownloadButton(final TextView button) {
        // Replaces any download listener already set on the ad info; each callback ignores a null
        // button.
        nativeAdInfo.setDownloadListener(new AdClickType.DownloadListener2() {

            @Override
            public void downloadActive(int percent) {
                if (button != null) {
                    // Progress text is a fixed prefix, the raw percent value and a fixed suffix.
                    button.setText(StringDecryptor.decryptString(new byte[]{}, 194) + percent + StringDecoder.decode(new byte[]{}, 254));
                }
            }

            @Override
            public void downloadFinished() {
                if (button != null) {
                    button.setText(StringDecryptor.decryptString(new byte[]{}, 249));
                }
            }

            @Override
            public void downloadFailed(int percent, String fileName) {
                // On failure the ad's own button text is restored, but only when it is non-empty.
                // Otherwise the last progress text stays on the button.
                if (button != null && !TextUtils.isEmpty(nativeAdInfo.getButtonText())) {
                    button.setText(nativeAdInfo.getButtonText());
                }
            }

            @Override
            public void appInstalled() {
                if (button != null) {
                    button.setText(StringDecryptor.decryptString(new byte[]{}, 134));
                }
            }

        });
    }

    /**
     * Delegates to the shared default ImageLoader with this view's context; the result arrives
     * through the callback.
     */
    public void loadImage(String url, ImageLoader.ImageCallback callback) {
        ImageLoader.getDefault().loadImage(getContext(), url, callback);
    }

    @Override
    public void renderTitle(AdListener listener) {
        // Does nothing until one of the renderAd paths has set ready, so calling it earlier does
        // not render.
        if (ready) {
            if (builder != null) {
                bindHolder(builder.build());
            }
            renderItem(listener, getRenderType());
        }
    }

    /**
     * 返回第一张非空图片地址，没有时返回图标地址。
     */
    public String getImageUrl() {
        if (nativeAdInfo != null) {
            List<String> imageList = nativeAdInfo.getImageList();
            // Example: a list of "", "b" returns "b". An empty list, or one with only empty
            // entries, falls through to the icon URL, which may itself be null or empty.
            if (imageList != null && imageList.size() > 0) {
                for (String imageUrl : imageList) {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        return imageUrl;
                    }
                }
            }
            return nativeAdInfo.getIconUrl();
        }
        return null;
    }

    @Override
    public void bindHolder(NativeAdHolder nativeAdHolder) {
        // The two registrations run in separate try blocks, so a failure in the first one does not
        // stop the second.
        try {
            // The cast throws if the close view's layout params are not FrameLayout.LayoutParams;
            // that exception is caught and logged.
            nativeAdInfo.registerView(nativeAdHolder, views,
                    (FrameLayout.LayoutParams) nativeAdHolder.onClose().getLayoutParams());
        } catch (Exception e) {
            AppLog2.logThrowable(StringDecryptor.decryptString(new byte[]{}, 252), StringDecryptor.decryptString(new byte[]{}, 42), e);
        }

        try {
            // This call throws if the close view is not a ViewGroup, and that exception is caught
            // and logged too.
            nativeAdInfo.registerView((ViewGroup) nativeAdHolder.onClose(), views,
                    nativeAdHolder.onClose().getLayoutParams());
        } catch (Exception e) {
            AppLog2.logThrowable(StringDecryptor.decryptString(new byte[]{}, 240), StringDecryptor.decryptString(new byte[]{}, 247), e);
        }
    }

    public void addBrandingViews(LinearLayout linearLayout) {
        if (nativeAdInfo == null) {
            return;
        }

        // The source label is added only when the source text is non-empty. The logo below is
        // always added.
        if (!TextUtils.isEmpty(nativeAdInfo.getAdSource())) {
            TextView textView = new TextView(getContext());
            textView.setId(R.id.tv_source);
            textView.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 149)));
            textView.setText(nativeAdInfo.getAdSource());
            textView.setPadding(DensityUtils2.dp2px(getContext(), 5f), 0, DensityUtils2.dp2px(getContext(), 5f), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(10f);
            textView.setText(nativeAdInfo.getAdSource());
            linearLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        int logoHeight = 15;
        int logoHeightPx = DensityUtils2.dp2px(getContext(), logoHeight);
        int imageWidth;
        ImageView imageView = new ImageView(getContext());
        // The logo keeps its aspect ratio at the fixed height. Example: if dp2px gives 30 px for
        // 15 dp, a 60x20 logo becomes 60*30/20 = 90 px wide.
        if (nativeAdInfo.getAdLogo() != null) {
            int width = nativeAdInfo.getAdLogo().getWidth();
            int height = nativeAdInfo.getAdLogo().getHeight();
            imageWidth = width * logoHeightPx / height;
            imageView.setImageBitmap(nativeAdInfo.getAdLogo());
        } else {

            // Without an ad logo, a bundled drawable is shown at twice the logo height in width
            // (30 dp).
            imageWidth = DensityUtils2.dp2px(getContext(), logoHeight * 2f);
            int resId;
            resId = R.drawable.rtn;
            imageView.setImageResource(resId);
        }

        imageView.setId(R.id.cjd);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, DensityUtils2.dp2px(getContext(), (float) logoHeight));
        // The left margin is two thirds of the logo height, which is 10 dp.
        layoutParams.leftMargin = DensityUtils2.dp2px(getContext(), logoHeight * 2f / 3.0f);

        linearLayout.addView(imageView, layoutParams);
    }

    @Override
    public void renderItem(AdListener adListener, String renderType) {
        if (adConfig != null) {
            // prepare and reset run before the error code is read, so that check sees the state
            // they leave.
            adConfig.prepare();
            adConfig.reset();

            if (adConfig.getErrorCode() != -1) {
                // The arrays are read pairwise: exemptKeys[i] is compared, ignoring case, with the
                // config value stored under errorKeys[i]. Any single match skips applyDisplayMode.
                // Both arrays must keep the same length and order.
                String[] exemptKeys = {
                        StringDecryptor.decryptString(new byte[]{}, 57),
                        StringDecoder.decode(new byte[]{}, 119),
                        StringDecryptor.decryptString(new byte[]{}, 62),
                        StringDecoder.decode(new byte[]{}, 88)
                };
                String[] errorKeys = {
                        StringDecryptor.decryptString(new byte[]{}, 147),
                        StringDecoder.decode(new byte[]{}, 85),
                        StringDecryptor.decryptString(new byte[]{}, 198),
                        StringDecoder.decode(new byte[]{}, 252)
                };
                boolean isExempt = false;
                for (int i = 0; i < exemptKeys.length; i++) {
                    if (exemptKeys[i].equalsIgnoreCase(adConfig.getConfigString(errorKeys[i]))) {
                        isExempt = true;
                        break;
                    }
                }
                if (!isExempt) {
                    adConfig.applyDisplayMode();
                }
            } else {
                String errorKey = adConfig.getConfigString(StringDecryptor.decryptString(new byte[]{}, 167));
                AdConfig2.handleError(errorKey, AdConfig2.AdConstants.ERROR_RENDER, adConfig.getErrorMessage());
            }
        }

        // The view is attached whether or not config handling ran. A null listener sends it to the
        // shared AdManager instead, and any exception from either is logged, not thrown.
        try {
            if (adListener != null) {
                adListener.addADView(this, renderType);
            } else {
                AdManager.instance().attachView(this, renderType);
            }

        } catch (Exception e) {
            AppLog2.logThrowable(StringDecoder.decode(new byte[]{}, 214), StringDecryptor.decryptString(new byte[]{}, 50), e);
        }
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the view and crops overflow. A null bitmap gives a plain colored
        // background instead of an image.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder.decode(new byte[]{}, 153));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 195)));
        }

        return imageView;
    }

    public int getDisplayDelay(AdConfig2 adConfig) {
        int delayValue = adConfig.getDisplayDelayValue(StringDecoder.decode(new byte[]{}, 231));
        // Any negative configured value falls back to 1000, while zero and positive values pass
        // through unchanged.
        if (delayValue < 0) delayValue = 1000;
        return delayValue;
    }
}
