/*
 * Builds and manages the views that show a web ad inside a caller-supplied RelativeLayout: a
 * full-size white background, a full-size ad web view, a tag view at the top left and an optional
 * rounded text button at the top right. The constructor creates all four once and keeps them in
 * fields. attachViews adds whichever are not yet children of a parent, and detachViews takes them
 * out again. Only the web view has a lifecycle: loadAd binds ad data to it, attaching it to a
 * parent starts a page preload, and pause, resume and destroy are forwarded to it.
 */
package com.vivo.mobilead.unified.base.view.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.cache2.MediaCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class WebAdContainer {
    private AdTagView tagView;

    private View backgroundView;
    private AdWebView2 webView;

    private TextView skipText;
    /**
     * Text shown on skipText; it is assigned once, while the views are built.
     */
    private String adLabel = StringDecryptor.decryptString(new byte[]{}, 68);

    public WebAdContainer(Context context) {
        initViews(context);
    }

    /**
     * Creates each view and its layout params but adds none to a parent; attachViews does that, so
     * the same views can be placed into whichever layout the caller passes.
     */
    private void initViews(Context context) {
        // 白色背景
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        backgroundView = new View(context);
        backgroundView.setBackgroundColor(Color.WHITE);
        backgroundView.setLayoutParams(layoutParams);

        // web容器
        final RelativeLayout.LayoutParams webLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        webView = new AdWebView2(context);
        webView.setLayoutParams(webLayoutParams);

        // 跳过
        skipText = new TextView(context);


        // Rounded-rectangle background for the skip text. The 12.67dp corner radius is about half
        // of the 25.33dp height set below (12.67 × 2 = 25.34), so the ends come out fully round.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 130)));
        gradientDrawable.setStroke(1, Color.parseColor(StringDecoder.decode(new byte[]{}, 68)));
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, 12.67f));
        skipText.setText(adLabel);
        skipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        skipText.setGravity(Gravity.CENTER);
        skipText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 67)));
        skipText.setBackground(gradientDrawable);

        int skipTextWidth = DensityUtils.dp2px(context, 54.67f);
        int skipTextHeight = DensityUtils.dp2px(context, 25.33f);
        final RelativeLayout.LayoutParams skipTextLayoutParams = new RelativeLayout.LayoutParams(skipTextWidth, skipTextHeight);
        skipTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The right margin depends on orientation: a value of 1 gives 20dp, and any other value
        // gives 24.66dp.
        if (DensityUtils.getOrientation(context) == 1) {

            skipTextLayoutParams.rightMargin = DensityUtils.dp2px(context, 20);
        } else {
            skipTextLayoutParams.rightMargin = DensityUtils.dp2px(context, 24.66f);
        }
        skipTextLayoutParams.topMargin = DensityUtils.dip2px(context, 19.33f);
        skipText.setLayoutParams(skipTextLayoutParams);


        tagView = new AdTagView(context);
        GradientDrawable tagBackgroundDrawable = new GradientDrawable();
        tagBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        tagBackgroundDrawable.setColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 240)));
        tagBackgroundDrawable.setStroke(1, Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 2)));
        tagBackgroundDrawable.setCornerRadius(DensityUtils.dp2px(context, 3f));
        tagView.setTagBackground(tagBackgroundDrawable);

        tagView.setTextStyle(10, -1);

        final RelativeLayout.LayoutParams tagLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Anchors the tag at the top left, opposite the skip text at the top right, so the two
        // overlays sit in separate corners.
        tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tagLayoutParams.leftMargin = DensityUtils.dip2px(context, 20);
        tagLayoutParams.topMargin = DensityUtils.dip2px(context, 25);

        tagView.setLayoutParams(tagLayoutParams);
    }

    /**
     * True only when the parent is non-null and the web view is one of its direct children;
     * indexOfChild returns -1 otherwise.
     */
    public boolean isWebViewAttached(RelativeLayout parent) {
        return parent != null && webView != null && parent.indexOfChild(webView) >= 0;
    }

    public void pause() {
        if (webView != null) {
            webView.pause();
        }
    }

    public void resume() {
        if (webView != null) {
            webView.resume();
        }
    }

    /**
     * Marks the web view as smart H5, then hands it the ad item, URL, back-URL info, click area
     * and flag.
     */
    public void loadAd(AdItem2 adItem, String url, BackUrlInfo backUrlInfo, int clickArea, int adFlag) {
        webView.setSmartH5(true);
        webView.bind(adItem, url, backUrlInfo, clickArea, adFlag);
    }

    public void setFrom(int form) {
        if (null != webView){
            webView.setFrom(form);
        }
    }
    /**
     * Adds each view only if it is missing, so repeated calls with the same parent add no
     * duplicates. Add order sets the stacking: background at the bottom, then the web view, then
     * the tag and skip text on top.
     */
    public void attachViews(RelativeLayout parent, boolean hasSkipText) {
        if (parent == null) {
            return;
        }
        if (parent.indexOfChild(backgroundView) < 0) {
            parent.addView(backgroundView);
        }
        if (parent.indexOfChild(webView) < 0) {
            parent.addView(webView);
            // The preload runs only on the call that actually inserts the web view, so attaching
            // again to the same parent does not reload the page.
            webView.setPreloadFlag(0);
            webView.preloadPage();
        }

        if (parent.indexOfChild(tagView) < 0) {
            parent.addView(tagView);
        }

        if (hasSkipText) {
            if (parent.indexOfChild(skipText) < 0) {
                parent.addView(skipText);
            }
        } else {
            // With hasSkipText false, a skip text added by an earlier call is removed, so the flag
            // from the latest call decides whether it shows.
            if (parent.indexOfChild(skipText) >= 0) {
                parent.removeView(skipText);
            }
        }


    }

    public void detachViews(RelativeLayout parent) {
        if (parent == null) {
            return;
        }
        // ViewGroup.removeView ignores views that are not children, so no index checks are needed
        // here.
        parent.removeView(backgroundView);
        parent.removeView(webView);
        parent.removeView(tagView);
        parent.removeView(skipText);
    }

    public void setWebCallback(WebCallback webCallback) {
        webView.setWebCallback(webCallback);
    }

    public void showTag(String picUrl, String title, String desc) {
        if (tagView != null) {
            // The bitmap is looked up in MediaCache by picUrl and bound together with the title
            // and description.
            tagView.bindTag(MediaCache.getInstance().getBitmap(picUrl), title, desc, false);
        }
    }

    public void setSkipClickListener(View.OnClickListener clickListener) {
        if (skipText != null) {
            skipText.setOnClickListener(clickListener);
        }
    }

    /**
     * Only the web view is destroyed here; taking the views out of their parent is left to
     * detachViews.
     */
    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
    }
}
