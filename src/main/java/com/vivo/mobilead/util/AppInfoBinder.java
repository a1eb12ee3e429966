/*
 * Fills an end card from an ad. It prefers the app's own facts (name, score, size) and falls back
 * to the ad's title, or to a default description. The action button's text is refreshed when a
 * button is given.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.ad.appcard.AppInfoLayout;
import com.vivo.ad.appcard.EndingCardView;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.view.click.AdButtonInfo;

/** Puts an ad's app (or, for other ads, the ad's own title and text) on an end card. */
public class AppInfoBinder {

    /** A landscape card (orientation 2) also shows the app's five elements. */
    public static void bind(Context context, AdItem2 item, TextView titleView, String sourceAppend, AdButtonInfo button,
                            EndingCardView card, AppInfoLayout.Style style, int orientation) {
        // A missing item or card leaves the views as they were; titleView itself is used without a
        // check, so it must be non-null.
        if (item == null || card == null) {
            return;
        }
        AdAppInfo app = item.getAppInfo();
        // An app with an empty name falls back to the ad title, the same rule as
        // AdUtils.getAppName.
        titleView.setText(app != null && !TextUtils.isEmpty(app.getName()) ? app.getName() : item.getTitle());
        if (TextUtils.isEmpty(item.getDescription())) {
            card.setDefaultDesc();
        } else {
            card.setDesc(item.getDescription());
        }
        // The download count is only set alongside a positive score; a score of 0 or no app turns
        // the score row off.
        if (app != null && app.getScore() > 0) {
            card.setScore(app.getScore());
            card.setDownloadCount(app.getDownloadCount());
            card.setScoreState(true);
        } else {
            card.setScoreState(false);
        }
        // With no positive size the card's size is not touched at all.
        if (app != null && app.getSize() > 0) {
            card.setAppSize(app.getSize());
        }
        if (button != null) {
            button.setText(item);
        }
        // Whether the five elements are bound is decided by style alone; the orientation argument
        // is not read.
        if (style == AppInfoLayout.Style.LANDSCAPE) {
            card.bindFiveElement(item, sourceAppend);
        }
    }
}
