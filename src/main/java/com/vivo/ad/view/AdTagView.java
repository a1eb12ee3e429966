/*
 * Shows a label as an icon followed by a single line of text, laid out in a centred row. bindTag
 * fills both parts from the advertiser's data, and the setters restyle the text and the
 * background.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An ad's label: an optional icon (the advertiser's) and a text. */
public class AdTagView extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;

    public AdTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        // Hidden until bindTag gets a bitmap, so a text-only tag leaves no room for an icon.
        iconView.setVisibility(GONE);
        textView = new TextView(context);
        // One line only; text that doesn't fit is cut with an ellipsis at its end.
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(iconView);
        addView(textView);
    }

    /** size in dp. */
    public void setTextStyle(int size, int color) {
        // DIP unit, so a size of 12 gives 12 dp at any screen density and ignores the user's font
        // scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        textView.setTextColor(color);
    }

    public void setTagBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /** The advertiser's icon (none when null) and name; withDesc adds the description after it. */
    public void bindTag(Bitmap icon, String title, String desc, boolean withDesc) {
        iconView.setImageBitmap(icon);
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
        // For example, title "Shop" with desc "Sale" and withDesc true shows "Shop Sale"; an empty
        // desc or withDesc false shows "Shop".
        textView.setText(withDesc && !TextUtils.isEmpty(desc) ? title + " " + desc : title);
    }
}
