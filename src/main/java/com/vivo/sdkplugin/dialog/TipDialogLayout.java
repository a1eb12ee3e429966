/*
 * Builds the dialog content in code as a vertical column: title, message, then a horizontal row of
 * buttons. It uses 16dp padding and gaps on a white card with 12dp corners. The owner fills the
 * views through the getters and sizes the layout with getDefaultLayoutParams, which is 300dp wide.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The tip dialog's content: a title, a message and one or two buttons, built in code. */
public class TipDialogLayout extends LinearLayout {

    public enum Style {
        DOUBLE_BUTTON,
        SINGLE_BUTTON
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public TipDialogLayout(Context context) {
        this(context, Style.DOUBLE_BUTTON);
    }

    public TipDialogLayout(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = pad;
        addView(contentView, contentParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        LayoutParams buttonsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = pad;
        addView(buttons, buttonsParams);

        leftButton = button(context);
        rightButton = button(context);
        // Both buttons are always created. In SINGLE_BUTTON the left one is never added to the
        // row, so its getter returns a view that is not shown, and the right button takes the full
        // width.
        if (style == Style.DOUBLE_BUTTON) {
            // Width 0 with weight 1 splits the row equally between the buttons that were added.
            buttons.addView(leftButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        buttons.addView(rightButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private TextView button(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, dp(10), 0, dp(10));
        button.setTextColor(Color.rgb(0x41, 0x6f, 0xfc));
        return button;
    }

    /**
     * Converts dp to pixels for this screen and truncates the result; for example, 16dp gives 32
     * px at density 2.0 and 24 px at density 1.5.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
