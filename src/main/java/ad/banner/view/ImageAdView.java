/*
 * Builds a native ad view for an image creative. initViews creates a root frame that holds an
 * aspect-ratio ad container and a horizontal button bar, registers their ids with a NativeAdHolder
 * builder, and applies an opacity read from configuration. isReady then lays those views out
 * inside root, adds branding, an optional animated border and a close button, and places the whole
 * view by looked-up x, y, width and height values. setLogo and setMediaView fill the ad container,
 * so they depend on initViews having run first.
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

import androidx.annotation.NonNull;

import com.view.AspectRatioFrameLayout;
import com.xd.nccyc.vivo.R;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.sdk.adapter.nativead.NativeAdHolder;
import ad.sdk.adapter.nativead.NativeAdInfo;
import ad.nativeview.callback.NativeAdView;
import app.message.dispatch.DensityUtils2.DensityUtil2;
import ad.sdk.util.thread.AppLog2;

import pl.droidsonroids.gif.GifImageView;

public class ImageAdView extends NativeAdView {

    public AspectRatioFrameLayout adWidget;
    public LinearLayout buttonBar;
    public FrameLayout root;
    /**
     * Read in isReady when deciding whether to add the animated border; it stays true unless
     * initViews finds a configured alpha below 0.5.
     */
    public boolean showGifBorder = true;

    public ImageAdView(@NonNull Context context, @NonNull NativeAdInfo adContent) {
        super(context, adContent);
    }

    @Override
    public void setLogo(Bitmap bitmap) {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageBitmap(bitmap);
        adWidget.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getRenderType() {
        return StringDecryptor.decryptString(new byte[]{}, 231);
    }

    @Override
    public void initViews() {
        root = new FrameLayout(getContext());
        adWidget = new AspectRatioFrameLayout(getContext());
        buttonBar = new LinearLayout(getContext());
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        // These are the ids the holder builder below is given for the logo and call-to-action
        // roles, so it locates the ad container and button bar through them.
        root.setId(R.id.ebf);
        adWidget.setId(R.id.n_h);
        buttonBar.setId(R.id.t0a);

        this.addView(root);

        views.add(root);

        NativeAdHolder.Builder builder = new NativeAdHolder.Builder(root);
        builder.setLogoId(R.id.n_h);
        builder.setCallToActionId(R.id.t0a);
        this.builder = builder;

        // The configured alpha is a percentage; a faint view gets no gif border.
        try {
            String alphaStr = StringLookup.getValue(StringDecoder.decryptString(new byte[]{}, 212));
            AppLog2.logDebug(StringDecoder.decryptString(new byte[]{}, 243), StringDecryptor.decryptString(new byte[]{}, 54) + alphaStr);
            if (alphaStr != null && !alphaStr.isEmpty()) {
                // Example: a value of "30" gives alpha 0.3, which turns the border off, and "0" is
                // treated as fully opaque. A non-numeric value throws NumberFormatException, which
                // is caught below and leaves both opacity and border unchanged.
                float alpha = Float.parseFloat(alphaStr) / 100f;
                if (alpha == 0f) {
                    alpha = 1.0f;
                }
                showGifBorder = alpha >= 0.5f;
                setAlpha(alpha);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMediaView(View view) {
        adWidget.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean isReady() {
        // Each looked-up value must parse as an int, and nothing in this method catches the
        // NumberFormatException thrown for a null or non-numeric value. The code below also needs
        // root and adWidget from initViews.
        int x = Integer.parseInt(StringLookup.getValue(StringDecoder.decryptString(new byte[]{}, 135)));
        int y = Integer.parseInt(StringLookup.getValue(StringDecryptor.decryptString(new byte[]{}, 11)));
        int width = Integer.parseInt(StringLookup.getValue(StringDecoder.decryptString(new byte[]{}, 192)));
        int height = Integer.parseInt(StringLookup.getValue(StringDecoder.decryptString(new byte[]{}, 207)));

        int margin = DensityUtil2.dpToPx(getContext(), 2f);
        int closeViewSize = DensityUtil2.dpToPx(getContext(), 15f);

        // The ad container is width pixels wide and six fifths as tall, so a width of 500 gives a
        // height of 600. It is centred with a 2dp margin on every side.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, width * 6 / 5);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(margin, margin, margin, margin);
        root.addView(adWidget, lp);

        FrameLayout.LayoutParams buttonBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonBarParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        root.addView(buttonBar, buttonBarParams);

        addBrandingViews(buttonBar);

        // Children are drawn in the order they are added, so this border covers the ad container
        // and button bar, and the close button added after it stays on top.
        if (showGifBorder) {
            GifImageView bgGif = new GifImageView(getContext());
            bgGif.setScaleType(ImageView.ScaleType.FIT_XY);
            bgGif.setBackgroundResource(R.drawable.native_msg_gif_border);
            root.addView(bgGif, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        ImageView mClose = new ImageView(getContext());
        mClose.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeViewSize, closeViewSize);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeParams.setMargins(margin, margin, margin, margin);
        root.addView(mClose, closeParams);
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });

        // The whole view takes the looked-up width and height, with x and y as its left and top
        // margins in a parent frame layout. The method returns true whenever all four values
        // parse.
        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(width, height);
        viewParams.topMargin = y;
        viewParams.leftMargin = x;
        this.setLayoutParams(viewParams);
        this.setBackgroundColor(Color.WHITE);
        return true;
    }
}
