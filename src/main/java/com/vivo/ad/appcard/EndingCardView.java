/*
 * Builds a rounded white end-of-ad card laid out top to bottom: app icon, title, description, a
 * stats row (score, download count and an optional size), a full-width install button and, in
 * landscape only, a five-element strip pinned to the bottom. The orientation read during
 * construction fixes margins, corner shape and whether that strip exists at all, so the methods
 * that touch it re-check landscape and hasFiveElements first. onTouchEvent records the last
 * release point, which the card's own click listener from bindClickListener packs into an
 * AdConfig. Callers fill content through the setters and bind methods after construction; setDesc
 * also retunes the button's top margin after the next layout pass.
 */
package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S15View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.image.RoundedImageView;
import com.vivo.mobilead.unified.base.view.click.AdButtonInfo;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AppInfoBinder;
import com.vivo.mobilead.util.ButtonJsonUtils;
import com.vivo.mobilead.util.DefaultTextUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.ViewUtils;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class EndingCardView extends RelativeLayout implements S15View {

    // position of the last touch, reported with card clicks
    private int touchX;
    private int touchY;
    /**
     * Raw values are screen coordinates from getRawX and getRawY; touchX and touchY are relative
     * to this view.
     */
    private int rawTouchX;
    private int rawTouchY;

    /**
     * Overwritten by setBtnText, bindAd, bindFiveElement and bindClickListener;
     * getEndingCardFiveElementView reads it to decide whether to expose the strip.
     */
    private AdItem2 adModel;

    /**
     * Assigned first in initViews because isLandscape reads it.
     */
    private Context context;

    private RoundedImageView iconView;
    private TextView titleView;
    private TextView descView;
    private LinearLayout scoreLayout;
    private TextView scoreView;
    private ImageView scoreIcon;
    private View scoreSeparator, sizeSeparator;
    private TextView downloadCountView;
    private TextView appSizeView;
    private LinearLayout btnLayout;
    private AdButtonInfo adInstallView;
    /**
     * Created only when initViews runs in landscape, and null otherwise.
     */
    private EndingCardFiveElementView fiveElementView;
    private LinearLayout.LayoutParams innerBtnLayoutParams;
    /**
     * Kept as a field so the layout listener in setDesc can change its top margin once the
     * description has been measured.
     */
    private RelativeLayout.LayoutParams btnLayoutParams;
    private String textValueOne = StringDecoder.decode(new byte[]{}, 212);
    private String textValueTwo = StringDecryptor.decryptString(new byte[]{}, 21);
    private String textValueThree = StringDecryptor.decryptString(new byte[]{}, 35);

    public EndingCardView(Context context) {
        super(context);
        initViews(context);
    }

    public LinearLayout getEndingCardBtnLayout() {
        return btnLayout;
    }

    /**
     * Returns null in portrait or when the bound ad has no five elements, so callers must check
     * for null.
     */
    public EndingCardFiveElementView getEndingCardFiveElementView() {
        if (isLandscape() && AdTypeUtils.hasFiveElements(adModel)) {
            return fiveElementView;
        }
        return null;
    }

    public AdButtonInfo getAdInstallView() {
        return adInstallView;
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.touchX = (int) motionEvent.getX();
            this.touchY = (int) motionEvent.getY();
            this.rawTouchX = (int) motionEvent.getRawX();
            this.rawTouchY = (int) motionEvent.getRawY();
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
        // Line count is only known after layout, so the margin is set from a global layout
        // listener rather than here. With two lines the button sits 23 dp below the stats row;
        // with one line it stays at the 42 dp set in initViews.
        descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
            public void onGlobalLayout() {
                // a wrapped description leaves less room above the button
                btnLayoutParams.topMargin = DensityUtils.dip2px(context, descView.getLineCount() > 1 ? 23.0f : 42.0f);
                // Reassigning the params requests a new layout. Removing the listener in the same
                // pass stops that layout from firing it again, so each later setDesc call adds its
                // own one-shot listener.
                btnLayout.setLayoutParams(btnLayoutParams);
                descView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    public void setScore(float score) {
        // String.valueOf keeps a decimal for whole numbers, so 4f shows as 4.0 and 4.5f as 4.5.
        scoreView.setText(String.valueOf(score));
    }

    public void setDownloadCount(String downloadCount) {
        downloadCountView.setText(downloadCount);
    }

    public void setScoreState(boolean visible) {
        // GONE hides the whole stats row, download count and size included, and frees its space,
        // so the button moves up under the description.
        scoreLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAppSize(long size) {
        try {
            // Integer division by 1024 truncates: 5,242,880 becomes 5120 and anything under 1024
            // becomes 0, followed by a fixed suffix. The size text and its separator start GONE
            // and become visible only here; if anything throws, they keep their previous state.
            appSizeView.setText((size / 1024) + StringDecryptor.decryptString(new byte[]{}, 40));
            appSizeView.setVisibility(View.VISIBLE);
            sizeSeparator.setVisibility(View.VISIBLE);
        } catch (Exception unused) {
        }
    }

    public void setBtnClick(OnADWidgetClickListener listener) {
        // Only the install button gets this listener; clicks on the card itself go through
        // bindClickListener.
        this.adInstallView.setOnADWidgetClickListener(listener);
    }

    public void setBtnText(AdItem2 adItem) {
        this.adModel = adItem;
        // The button derives its own label from the ad item.
        this.adInstallView.setText(adItem);
    }

    public void bindAd(AdItem2 adItem, String sourceAppend) {
        this.adModel = adItem;
        // The same orientation check picks both the layout style and the trailing int argument (2
        // in landscape, 0 in portrait); the card itself is passed alongside the title and the
        // button.
        AppInfoBinder.bind(this.context, adItem, this.titleView, sourceAppend, this.adInstallView, this, isLandscape() ? AppInfoLayout.Style.LANDSCAPE : AppInfoLayout.Style.PORTRAIT, isLandscape() ? 2 : 0);
    }

    public void saveIconFile(byte[] bArr, File file) {
        this.iconView.loadImage(bArr, file);
    }

    /**
     * Outside landscape, or for an ad without five elements, only the model is stored and the
     * strip stays hidden; the guard also keeps portrait calls away from the null strip.
     */
    public void bindFiveElement(AdItem2 adItem, String extraText) {
        this.adModel = adItem;
        if (isLandscape() && AdTypeUtils.hasFiveElements(adItem)) {
            this.fiveElementView.bindData(adItem, extraText);
            this.fiveElementView.setVisibility(View.VISIBLE);
        }
    }

    public void setDefaultDesc() {
        // DefaultTextUtils.select chooses among four candidate texts.
        this.descView.setText(DefaultTextUtils.select(StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 147)));
    }

    /**
     * A null listener still installs the card click listener, which then does nothing. The icon
     * and, in landscape with five elements, the strip get the same listener but report clicks
     * through their own paths.
     */
    public void bindClickListener(AdItem2 adItem, final OnADWidgetClickListener listener) {
        this.adModel = adItem;
        if (listener != null) {
            if (this.iconView != null) {
                this.iconView.setOnADWidgetClickListener(listener);
            }
        }
        setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                OnADWidgetClickListener clickListener = listener;
                if (clickListener != null) {
                    AdConfig adConfig = new AdConfig();
                    try {
                        // Uses the last ACTION_UP position from onTouchEvent, raw coordinates
                        // first. If building the config throws, the listener still receives the
                        // bare AdConfig created above, so the click is not dropped.
                        adConfig = AdConfig.create(rawTouchX, rawTouchY, touchX, touchY, false, ServerConfig.ClickType.NORMAL).setArea(NativeManager.getInstance().getArea(view)).setJump(NativeManager.getInstance().handlerJump(view));
                        ButtonJsonUtils.attachViewInfo(view, adConfig);
                    } catch (Throwable unused) {
                    }
                    clickListener.onClick(view, adConfig);
                }
            }
        });
        if (isLandscape() && AdTypeUtils.hasFiveElements(adItem)) {
            this.fiveElementView.setOnADWidgetClickListener(listener);
        }
    }

    /**
     * Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE. It is read afresh on every call
     * rather than cached, while the layout built by initViews reflects only the orientation at
     * construction.
     */
    private boolean isLandscape() {
        return this.context.getResources().getConfiguration().orientation == 2;
    }

    private void initViews(Context context) {
        this.context = context;
        // The icon is a 60 dp square with 50 dp above it in landscape and 32 dp in portrait.
        int iconSize = DensityUtils.dip2px(context, 60.0f);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.topMargin = DensityUtils.dip2px(this.context, isLandscape() ? 50.0f : 32.0f);
        iconParams.bottomMargin = DensityUtils.dip2px(this.context, 16.0f);
        // Rule 14 is RelativeLayout.CENTER_HORIZONTAL; the title, description and stats row use it
        // too.
        iconParams.addRule(14);
        RoundedImageView icon = new RoundedImageView(this.context, 14);
        this.iconView = icon;
        // A generated id lets the title sit BELOW the icon (rule 3); the description and stats row
        // chain the same way off the view above them.
        icon.setId(ViewUtils.generateViewId());
        addView(this.iconView, iconParams);
        int sideMargin = DensityUtils.dip2px(this.context, 28.0f);
        int landscapeSideMargin = DensityUtils.dip2px(this.context, 43.0f);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Landscape uses 43 dp side margins instead of 28 dp, for both the title and the
        // description.
        titleParams.leftMargin = isLandscape() ? landscapeSideMargin : sideMargin;
        titleParams.rightMargin = isLandscape() ? landscapeSideMargin : sideMargin;
        titleParams.bottomMargin = DensityUtils.dip2px(this.context, 13.33f);
        titleParams.addRule(14);
        titleParams.addRule(3, this.iconView.getId());
        TextView textView = new TextView(this.context);
        this.titleView = textView;
        textView.setId(ViewUtils.generateViewId());
        this.titleView.setSingleLine(true);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setIncludeFontPadding(false);
        // Unit 1 is COMPLEX_UNIT_DIP, and the colour value is opaque black.
        this.titleView.setTextSize(1, 17.0f);
        this.titleView.setTextColor(-16777216);
        this.titleView.setGravity(Gravity.CENTER);
        addView(this.titleView, titleParams);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descParams.leftMargin = isLandscape() ? landscapeSideMargin : sideMargin;
        descParams.rightMargin = isLandscape() ? landscapeSideMargin : sideMargin;
        descParams.bottomMargin = DensityUtils.dip2px(this.context, 10.0f);
        descParams.addRule(3, this.titleView.getId());
        descParams.addRule(14);
        TextView descTextView = new TextView(this.context);
        this.descView = descTextView;
        descTextView.setId(ViewUtils.generateViewId());
        // Limited to two lines, so the lineCount > 1 check in setDesc means exactly two.
        this.descView.setMaxLines(2);
        this.descView.setLineSpacing(10.0f, 1.0f);
        this.descView.setTextSize(1, 13.0f);
        this.descView.setEllipsize(TextUtils.TruncateAt.END);
        this.descView.setIncludeFontPadding(false);
        this.descView.setGravity(Gravity.CENTER);
        // Opaque grey, 0xFF888888.
        this.descView.setTextColor(-7829368);
        this.descView.setGravity(Gravity.CENTER);
        addView(this.descView, descParams);
        RelativeLayout.LayoutParams scoreLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scoreLayoutParams.addRule(14);
        scoreLayoutParams.addRule(3, this.descView.getId());
        LinearLayout linearLayout = new LinearLayout(this.context);
        this.scoreLayout = linearLayout;
        linearLayout.setId(ViewUtils.generateViewId());
        this.scoreLayout.setOrientation(0);
        this.scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The same params object is passed again by addView once the row is filled.
        this.scoreLayout.setLayoutParams(scoreLayoutParams);
        Bitmap scoreBitmap = ResourceUtils.getBitmap(context, StringDecoder.decode(new byte[]{}, 165));
        ImageView imageView = new ImageView(context);
        this.scoreIcon = imageView;
        int scoreIconSize = DensityUtils.dp2px(context, 11.0f);
        LinearLayout.LayoutParams scoreIconParams = new LinearLayout.LayoutParams(scoreIconSize, scoreIconSize);
        imageView.setImageBitmap(scoreBitmap);
        this.scoreLayout.addView(this.scoreIcon, scoreIconParams);
        TextView scoreTextView = new TextView(this.context);
        this.scoreView = scoreTextView;
        scoreTextView.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 148)));
        this.scoreView.setTextSize(1, 13.0f);
        LinearLayout.LayoutParams scoreTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Leaves a 1 dp gap between the score icon and the score text.
        scoreTextParams.setMargins(DensityUtils.dip2px(this.context, 1.0f), 0, 0, 0);
        this.scoreLayout.addView(this.scoreView, scoreTextParams);
        int separatorHeight = DensityUtils.dip2px(this.context, 8.0f);
        int separatorMargin = DensityUtils.dip2px(this.context, 6.0f);
        this.scoreSeparator = new View(this.context);
        this.scoreSeparator.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 233)));
        LinearLayout.LayoutParams scoreSeparatorParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(this.context, 1.0f), separatorHeight);
        scoreSeparatorParams.setMargins(separatorMargin, 0, separatorMargin, 0);
        this.scoreLayout.addView(this.scoreSeparator, scoreSeparatorParams);
        TextView downloadCountTextView = new TextView(this.context);
        this.downloadCountView = downloadCountTextView;
        downloadCountTextView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 121)));
        this.downloadCountView.setTextSize(1, 13.0f);
        this.downloadCountView.setLines(1);
        Drawable downloadDrawable = ResourceUtils.getDrawable(context, StringDecryptor.decryptString(new byte[]{}, 225));
        if (downloadDrawable != null) {
            // setCompoundDrawables draws with the bounds already on the drawable, so they must be
            // set first; here the drawable's own width and height numbers are treated as dp and
            // converted to pixels.
            downloadDrawable.setBounds(0, 0, DensityUtils.dip2px(this.context, downloadDrawable.getMinimumWidth()), DensityUtils.dip2px(this.context, downloadDrawable.getIntrinsicHeight()));
            this.downloadCountView.setCompoundDrawables(downloadDrawable, null, null, null);
            this.downloadCountView.setCompoundDrawablePadding(DensityUtils.dip2px(this.context, 2.0f));
        }
        this.scoreLayout.addView(this.downloadCountView);
        View view = new View(this.context);
        this.sizeSeparator = view;
        view.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 74)));
        // Hidden, like appSizeView, until setAppSize succeeds.
        this.sizeSeparator.setVisibility(View.GONE);
        LinearLayout.LayoutParams sizeSeparatorParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(this.context, 1.0f), separatorHeight);
        sizeSeparatorParams.setMargins(separatorMargin, 0, separatorMargin, 0);
        this.scoreLayout.addView(this.sizeSeparator, sizeSeparatorParams);
        TextView appSizeTextView = new TextView(this.context);
        this.appSizeView = appSizeTextView;
        appSizeTextView.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 141)));
        this.appSizeView.setTextSize(1, 13.0f);
        this.appSizeView.setLines(1);
        this.appSizeView.setVisibility(View.GONE);
        this.scoreLayout.addView(this.appSizeView);
        addView(this.scoreLayout, scoreLayoutParams);
        int btnMargin = DensityUtils.dip2px(this.context, 22.0f);
        int landscapeBtnMargin = DensityUtils.dip2px(this.context, 37.0f);
        LinearLayout buttonLayout = new LinearLayout(this.context);
        this.btnLayout = buttonLayout;
        buttonLayout.setOrientation(0);
        this.btnLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The row is 48 dp tall and stretched between both parent edges (rules 9 and 11), below
        // the stats row. Side margins are 37 dp in landscape and 22 dp in portrait, with 22 dp
        // below and a 42 dp top margin that setDesc may lower to 23 dp.
        this.btnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this.context, 48.0f));
        this.btnLayoutParams.addRule(9);
        this.btnLayoutParams.addRule(11);
        this.btnLayoutParams.addRule(3, this.scoreLayout.getId());
        this.btnLayoutParams.leftMargin = isLandscape() ? landscapeBtnMargin : btnMargin;
        this.btnLayoutParams.rightMargin = !isLandscape() ? btnMargin : landscapeBtnMargin;
        this.btnLayoutParams.bottomMargin = btnMargin;
        this.btnLayoutParams.topMargin = DensityUtils.dip2px(this.context, 42.0f);
        this.innerBtnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        AdButtonInfo adInstallButton = new AdButtonInfo(this.context);
        this.adInstallView = adInstallButton;
        adInstallButton.setGravity(Gravity.CENTER);
        this.adInstallView.setId(ViewUtils.generateViewId());
        this.adInstallView.applyDefaultStyle();
        // The install button fills the whole row.
        this.btnLayout.addView(this.adInstallView, this.innerBtnLayoutParams);
        addView(this.btnLayout, this.btnLayoutParams);
        // Only landscape gets the strip: pinned to the bottom (rule 12), stretched edge to edge
        // with 22 dp margins, and hidden until bindFiveElement shows it.
        if (isLandscape()) {
            RelativeLayout.LayoutParams fiveElementParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            fiveElementParams.bottomMargin = btnMargin;
            fiveElementParams.leftMargin = btnMargin;
            fiveElementParams.rightMargin = btnMargin;
            fiveElementParams.addRule(9);
            fiveElementParams.addRule(11);
            fiveElementParams.addRule(12);
            this.fiveElementView = new EndingCardFiveElementView(this.context);
            addView(this.fiveElementView, fiveElementParams);
            this.fiveElementView.setVisibility(View.GONE);
        }
        // A white rectangle (shape 0) with 30 dp corners.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(-1);
        int cornerRadius = DensityUtils.dp2px(context, 30.0f);
        if (isLandscape()) {
            // Radii run top-left, top-right, bottom-right, bottom-left as x,y pairs, so landscape
            // rounds only the two left corners while portrait rounds all four.
            gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f, cornerRadius, cornerRadius});
        } else {
            gradientDrawable.setCornerRadius(cornerRadius);
        }
        setBackground(gradientDrawable);
    }
}
