/*
 * Shows a native ad as a full-screen splash: the ad's image fills the view, the title sits in a
 * bar at the bottom with the branding, and a ">>" text at the top end skips the ad. The ids set on
 * these views are registered with a NativeAdHolder.Builder. From attach, a posted runnable calls
 * onClose after DISPLAY_MILLIS, unless the view is detached first, which cancels it.
 */
package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.nccyc.vivo.R;

import ad.nativeview.callback.NativeAdView;
import ad.sdk.adapter.nativead.NativeAdHolder;
import ad.sdk.adapter.nativead.NativeAdInfo;

/**
 * A native ad shown as a full-screen splash: its image over the whole view, its title and a bar
 * for its branding below, and a skip mark that closes it; it closes by itself after
 * {@link #DISPLAY_MILLIS}.
 */
public class SplashAdView2 extends NativeAdView {
    /**
     * Milliseconds from attach to the automatic close.
     */
    public static final long DISPLAY_MILLIS = 5000;

    public FrameLayout imageLayout;
    public TextView titleView;
    public LinearLayout bottomBar;
    public TextView skipView;

    public SplashAdView2(Context context, NativeAdInfo nativeAdInfo) {
        super(context, nativeAdInfo);
    }

    @Override
    public void initViews() {
        setBackgroundColor(Color.WHITE);
        imageLayout = new FrameLayout(getContext());
        imageLayout.setId(R.id.n_h);
        // The image frame fills the whole view. The bar and the skip text are added after it, so
        // they are drawn over the image.
        addView(imageLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = new TextView(getContext());
        titleView.setId(R.id.dx2);
        titleView.setText(nativeAdInfo.getTitle());
        bottomBar = new LinearLayout(getContext());
        bottomBar.setId(R.id.t0a);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        // The title is placed inside the bottom bar, so the title id and the call-to-action id
        // registered below both resolve within that bar.
        bottomBar.addView(titleView);
        addView(bottomBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        skipView = new TextView(getContext());
        skipView.setId(R.id.close_view);
        skipView.setText(">>");
        skipView.setOnClickListener(v -> onClose());
        // The skip text is placed at the top-end corner. A tap on it closes the ad through the
        // same onClose the timer uses.
        addView(skipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        NativeAdHolder.Builder builder = new NativeAdHolder.Builder(this);
        builder.setTitleId(R.id.dx2);
        builder.setLogoId(R.id.n_h);
        builder.setCallToActionId(R.id.t0a);
        // Stored in the inherited builder field, replacing any earlier builder.
        this.builder = builder;
        addBrandingViews(bottomBar);
        views.add(imageLayout);
        // Both the image frame and the bar go into the inherited views list; the skip text does
        // not.
        views.add(bottomBar);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posts the automatic close. It is removed in onDetachedFromWindow, so a splash detached
        // before five seconds never closes itself later.
        postDelayed(closer, DISPLAY_MILLIS);
    }

    @Override
    public void onDetachedFromWindow() {
        removeCallbacks(closer);
        super.onDetachedFromWindow();
    }

    /**
     * The method reference is created once, at construction. removeCallbacks needs this same
     * instance to find the posted close.
     */
    private final Runnable closer = this::onClose;

    @Override
    public void setLogo(Bitmap bitmap) {
        ImageView imageView = createImageView(getContext(), bitmap);
        // CENTER_CROP fills the frame while keeping the image's aspect ratio, cropping whatever
        // overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLayout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaView(View view) {
        // The media view also fills the frame and is drawn over any image added earlier by
        // setLogo.
        imageLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getRenderType() {
        return nativeAdInfo == null ? "" : nativeAdInfo.getRenderType();
    }
}
