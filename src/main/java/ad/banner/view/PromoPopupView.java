/*
 * Builds a promotional popup on top of NativeAdView, filled from a NativeAdInfo. initViews
 * inflates one of two layouts, chosen by the horizontal margin from PromoManager, and maps its
 * views into a NativeAdHolder.Builder. It fills them with text and the host app's own details.
 * Image content arrives later through setLogo (a bitmap) or setMediaView (a view). Each places it
 * in imageFrame with buttonRow overlaid in the bottom-right corner. A four-second CountDownTimer
 * built in initViews is started by renderItem and closes the popup when it finishes, while onClose
 * cancels it first. All fields are filled by initViews, so it must run before the other methods
 * touch them.
 */
package ad.banner.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pulseview.PulseLoadingView;
import com.view.AspectRatioFrameLayout;
import com.xd.nccyc.vivo.R;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.config.remote2.PromoManager;
import app.image.loader.ImageLoader.ImageCallback;
import ad.sdk.util.thread.AppLog2;
import ad.data.AdConfig2;
import ad.sdk.adapter.data.AdListener;
import ad.sdk.adapter.nativead.NativeAdHolder;
import ad.sdk.adapter.nativead.NativeAdInfo;
import ad.nativeview.callback.NativeAdView;

public class PromoPopupView extends NativeAdView {
    /**
     * Inflated layout root; it is attached to this view at the end of initViews only when
     * nativeAdInfo is non-null.
     */
    public ViewGroup contentView;
    /**
     * Close control whose text the countdown updates each tick and which makes it visible; tapping
     * it closes the popup.
     */
    public TextView closeButton;
    /**
     * Holds the image or media view, an optional border overlay and buttonRow on top; its ratio
     * mode depends on the PromoManager margin.
     */
    public AspectRatioFrameLayout imageFrame;
    /**
     * Built in code rather than inflated, and given id t0a so the builder's call-to-action id
     * resolves to it; addBrandingViews fills it.
     */
    public LinearLayout buttonRow;
    /**
     * Four-second timer ticking every 100 ms, created in initViews and started in renderItem.
     */
    public CountDownTimer countDownTimer;

    public PromoPopupView(Context context, NativeAdInfo info) {
        super(context,info);
    }

    /**
     * Called from initViews with the PulseLoadingView; its label is the view handed to
     * bindDownloadButton.
     */
    public final void setupListeners(PulseLoadingView downloadBar) {
        // Consume clicks on the popup itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onClose cancels the countdown before the base close runs.
                PromoPopupView.this.onClose();
            }
        });
        bindDownloadButton(downloadBar.getLabel());
    }

    @Override
    public void setLogo(Bitmap bitmap) {
        // Without a bitmap nothing is added. The view reports an error through adConfig when its
        // code is not -1, otherwise requests a new popup for the slot, and then marks itself not
        // ready.
        if (bitmap == null) {
            AppLog2.logMessage(StringDecoder.decryptString(new byte[0], 155), StringDecryptor.decryptString(new byte[0], 143));
            if (adConfig.getCode() != -1) {
                adConfig.reportError(StringDecryptor.decryptString(new byte[0], 49), "");
            } else {
                AdConfig2.request(adConfig.getSlot(StringDecoder.decryptString(new byte[0], 193)), AdConfig2.AdConstants.TYPE_POPUP, adConfig.getLoadType());
            }
            ready = false;
            return;
        }
        ImageView logoView = new ImageView(getContext());
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoView.setImageBitmap(bitmap);
        logoView.setId(R.id.n72);
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        logoParams.gravity = Gravity.CENTER;
        // Small bitmaps are shown at their own pixel size instead of filling the frame, e.g.
        // 120x300 gives 120x300 params centred, while 400x300 keeps MATCH_PARENT.
        if (((float) bmpWidth) < 150.0f || ((float) bmpHeight) < 150.0f) {
            logoParams.width = bmpWidth;
            logoParams.height = bmpHeight;
        }
        // Only landscape bitmaps change the frame ratio, e.g. 600x300 sets 2.0; square or portrait
        // ones keep the current ratio.
        if (bmpWidth > bmpHeight) {
            imageFrame.setAspectRatio((((float) bmpWidth) * 1.0f) / ((float) bmpHeight));
        }
        imageFrame.addView(logoView, logoParams);
        FrameLayout.LayoutParams buttonWrapParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonWrapParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added after the logo so the row draws above it in the bottom-right corner.
        imageFrame.addView(buttonRow, buttonWrapParams);
        addBrandingViews(buttonRow);
    }

    /**
     * With a bitmap the image shows at once; otherwise an empty ImageView is filled asynchronously
     * from getImageUrl. In both cases the nm0 border is stacked on top, stretched FIT_XY. A null
     * bitmap with an empty URL adds nothing.
     */
    public final void fillImageFrame(AspectRatioFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            container.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView borderView = new ImageView(getContext());
            borderView.setScaleType(ImageView.ScaleType.FIT_XY);
            borderView.setImageResource(R.drawable.nm0);
            container.addView(borderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView targetImageView = createImageView(getContext(), null);
                container.addView(targetImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView borderView = new ImageView(getContext());
                borderView.setScaleType(ImageView.ScaleType.FIT_XY);
                borderView.setImageResource(R.drawable.nm0);
                container.addView(borderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new ImageCallback() {
                    @Override
                    public void onBitmapLoaded(String requestedUrl, Bitmap loadedBitmap) {
                        // The loaded bitmap is applied only when adConfig is still set and the
                        // bitmap is non-null; the other outcomes only log.
                        if (PromoPopupView.this.adConfig == null) {
                            AppLog2.logDebug(StringDecryptor.decryptString(new byte[0], 76), StringDecryptor.decryptString(new byte[0], 77));
                        } else if (loadedBitmap == null) {
                            AppLog2.logMessage(StringDecryptor.decryptString(new byte[0], 85), StringDecryptor.decryptString(new byte[0], 225));
                        } else {
                            AppLog2.logMessage(StringDecoder.decryptString(new byte[0], 186), StringDecoder.decryptString(new byte[0], 0));
                            // targetImageView is the same view already placed beneath the border,
                            // so the border stays on top after loading.
                            targetImageView.setImageBitmap(loadedBitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(String requestedUrl, String errorReason) {
                        AppLog2.logMessage(StringDecoder.decryptString(new byte[0], 231), StringDecryptor.decryptString(new byte[0], 62) + errorReason);
                    }
                });
            }
        }
        AppLog2.logMessage(StringDecryptor.decryptString(new byte[0], 74), StringDecoder.decryptString(new byte[0], 218));
    }

    @Override
    public void onClose() {
        if (this.countDownTimer != null) {
            // Cancelling stops onFinish from calling onClose a second time after a manual close.
            this.countDownTimer.cancel();
        }
        super.onClose();
    }

    @Override
    public String getRenderType() {
        return StringDecoder.decryptString(new byte[0], 220);
    }

    @Override
    public void initViews() {
        // A margin of 0 selects layout yzu and ratio mode 0; any other value selects e8w and ratio
        // mode 1.
        int margin = PromoManager.getInstance().getMarginX();
        if (margin == 0) {
            this.contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.yzu, null);
        } else {
            this.contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.e8w, null);
        }

        TextView titleTextView = (TextView) this.contentView.findViewById(R.id.title_text);
        this.closeButton = (TextView) this.contentView.findViewById(R.id.close_view);
        this.imageFrame = (AspectRatioFrameLayout) this.contentView.findViewById(R.id.n_h);
        TextView descriptionTextView = (TextView) this.contentView.findViewById(R.id.rul);
        PulseLoadingView animView = (PulseLoadingView) this.contentView.findViewById(R.id.dbn);
        // The download bar's label is given id dx2 so that the builder's title id points at it.
        animView.getLabel().setId(R.id.dx2);
        this.buttonRow = new LinearLayout(getContext());
        this.buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        this.buttonRow.setId(R.id.t0a);

        // Mapping: title to the download bar label, ad choices to the title text, description to
        // rul, logo to imageFrame, call to action to buttonRow.
        NativeAdHolder.Builder admobBuilder = new NativeAdHolder.Builder(this.contentView);
        admobBuilder.setTitleId(R.id.dx2);
        admobBuilder.setAdChoicesId(R.id.title_text);
        admobBuilder.setDescId(R.id.rul);
        admobBuilder.setLogoId(R.id.n_h);
        admobBuilder.setCallToActionId(R.id.t0a);
        this.builder = admobBuilder;

        if (margin == 0) {
            this.imageFrame.setRatioMode(0);
        } else {
            this.imageFrame.setRatioMode(1);
        }

        // Shows the remaining seconds on the close button and closes the popup when done
        this.countDownTimer = new CountDownTimer(4000L, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division plus one gives the shown number, e.g. 3950 ms gives second 3
                // and shows 4, and 250 ms shows 1; a tick at exactly 4000 ms gives 4 and is
                // skipped.
                long second = millisUntilFinished / 1000;
                if (PromoPopupView.this.closeButton != null && second < 4) {
                    PromoPopupView.this.closeButton.setVisibility(View.VISIBLE);
                    PromoPopupView.this.closeButton.setText(StringDecryptor.decryptString(new byte[0], 53) + (second + 1) + StringDecryptor.decryptString(new byte[0], 34));
                }
            }

            @Override
            public void onFinish() {
                // Closing when the time runs out goes through onClose, which cancels this
                // already-finished timer harmlessly.
                PromoPopupView.this.onClose();
            }
        };

        // The ebf view is whitened and stripped of padding and margins, then registered in views
        // along with imageFrame and animView later.
        View root = this.contentView.findViewById(R.id.ebf);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(0, 0, 0, 0);
        // The cast requires ebf's parent in both layouts to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        root.setLayoutParams(params);
        this.views.add(root);

        // Without nativeAdInfo no text is filled, no listeners are set and contentView is never
        // added to this view.
        if (this.nativeAdInfo != null) {
            String description;
            String callToAction;
            if (animView != null) {
                animView.setBackdropColor(Color.parseColor(StringDecryptor.decryptString(new byte[0], 40)));
                animView.setRingColor(Color.parseColor(StringDecryptor.decryptString(new byte[0], 65)));
            }
            if (!TextUtils.isEmpty(this.nativeAdInfo.getDesc())) {
                description = this.nativeAdInfo.getDesc();
            } else {
                description = "";
            }

            String title;
            if (!TextUtils.isEmpty(this.nativeAdInfo.getTitle())) {
                title = this.nativeAdInfo.getTitle();
            } else {
                title = StringDecoder.decryptString(new byte[0], 62);
            }

            if (!TextUtils.isEmpty(this.nativeAdInfo.getButtonText())) {
                callToAction = this.nativeAdInfo.getButtonText();
            } else {
                callToAction = StringDecoder.decryptString(new byte[0], 167);
            }

            if (titleTextView != null && !TextUtils.isEmpty(title)) {
                titleTextView.setText(title);
            }

            // The description view is shown when either text exists, falling back to the title,
            // e.g. empty description and title "X" shows "X" in both views.
            if (!(TextUtils.isEmpty(description) && TextUtils.isEmpty(title))) {
                if (TextUtils.isEmpty(description)) {
                    description = title;
                }
                descriptionTextView.setVisibility(View.VISIBLE);
                descriptionTextView.setText(description);
            }

            this.views.add(this.imageFrame);
            this.views.add(animView);
            animView.getLabel().setText(callToAction);
            // fillAppInfo and setupListeners run after the text is set and before contentView is
            // attached.
            fillAppInfo();
            setupListeners(animView);
            AppLog2.logMessage(StringDecoder.decryptString(new byte[0], 138), StringDecoder.decryptString(new byte[0], 100));
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(this.contentView, contentParams);
        }
    }

    @Override
    public void setMediaView(View view) {
        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        viewParams.gravity = Gravity.CENTER;
        // Fixed 16:12 ratio (about 1.333) applied before any content is added.
        float ratio = 16.0f / 12.0f;
        this.imageFrame.setAspectRatio(ratio);
        AppLog2.logMessage(StringDecoder.decryptString(new byte[0], 82), StringDecryptor.decryptString(new byte[0], 253) + ratio);
        // With a null bitmap, the URL image and its border go in first, so the media view and then
        // buttonRow stack above them.
        fillImageFrame(this.imageFrame, null);
        this.imageFrame.addView(view, viewParams);
        FrameLayout.LayoutParams buttonWrapParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonWrapParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        this.imageFrame.addView(this.buttonRow, buttonWrapParams);
        addBrandingViews(this.buttonRow);
    }

    /**
     * Reads the host app's own package, not the advertised one, for its label, version name and
     * icon.
     */
    public final void fillAppInfo() {
        TextView appName = (TextView) this.contentView.findViewById(R.id.app_name);
        TextView appVersion = (TextView) this.contentView.findViewById(R.id.app_version);
        ImageView appIcon = (ImageView) this.contentView.findViewById(R.id.app_icon);
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            // getString assumes the label is a string resource id. On NameNotFoundException the
            // trace is printed and the three views keep their layout contents.
            appName.setText(getContext().getResources().getString(packageInfo.applicationInfo.labelRes));
            appVersion.setText(packageInfo.versionName);
            appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void renderItem(AdListener listener, String networkName) {
        // The countdown starts only after the base render, so the four seconds run from rendering
        // rather than from initViews.
        super.renderItem(listener, networkName);
        if (this.countDownTimer != null) {
            this.countDownTimer.start();
        }
    }

    @Override
    public boolean isReady() {
        // Makes this view fill its parent centred and reports true whatever the ready field holds.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootParams.gravity = Gravity.CENTER;
        setLayoutParams(rootParams);
        return true;
    }
}
