/*
 * Shows an ad's sub-items in a list dialog. The Builder collects the ad, a source tag and the show
 * and dismiss listeners. Then show() creates the dialog, fills its adapter with the sub-items,
 * places the window by gravity and margin, shows it and reports the showing. The dialog's
 * constructor is private, so the Builder is the only way to get one, and the adapter made with the
 * dialog stays empty until show() fills it.
 */
package com.vivo.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.vivo.ad.list.AdListAdapter;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.util.AdClickReporter;

import java.util.ArrayList;

/** The list of an ad's sub-items (its other offers), shown at the top, centre or bottom of the screen. */
public class AdListDialog extends Dialog {
    /**
     * Created in the constructor and filled only by Builder.show(), which reaches it directly
     * because the Builder is nested in this class.
     */
    private final AdListAdapter adapter;

    private AdListDialog(Context context) {
        super(context);
        adapter = new AdListAdapter(context);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        setContentView(list);
    }

    /**
     * Every setter returns the Builder for chaining, and any setter left uncalled leaves its field
     * null.
     */
    public static class Builder {
        private final Context context;
        private AdItem2 ad;
        private String sourceAppend;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAd(AdItem2 ad) {
            this.ad = ad;
            return this;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** gravity: where on the screen; bottomMargin: the dialog's distance from it, as a fraction of the screen. */
        public AdListDialog show(int gravity, float bottomMargin) {
            AdListDialog dialog = new AdListDialog(context);
            ArrayList<AdItem> items = new ArrayList<>();
            // A null ad, or one without sub-items, gives an empty list, so the dialog still opens
            // with no rows.
            if (ad != null && ad.getSubItems() != null) {
                // The items are copied into a new list, so the adapter never holds the ad's own
                // sub-item list.
                items.addAll(ad.getSubItems());
            }
            dialog.adapter.setData(items, 1);
            // Either listener may be null when its Builder setter was never called.
            dialog.setOnShowListener(showListener);
            dialog.setOnDismissListener(dismissListener);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = gravity;
                // A centred dialog gets no vertical margin. Otherwise the margin is a fraction of
                // the screen height, so 0.1 places the dialog a tenth of the screen from the edge
                // that gravity picks.
                params.verticalMargin = gravity == Gravity.CENTER ? 0 : bottomMargin;
                window.setAttributes(params);
            }
            dialog.show();
            // The report runs after show(), and the ad passed may be null if setAd was never
            // called.
            AdClickReporter.reportDialogShow(ad, sourceAppend);
            return dialog;
        }
    }
}
