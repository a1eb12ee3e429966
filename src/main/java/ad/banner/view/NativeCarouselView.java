/*
 * Shows a native ad as a stack of images in one frame, with one image visible at a time. initViews
 * lays out a column of the image frame, the title and a bottom bar, puts a close image over the
 * top-end corner, and registers the view ids with a NativeAdHolder.Builder. setLogo adds the
 * bitmap it gets as the visible page and starts loading the rest of the ad's image list, and each
 * loaded bitmap is added as a hidden page. While the view is attached, a self-reposting runnable
 * calls turn, which moves the visible page along the pages list using the shared current index.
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

import java.util.ArrayList;
import java.util.List;

import ad.nativeview.callback.NativeAdView;
import ad.sdk.adapter.nativead.NativeAdHolder;
import ad.sdk.adapter.nativead.NativeAdInfo;
import app.image.loader.ImageLoader;

/**
 * A native ad with several images, shown one after another: the view turns to the next image
 * every {@link #TURN_MILLIS}, with the ad's title and a close mark.
 */
public class NativeCarouselView extends NativeAdView {
    /**
     * Milliseconds between page turns, used both for the first delay after attach and for each
     * repost by turner.
     */
    public static final long TURN_MILLIS = 3000;

    public FrameLayout imageLayout;
    public LinearLayout bottomBar;
    /**
     * Filled lazily by addPage in the order the bitmaps reach it, which for the extra images is
     * the order of their load callbacks.
     */
    public List<ImageView> pages;
    /**
     * Index of the visible page. It starts at 0, which is the first page added and the only one
     * created VISIBLE.
     */
    public int current;

    public NativeCarouselView(Context context, NativeAdInfo nativeAdInfo) {
        super(context, nativeAdInfo);
    }

    @Override
    public void initViews() {
        setBackgroundColor(Color.WHITE);
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        imageLayout = new FrameLayout(getContext());
        // These ids are the ones passed to the builder below. The logo id is on the image frame,
        // so the holder's logo lookup finds the frame rather than a single image.
        imageLayout.setId(R.id.n_h);
        TextView titleView = new TextView(getContext());
        titleView.setId(R.id.dx2);
        titleView.setText(nativeAdInfo.getTitle());
        bottomBar = new LinearLayout(getContext());
        bottomBar.setId(R.id.t0a);
        column.addView(imageLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(titleView);
        column.addView(bottomBar);
        addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The close image is added after the column, so it is drawn above it at the top-end
        // corner.
        ImageView close = new ImageView(getContext());
        close.setId(R.id.close_view);
        close.setImageResource(R.drawable.native_close);
        close.setOnClickListener(v -> onClose());
        addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        NativeAdHolder.Builder builder = new NativeAdHolder.Builder(this);
        builder.setTitleId(R.id.dx2);
        builder.setLogoId(R.id.n_h);
        builder.setCallToActionId(R.id.t0a);
        // Stored in the inherited builder field; this replaces whatever builder it held before.
        this.builder = builder;
        addBrandingViews(bottomBar);
        // Only the image frame goes into the inherited views list here; the title and bottom bar
        // are not added.
        views.add(imageLayout);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first turn runs one interval after attach. turner then reposts itself until
        // onDetachedFromWindow removes it.
        postDelayed(turner, TURN_MILLIS);
    }

    /** The first image is the one loaded by the base; the others load here as pages. */
    @Override
    public void setLogo(Bitmap bitmap) {
        addPage(bitmap);
        // Without ad info, or without an image list, only the bitmap passed in becomes a page.
        List<String> images = nativeAdInfo == null ? null : nativeAdInfo.getImageList();
        if (images == null) {
            return;
        }
        // Starting at 1 leaves out index 0. For example, a list of three URLs starts two loads and
        // gives up to three pages; a failed load simply adds no page.
        for (int i = 1; i < images.size(); i++) {
            loadImage(images.get(i), new ImageLoader.ImageCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap page) {
                    addPage(page);
                }

                @Override
                public void onLoadFailed(String url, String message) {
                }
            });
        }
    }

    private void addPage(Bitmap bitmap) {
        if (pages == null) {
            pages = new ArrayList<>();
        }
        ImageView page = createImageView(getContext(), bitmap);
        // Only the first page is visible. Later pages start GONE, so turn can reveal them one at a
        // time.
        page.setVisibility(pages.isEmpty() ? VISIBLE : GONE);
        pages.add(page);
        imageLayout.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Shows the next page. */
    public void turn() {
        // With no pages or a single page there is nothing to switch. turner still reposts, so
        // pages that arrive later begin turning on the next tick.
        if (pages == null || pages.size() < 2) {
            return;
        }
        pages.get(current).setVisibility(GONE);
        // The index wraps around. With three pages, current goes 0, 1, 2, 0.
        current = (current + 1) % pages.size();
        pages.get(current).setVisibility(VISIBLE);
    }

    private final Runnable turner = new Runnable() {
        @Override
        public void run() {
            turn();
            postDelayed(this, TURN_MILLIS);
        }
    };

    @Override
    public void setMediaView(View view) {
        // The media view goes into the same frame but not into pages, so turn never hides it.
        imageLayout.addView(view);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        // Callbacks are removed before super runs, so no pending turn fires on a detached view.
        removeCallbacks(turner);
        super.onDetachedFromWindow();
    }

    @Override
    public String getRenderType() {
        // Returns an empty string when there is no ad info.
        return nativeAdInfo == null ? "" : nativeAdInfo.getRenderType();
    }
}
