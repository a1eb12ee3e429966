/*
 * Builds a native ad view for a text creative out of three stacked areas inside a root frame: an
 * overlay holding media, logo and the branding bar, a plain background view, and a title view.
 * initViews creates these areas and registers their ids with a NativeAdHolder builder. isReady
 * reads a JSON config holding an ad space object and a list of entries, colours the background and
 * title, and places each area by the rectangle the config gives it. The view itself is sized to
 * the bounding box of those rectangles, and each child's offset is measured from that box's
 * corner.
 */
package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xd.nccyc.vivo.R;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.sdk.adapter.nativead.NativeAdHolder;
import ad.sdk.adapter.nativead.NativeAdInfo;
import ad.nativeview.callback.NativeAdView;
import ad.sdk.util.thread.AppLog2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextAdView extends NativeAdView {
    public FrameLayout rootLayout;
    public LinearLayout bottomBar;
    public FrameLayout overlayLayout;
    public TextView titleView;
    public View backgroundView;

    public TextAdView(@NonNull Context context, NativeAdInfo adContent) {
        super(context, adContent);
        AppLog2.logInfo(StringDecryptor.decryptString(new byte[]{}, 18), StringDecryptor.decryptString(new byte[]{}, 139) + adContent);
    }

    @Override
    public void setLogo(Bitmap bitmap) {
        // The logo fills the overlay, which is the container whose id the builder registers as the
        // logo id; overlayLayout exists only after initViews.
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setId(R.id.n72);
        view.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        overlayLayout.addView(view, layoutParams);
    }

    @Override
    public String getRenderType() {
        return StringDecoder.decryptString(new byte[]{}, 215);
    }

    @Override
    public void initViews() {

        overlayLayout = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());
        rootLayout = new FrameLayout(getContext());
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);

        // A frame layout draws later children above earlier ones, so wherever the areas overlap,
        // the background and title cover the overlay's media.
        rootLayout.addView(overlayLayout);
        rootLayout.addView(backgroundView);
        rootLayout.addView(titleView);
        addView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        overlayLayout.setId(R.id.n_h);
        backgroundView.setId(R.id.ebf);
        titleView.setId(R.id.dx2);
        // Both views start transparent, and isReady recolours each one only when the config
        // supplies a matching colour string.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        bottomBar.setId(R.id.t0a);

        NativeAdHolder.Builder builder = new NativeAdHolder.Builder(rootLayout);
        builder.setTitleId(R.id.dx2);
        builder.setLogoId(R.id.n_h);
        builder.setCallToActionId(R.id.t0a);
        this.builder = builder;

    }

    @Override
    public void setMediaView(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        overlayLayout.addView(view, layoutParams);
    }

    @Override
    public boolean isReady() {
        try {
            // The config must parse as a JSON object. If it does not, the JSONException is caught
            // below and all sizing is skipped, but the bottom bar and branding are still added.
            String config = StringLookup.getValue(StringDecoder.decryptString(new byte[]{}, 83));
            JSONObject configJson = new JSONObject(config);
            AppLog2.logInfo(StringDecoder.decryptString(new byte[]{}, 158), StringDecoder.decryptString(new byte[]{}, 72) + config);
            JSONObject adSpace = configJson.optJSONObject(StringDecryptor.decryptString(new byte[]{}, 54));
            JSONArray adList = configJson.optJSONArray(StringDecoder.decryptString(new byte[]{}, 119));
            // Layout needs the ad space object and at least one list entry. Entry 0 describes the
            // background and entry 1, when present, the title.
            if (adList != null && adList.length() > 0 && adSpace != null) {

                JSONObject adContent = adList.optJSONObject(0);
                JSONObject titleObj = null;

                if (adList.length() > 1) {
                    titleObj = adList.optJSONObject(1);
                    if (titleObj != null) {

                        // The title entry's text colour value becomes the title view's background
                        // colour, but only when it contains the decoded substring. An unparseable
                        // colour makes Color.parseColor throw IllegalArgumentException, which the
                        // JSONException handler does not catch.
                        String textColor = titleObj.optString(StringDecryptor.decryptString(new byte[]{}, 197));

                        if (!TextUtils.isEmpty(textColor) && textColor.contains(StringDecoder.decryptString(new byte[]{}, 122))) {
                            titleView.setBackgroundColor(Color.parseColor(textColor));
                        }
                    }

                }


                // Same rule as for the title: the background colour is applied only when the value
                // contains the decoded substring.
                String backgroundColor = adContent.optString(StringDecoder.decryptString(new byte[]{}, 102));
                if (!TextUtils.isEmpty(backgroundColor) && backgroundColor.contains(StringDecoder.decryptString(new byte[]{}, 196))) {
                    backgroundView.setBackgroundColor(Color.parseColor(backgroundColor));
                }

                // optInt yields 0 for a missing key, so an entry without a size gives that area
                // zero width or height.
                int adX = adContent.optInt(StringDecoder.decryptString(new byte[]{}, 174));
                int adY = adContent.optInt(StringDecoder.decryptString(new byte[]{}, 146));
                int adWidth = adContent.optInt(StringDecryptor.decryptString(new byte[]{}, 136));
                int adHeight = adContent.optInt(StringDecryptor.decryptString(new byte[]{}, 117));
                int adRight = adWidth + adX;
                int adBottom = adHeight + adY;

                // Without a title entry the title takes the background's area.
                int titleX;
                int titleY;
                int titleWidth;
                int titleHeight;
                int titleRight;
                int titleBottom;
                if (titleObj != null) {
                    titleX = titleObj.optInt(StringDecryptor.decryptString(new byte[]{}, 18));
                    titleY = titleObj.optInt(StringDecoder.decryptString(new byte[]{}, 71));
                    titleWidth = titleObj.optInt(StringDecoder.decryptString(new byte[]{}, 171));
                    titleHeight = titleObj.optInt(StringDecryptor.decryptString(new byte[]{}, 74));
                    titleRight = titleWidth + titleX;
                    titleBottom = titleHeight + titleY;
                } else {
                    titleX = adX;
                    titleHeight = adHeight;
                    titleY = adY;
                    titleWidth = adWidth;
                    titleRight = adRight;
                    titleBottom = adBottom;
                }

                int spaceX = adSpace.optInt(StringDecoder.decryptString(new byte[]{}, 62));
                int spaceY = adSpace.optInt(StringDecoder.decryptString(new byte[]{}, 202));
                int spaceWidth = adSpace.optInt(StringDecryptor.decryptString(new byte[]{}, 231));
                int spaceHeight = adSpace.optInt(StringDecoder.decryptString(new byte[]{}, 228));

                // This view spans the bounding box of the background, title and ad space areas.
                int minX = Math.min(Math.min(adX, titleX), spaceX);
                int minY = Math.min(Math.min(adY, titleY), spaceY);

                // Example: a background at (10,20) sized 100x50, a title at (0,80) sized 120x30
                // and an ad space at (30,0) sized 60x40 give a minimum of (0,0) and a maximum of
                // (120,110). The view is then 120x110 with left and top margins of 0.
                int maxX = Math.max(Math.max(adRight, titleRight), spaceWidth + spaceX);
                int maxY = Math.max(Math.max(adBottom, titleBottom), spaceHeight + spaceY);

                FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams((maxX - minX), (maxY - minY));
                viewParams.topMargin = minY;
                viewParams.leftMargin = minX;
                this.setLayoutParams(viewParams);

                FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(adWidth, adHeight);
                // Each child's margins subtract the box origin because the child sits inside this
                // view, whose own margins already hold minX and minY; in the example above the
                // background lands at left 10, top 20.
                backgroundParams.topMargin = adY - minY;
                backgroundParams.leftMargin = adX - minX;
                backgroundView.setLayoutParams(backgroundParams);


                FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(titleWidth, titleHeight);
                titleParams.topMargin = titleY - minY;
                titleParams.leftMargin = titleX - minX;
                titleView.setLayoutParams(titleParams);

                // The overlay, which holds the media, logo and bottom bar, takes the ad space
                // rectangle.
                FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(spaceWidth, spaceHeight);
                overlayParams.topMargin = spaceY - minY;
                overlayParams.leftMargin = spaceX - minX;
                overlayLayout.setLayoutParams(overlayParams);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs outside the try, so the bar is added whether or not the config produced a
        // layout. It sits at the overlay's bottom right.
        FrameLayout.LayoutParams bottomBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomBarParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        overlayLayout.addView(bottomBar, bottomBarParams);


        addBrandingViews(bottomBar);

        // These three areas are added to views here rather than in initViews. The method returns
        // true even when the config produced no layout.
        views.add(backgroundView);
        views.add(overlayLayout);
        views.add(titleView);


        return true;
    }
}
