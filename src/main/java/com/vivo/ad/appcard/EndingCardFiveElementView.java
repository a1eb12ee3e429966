/*
 * Shows a compact strip of app facts above three underlined text links; tapping a link records
 * which of three dialog modes to use, reports a five-element click and opens an AdDialog for the
 * bound ad. The constructor builds both rows once, and bindData must run before a link tap can
 * open anything, since showDialog returns early while the ad model is null. When onClick is
 * invoked, it packs inherited touch coordinates into an AdConfig and forwards it to the inherited
 * widget click listener, if one is set.
 */
package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.AdDialog;
import com.vivo.ad.view.AdLayout;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S15View;
import com.vivo.mobilead.util.AdClickReporter;
import com.vivo.mobilead.util.ButtonJsonUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class EndingCardFiveElementView extends AdLayout implements S15View {
    /**
     * Set by bindData; both the click report and the dialog read it, and while it is null
     * showDialog opens nothing.
     */
    private AdItem2 adModel;

    private String extraText;

    private LinearLayout infoRow;
    private TextView firstInfoView, secondInfoView, thirdInfoView;
    private String textValueOne = StringDecryptor.decryptString(new byte[]{}, 85);

    private LinearLayout buttonRow;
    private TextView firstButton, secondButton, thirdButton;
    private String textValueTwo = StringDecryptor.decryptString(new byte[]{}, 129);
    private String textValueThree = StringDecryptor.decryptString(new byte[]{}, 41);

    /**
     * Shared by all three links, so it tells them apart by the ids generated in the constructor:
     * the first link gives mode 0, the second 1, the third 2. A view with any other id leaves
     * dialogMode as it was but still reports and shows.
     */
    private OnClickListener buttonClickListener
            = new OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            int id = view.getId();
            if (id == firstButton.getId()) {
                dialogMode = 0;
            } else if (id == secondButton.getId()) {
                dialogMode = 1;
            } else if (id == thirdButton.getId()) {
                dialogMode = 2;
            }
            // The click is reported even when showDialog then returns early for a missing ad
            // model.
            AdClickReporter.reportFiveElementClick(adModel, extraText);
            showDialog();
        }
    };

    /**
     * Replaced with a new AdDialog on every showDialog call.
     */
    private AdDialog dialog;

    /**
     * Written by the link listener just before showDialog reads it.
     */
    private int dialogMode;

    @Override
    public void onClick(View view) {
        // The AdConfig is built even when no listener is set; it is only handed on when one is.
        AdConfig adConfig = AdConfig.create(touchRawX, touchRawY, touchX, touchY, false, ServerConfig.ClickType.NORMAL)
                .setArea(NativeManager.getInstance().getArea(view))
                .setJump(NativeManager.getInstance().handlerJump(view));
        ButtonJsonUtils.attachViewInfo(view, adConfig);
        com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onClick(view, adConfig);
        }
    }

    public EndingCardFiveElementView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        infoRow = new LinearLayout(context);
        infoRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams infoRowLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoRowLP.gravity = Gravity.CENTER_HORIZONTAL;
        addView(infoRow, infoRowLP);
        firstInfoView = new TextView(context);
        addStyledTextView(context, firstInfoView, 90, infoRow, true, false);
        secondInfoView = new TextView(context);
        addStyledTextView(context, secondInfoView, 180, infoRow, true, false);
        thirdInfoView = new TextView(context);
        addStyledTextView(context, thirdInfoView, 90, infoRow, false, false);

        buttonRow = new LinearLayout(context);
        LinearLayout.LayoutParams buttonRowLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonRowLP.gravity = Gravity.CENTER_HORIZONTAL;
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(buttonRow, buttonRowLP);
        firstButton = new TextView(context);
        // Each link needs its own id before the shared listener is attached, because that listener
        // compares ids to pick the dialog mode.
        firstButton.setId(ViewUtils.generateViewId());
        firstButton.setOnClickListener(buttonClickListener);
        addStyledTextView(context, firstButton, 0, buttonRow, true, true);
        secondButton = new TextView(context);
        secondButton.setId(ViewUtils.generateViewId());
        secondButton.setOnClickListener(buttonClickListener);
        addStyledTextView(context, secondButton, 0, buttonRow, true, true);
        thirdButton = new TextView(context);
        thirdButton.setId(ViewUtils.generateViewId());
        thirdButton.setOnClickListener(buttonClickListener);
        addStyledTextView(context, thirdButton, 0, buttonRow, false, true);
    }

    /**
     * When the ad has no app info, the three fact views keep whatever text they had, while the
     * link labels are still set.
     */
    public void bindData(AdItem2 adItem, String extraText) {
        this.adModel = adItem;
        this.extraText = extraText;
        AdAppInfo appInfo = adItem.getAppInfo();
        if (appInfo != null) {
            firstInfoView.setText(appInfo.getAppName());
            secondInfoView.setText(appInfo.getDeveloper());
            // The version view shows a fixed prefix joined to the version name.
            thirdInfoView.setText(StringDecryptor.decryptString(new byte[]{}, 107) + appInfo.getVersionName());
        }
        firstButton.setText(StringDecoder.decode(new byte[]{}, 155));
        secondButton.setText(StringDecoder.decode(new byte[]{}, 132));
        thirdButton.setText(StringDecryptor.decryptString(new byte[]{}, 13));
    }

    /**
     * A maxWidthDp of 0 leaves the width uncapped, which is how the links are added, while the
     * facts are capped at 90, 180 and 90 dp. The divider is added after the view, so passing true
     * for the first two views and false for the last yields text | text | text.
     */
    private void addStyledTextView(Context context, TextView textView, int maxWidthDp, LinearLayout linearLayout, boolean withDivider, boolean underline) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (maxWidthDp > 0) {
            textView.setMaxWidth(DensityUtils.dip2px(context, maxWidthDp));
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
        textView.setTextColor(Color.GRAY);
        if (underline) {
            // Flag 8 is Paint.UNDERLINE_TEXT_FLAG; OR-ing keeps the flags already set.
            textView.setPaintFlags(textView.getPaintFlags() | 8);
        }
        linearLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (withDivider) {
            int dividerSize = DensityUtils.dp2px(context, 6.0f);
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 25)));
            // The divider is 1 dp wide and 6 dp tall with 6 dp of space on each side, centred
            // against the text.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1.0f), dividerSize);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(dividerSize, 0, dividerSize, 0);
            linearLayout.addView(view, layoutParams);
        }
    }

    /**
     * Does nothing until bindData has supplied an ad model; otherwise it builds a fresh dialog for
     * the current model and extra text and shows it in the mode stored by the last link tap.
     */
    private void showDialog() {
        if (this.adModel != null) {
            AdDialog adDialog = new AdDialog(getContext(), this.adModel, this.extraText);
            this.dialog = adDialog;
            if (!adDialog.isShowing()) {
                this.dialog.show(this.dialogMode);
            }
        }
    }
}
