/*
 * Builds a dialog with a title and a line of text, filled in each time show(int) runs. The title
 * is the app name, or the ad title when there is no app info, and the text depends on the type. A
 * listener, if set, is told when the dialog opens and closes, and getType returns the last type
 * shown. Each show reports the dialog to AdClickReporter before the window appears.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.util.AdClickReporter;

/**
 * The dialog behind an ad's information links: 0 shows who made the app and its version, 1 what
 * the ad is about, 2 the app's name and size.
 */
public class AdDialog extends Dialog {
    /** Hears the dialog open and close. */
    public interface DialogListener {
        void dismiss();

        void onShow();
    }

    private final AdItem2 adItem;
    private final String sourceAppend;
    private final TextView title;
    private final TextView content;
    /**
     * Stays -1 until show(int) first runs.
     */
    private int type = -1;

    public AdDialog(Context context, AdItem2 adItem, String sourceAppend) {
        super(context);
        this.adItem = adItem;
        this.sourceAppend = sourceAppend;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp converted to px, so a density-3 screen gets 48 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        content = new TextView(context);
        layout.addView(title);
        layout.addView(content);
        setContentView(layout);
        setCanceledOnTouchOutside(true);
    }

    public void setDialogListener(final DialogListener listener) {
        // Replaces any earlier show or dismiss listener, and the listener must not be null because
        // both lambdas call it.
        setOnShowListener(d -> listener.onShow());
        setOnDismissListener(d -> listener.dismiss());
    }

    public int getType() {
        return type;
    }

    public void show(int type) {
        this.type = type;
        AdAppInfo app = adItem.getAppInfo();
        title.setText(app != null ? app.getName() : adItem.getTitle());
        // Types 0 and 2 need app info. Without it, and for any other type, the ad's description is
        // shown.
        if (type == 0 && app != null) {
            content.setText(app.getDeveloper() + " " + app.getVersionName());
        } else if (type == 2 && app != null) {
            // The size is shown as the stored KB number, so 2048 becomes "2048KB".
            content.setText(app.getName() + " " + app.getSize() + "KB");
        } else {
            content.setText(adItem.getDescription());
        }
        AdClickReporter.reportDialogShow(adItem, sourceAppend);
        show();
    }
}
