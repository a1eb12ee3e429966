/*
 * A non-cancelable dialog with four views stacked vertically. Each click first dismisses the
 * dialog and then reports one action code with the last recorded touch. setAd fills in the title
 * and the action button's text, and the listener set through setActionListener hears the choice.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.unified.base.view.endcard.EndCardHost;
import com.vivo.mobilead.unified.base.view.endcard.item.ActionItem;
import com.vivo.mobilead.unified.base.view.endcard.listener.ActionListener;
import com.vivo.mobilead.util.ButtonTextUtils;

/**
 * The panel that asks a user who leaves a reward video early to stay: the ad's title (a tap opens
 * the ad: 503), its action button (505), go on watching (502) and close (501).
 */
public class EndCardPanel extends Dialog implements EndCardHost<AdItem2> {
    protected final TextView titleView;
    protected final Button actionButton;
    protected final Button continueButton;
    protected final Button closeButton;
    protected ActionListener actionListener;
    /**
     * Screen coordinates of the last touch that ended on the title or the action button. The
     * continue and close buttons record no touches, so their actions carry these last values, or
     * 0, 0.
     */
    private int touchX;
    private int touchY;

    public EndCardPanel(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        actionButton = new Button(context);
        continueButton = new Button(context);
        continueButton.setText("Continue");
        closeButton = new Button(context);
        closeButton.setText("Close");
        layout.addView(titleView);
        layout.addView(actionButton);
        layout.addView(continueButton);
        layout.addView(closeButton);
        setContentView(layout);
        // The back key and outside taps cannot close the dialog, so only a button, or a subclass,
        // ends it.
        setCancelable(false);
        View.OnTouchListener touch = (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                touchX = (int) event.getRawX();
                touchY = (int) event.getRawY();
            }
            // Returning false lets the touch go on, so the click listener still fires.
            return false;
        };
        titleView.setOnTouchListener(touch);
        actionButton.setOnTouchListener(touch);
        titleView.setOnClickListener(v -> action(503));
        actionButton.setOnClickListener(v -> action(505));
        continueButton.setOnClickListener(v -> action(502));
        closeButton.setOnClickListener(v -> action(501));
    }

    protected void action(int type) {
        // Dismissing first means an overriding dismiss, such as the countdown's, runs before the
        // listener hears the action.
        dismiss();
        if (actionListener != null) {
            actionListener.onAction(type, new ActionItem(touchX, touchY), ServerConfig.ClickType.CLICK);
        }
    }

    @Override
    public void setAd(AdItem2 ad) {
        titleView.setText(ad.getTitle());
        // The button text comes from ButtonTextUtils for this ad, and the ad must not be null.
        actionButton.setText(ButtonTextUtils.getButtonText(getContext(), ad));
    }

    @Override
    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }
}
