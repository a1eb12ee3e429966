/*
 * Builds a centered vertical card for an app: a rounded icon, a one-line title, a two-line
 * description, a hidden tip line, and a score row with the rating, download count and size
 * separated by thin dividers. Every constructor reaches initViews, which creates and adds all
 * child views once, so each setter can assume its view exists. Callers then fill the card through
 * the setters. showTip swaps the tip in place of the description, and the score row is hidden with
 * INVISIBLE so the card's height stays the same.
 */
package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.image.RoundedImageView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.DefaultTextUtils;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AppInfoView extends LinearLayout {

    private RoundedImageView iconView;
    private LinearLayout.LayoutParams buttonParams;
    private TextView descView;
    private RatingView ratingBar;
    private TextView downloadCountView;
    private TextView appSizeView;
    private LinearLayout.LayoutParams titleParams;
    private TextView tvTitle;
    private LinearLayout.LayoutParams descParams;
    private LinearLayout scoreLayout;
    private LinearLayout.LayoutParams scoreLayoutParams;
    private TextView tipView;

    public AppInfoView(Context context) {
        this(context, null);
    }

    public AppInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initViews runs exactly once for every way the view
     * is created.
     */
    public AppInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Children are added in a fixed order, and that order is the vertical order on screen: icon,
     * title, description, tip, then score row.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new RoundedImageView(context,
                DensityUtils.dip2px(context, 16));
        LayoutParams params = new LayoutParams(
                DensityUtils.dip2px(context, 60),
                DensityUtils.dip2px(context, 60));
        iconView.setLayoutParams(params);

        tvTitle = new TextView(context);
        titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dip2px(context, 17);
        tvTitle.setLayoutParams(titleParams);
        tvTitle.setMaxWidth(DensityUtils.dip2px(context, 181));
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setSingleLine();
        tvTitle.setIncludeFontPadding(false);
        // The font family name comes from StringDecoder at runtime.
        tvTitle.setTypeface(Typeface.create(StringDecoder.decode(new byte[]{}, 246), Typeface.NORMAL));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        tvTitle.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 58)));

        descView = new TextView(context);
        descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtils.dip2px(context, 10);
        descView.setLayoutParams(descParams);
        // The size is passed as pixels already converted from 15dp, which gives the same result as
        // a 15dp DIP size.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
        descView.setMaxLines(2);
        descView.setMaxWidth(DensityUtils.dip2px(context, 260));
        descView.setAlpha(0.7f);
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 206)));


        // Score row: rating, divider, download count, divider, app size
        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scoreLayoutParams.topMargin = DensityUtils.dip2px(context, 10);
        scoreLayout.setLayoutParams(scoreLayoutParams);

        ratingBar = new RatingView(context);
        View ratingSeparator = new View(context);
        View sizeSeparator = new View(context);
        // This single params object is shared by both separators, so changing it later would
        // resize both dividers together.
        LayoutParams scoreParams = new LayoutParams(DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 8));
        scoreParams.leftMargin = DensityUtils.dip2px(context, 8);
        scoreParams.rightMargin = DensityUtils.dip2px(context, 8);
        ratingSeparator.setLayoutParams(scoreParams);
        ratingSeparator.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 88)));
        sizeSeparator.setLayoutParams(scoreParams);
        sizeSeparator.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 190)));

        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
        downloadCountView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 35)));
        Drawable drawable = ResourceUtils.getDrawable(context, StringDecoder.decode(new byte[]{}, 107));
        // The download icon is attached only when the resource lookup returns a drawable;
        // otherwise the count shows as plain text.
        if (drawable != null) {
            drawable.setBounds(0, 0, DensityUtils.dip2px(context, drawable.getMinimumWidth()), DensityUtils.dip2px(context, drawable.getIntrinsicHeight()));
            // Placed in the right compound slot, so the icon follows the count text with 4dp of
            // padding.
            downloadCountView.setCompoundDrawables(null, null, drawable, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4));
        }

        appSizeView = new TextView(context);
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
        appSizeView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 160)));


        // Separators sit between items, giving rating | downloads | size.
        scoreLayout.addView(ratingBar);
        scoreLayout.addView(ratingSeparator);
        scoreLayout.addView(downloadCountView);
        scoreLayout.addView(sizeSeparator);
        scoreLayout.addView(appSizeView);
        buttonParams = new LayoutParams(DensityUtils.dip2px(context, 200), DensityUtils.dip2px(context, 41));
        buttonParams.topMargin = DensityUtils.dip2px(context, 20);

        addView(iconView);
        addView(tvTitle);
        addView(descView);
        addTipView();
        addView(scoreLayout);

    }


    /**
     * Creates the tip line as GONE, so it takes no space until showTip makes it visible.
     */
    private void addTipView() {
        tipView = new TextView(getContext());
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.gravity = Gravity.CENTER;
        tipParams.topMargin = DensityUtils.dip2px(getContext(), 10f);
        tipView.setLayoutParams(tipParams);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tipView.setLines(1);
        tipView.setEllipsize(TextUtils.TruncateAt.END);
        tipView.setTypeface(Typeface.DEFAULT_BOLD);
        tipView.setPadding(DensityUtils.dip2px(getContext(), 10f), 0, DensityUtils.dip2px(getContext(), 10f), 0);
        tipView.setVisibility(GONE);
        // Passing tipParams again keeps the centered gravity and 10dp top margin when the view is
        // added.
        addView(tipView, tipParams);
    }

    /**
     * The text is whatever DefaultTextUtils.select returns from four decoded candidates. It does
     * not change the description's visibility.
     */
    public void refreshDesc() {
        descView.setText(DefaultTextUtils.select(
                StringDecryptor.decryptString(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 50),
                StringDecryptor.decryptString(new byte[]{}, 96)
        ));
    }

    public TextView getDescView() {
        return descView;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * Integer division drops the remainder. For example, 5,242,880 becomes "5120" plus the decoded
     * suffix, and any size below 1024 shows 0.
     */
    public void setAppSize(long size) {
        try {
            // If building or setting the text throws, the error is swallowed and the previous size
            // text stays.
            appSizeView.setText((size / 1024L) + StringDecoder.decode(new byte[]{}, 155));
        } catch (Exception ignored) {
        }
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setDownloadCount(String cnt) {
        downloadCountView.setText(cnt);
    }

    public void setIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    /**
     * A null listener is ignored, and any listener already on the icon stays in place. The wrapper
     * only forwards the view and ClickInfo.
     */
    public void setIconClick(final OnADWidgetClickListener listener) {
        if (listener != null && iconView != null) {
            iconView.setOnADWidgetClickListener(
                    new OnADWidgetClickListener() {
                        @Override
                        public void onClick(View view, ClickInfo config) {
                            listener.onClick(view, config);
                        }
                    }
            );
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the row keeps its height and the card does not
     * shift.
     */
    public void setLlScoreState(boolean isShow) {
        if (isShow) {
            scoreLayout.setVisibility(VISIBLE);
        } else {
            scoreLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setScore(float cent) {
        ratingBar.setRating(cent);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Only here is the description set to GONE. setDesc and refreshDesc change text only, so the
     * description stays hidden after a tip is shown.
     */
    public void showTip(SpannableStringBuilder stringBuilder) {
        tipView.setText(stringBuilder);
        tipView.setVisibility(VISIBLE);
        descView.setVisibility(GONE);
    }

    /**
     * The picture bytes and file are handed to RoundedImageView.loadImage unchanged.
     */
    public void setIconData(byte[] picData, File file) {
        iconView.loadImage(picData, file);
    }

    /**
     * Same effect as setLlScoreState(false).
     */
    public void hideScore() {
        scoreLayout.setVisibility(View.INVISIBLE);
    }
}
