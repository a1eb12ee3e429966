/*
 * Builds a tip dialog around a TipDialogLayout. The constructor installs the layout through
 * initContent, then caches its title, content and two button views in bindViews, then clears the
 * background of a view looked up by resource name. Subclasses override initContent to pick another
 * layout style, then fill the cached views through the setters. The public clicked flag is left to
 * subclass click handlers and is cleared by resetClicked.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.crypto.StringDecryptor;

public class BaseTipDialog extends Dialog {
    public TipDialogLayout contentLayout;

    private TextView titleView;
    private TextView contentView;
    private TextView rightButton;
    private TextView leftButton;

    public Context hostContext;

    public boolean clicked = false;

    public BaseTipDialog(Context context) {
        super(context);
        // hostContext is set before initContent runs, because subclass overrides of initContent
        // build their layout from it.
        hostContext = context;
        setCanceledOnTouchOutside(false);
        // initContent must come before bindViews, which reads the contentLayout field that
        // initContent assigns.
        initContent();
        bindViews();
        clearBackground();
    }

    private void clearBackground() {
        try {
            // If the name is unknown or the view is absent, the call throws and the exception is
            // ignored, so the dialog is still built.
            findViewById(getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 21), null, null)).setBackgroundColor(0);
        } catch (Exception e) {
        }
    }

    private void bindViews() {
        // When no layout was installed, the cached views stay null. The title and message setters
        // check for this; the button setters do not.
        if (contentLayout != null) {
            titleView = contentLayout.getTitleTextView();
            contentView = contentLayout.getContentView();
            leftButton = contentLayout.getLeftButton();
            rightButton = contentLayout.getRightButton();
        }
    }

    /**
     * Returns the button so callers can attach a click listener in the same expression.
     */
    public TextView setLeftButtonText(String text) {
        leftButton.setText(text);
        return leftButton;
    }

    public void setMessage(String pMsg) {
        if (contentView != null) {
            // The text is parsed as HTML, so markup in pMsg is rendered rather than shown
            // literally.
            contentView.setText(Html.fromHtml(pMsg));
        }
    }

    public void initContent() {
        // A color of 0 makes the window background fully transparent, so only the layout is
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TipDialogLayout contentLayout = new TipDialogLayout(hostContext);
        setContentView(contentLayout, contentLayout.getDefaultLayoutParams());
        this.contentLayout = contentLayout;
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(Html.fromHtml(text));
        }
    }

    public TextView setRightButtonText(String text) {
        rightButton.setText(text);
        return rightButton;
    }

    public View getContentView() {
        return contentView;
    }

    public Context getHostContext() {
        return hostContext;
    }

    public void resetClicked() {
        clicked = false;
    }
}
