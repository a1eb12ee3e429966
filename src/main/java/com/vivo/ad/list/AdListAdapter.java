package com.vivo.ad.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.util.ArrayList;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * List adapter whose rows are built in code.
 */
public class AdListAdapter extends BaseAdapter {

    /**
     * Holds the views of one built row so a recycled row can be rebound without building or
     * searching its views again; it is stored as the root view's tag.
     */
    public static class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView description;
        public ImageView divider;
        public ImageView arrow;
        public View root;
    }
    /**
     * Backing list owned by the adapter; setData copies the caller's items into it, so later
     * changes to the caller's list do not reach the rows.
     */
    private ArrayList<AdItem> items = new ArrayList<AdItem>();

    private Context context;

    /**
     * Decides how the icon slot behaves: in mode 0 a hidden icon stays INVISIBLE and keeps its
     * space, in any other mode it becomes GONE.
     */
    private int mode;

    /**
     * Read only when a row is bound; setFooterEnabled does not call notifyDataSetChanged, so a
     * change shows up the next time getView runs.
     */
    private boolean footerEnabled;

    public AdListAdapter(Context context) {
        this.context = context;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes whenever setData reorders or replaces the
        // items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All row creation and binding goes through bindView, which reuses convertView when
        // ListView supplies one.
        return bindView(position,convertView);
    }

    public void setData(ArrayList<AdItem> tempItems, int mode) {
        this.mode = mode;
        // A null or empty list leaves the current rows and does not notify, although the new mode
        // is still stored and applies to rows bound later.
        if (tempItems != null && tempItems.size() > 0) {
            items.clear();
            items.addAll(tempItems);
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a row (or reuses the cached one) and binds the item at the given position.
     */
    private View bindView(final int position, View convertView) {
        View root;
        final ViewHolder holder;
        // A full row is built in code only when ListView has no recycled view to offer; otherwise
        // the holder from the tag is reused.
        if (convertView == null) {
            RelativeLayout rootLayout = new RelativeLayout(context);
            root = rootLayout;
            // Every row gets a fixed height of 67.6dp, converted to pixels for the current screen
            // density.
            root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 67.6f)));

            //Add arrow ImageView
            ImageView arrow = new ImageView(context);
            arrow.setId(ViewUtils.generateViewId());
            arrow.setImageDrawable(ResourceUtils.getDrawable(context,
                    StringDecryptor.decryptString(
                            new byte[]{},85)
            ));
            // The arrow sits at the right edge, centred vertically, with 20.53dp of margin on both
            // sides.
            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 7.67f), DensityUtils.dp2px(context, 13.27f));
            arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowParams.leftMargin = DensityUtils.dp2px(context, 20.53f);
            arrowParams.rightMargin = DensityUtils.dp2px(context, 20.53f);
            rootLayout.addView(arrow, arrowParams);

            //Add picture ImageView
            ImageView logo = new ImageView(context);

            logo.setId(ViewUtils.generateViewId());
            RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 20f), DensityUtils.dp2px(context, 20f));
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoParams.leftMargin = DensityUtils.dp2px(context, 19f);
            // The icon starts hidden and is shown only after its bitmap has loaded.
            logo.setVisibility(View.INVISIBLE);
            rootLayout.addView(logo, logoParams);

            //Add headline and introductory text
            LinearLayout content = new LinearLayout(
                    context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            content.setGravity(Gravity.CENTER_VERTICAL);

            TextView title = new TextView(context);
            title.setId(ViewUtils.generateViewId());
            title.setTextColor(0xFF000000);
            title.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP, 16);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            content.addView(title);

            TextView description = new TextView(
                    context);
            description.setTextColor(Color.parseColor(StringDecoder.decode(
                    new byte[]{},227)));
            description.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP, 12);
            description
                    .setSingleLine();
            description.setEllipsize(TextUtils.TruncateAt.END);
            content.addView(description);

            // The LinearLayout params set earlier are copied into RelativeLayout params so the
            // text block can be placed to the right of the icon.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(content.getLayoutParams());
            contentParams.addRule(RelativeLayout.RIGHT_OF, logo.getId());
            contentParams.leftMargin = DensityUtils.dip2px(context, 17f);
            // This fixed right margin keeps the title and description from running under the
            // arrow.
            contentParams.rightMargin = DensityUtils.dip2px(context, 46f);
            rootLayout.addView(content, contentParams);

            //Add a dividing line
            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecoder.decode(
                    new byte[]{},5)));
            // The divider is a 0.5dp line pinned to the bottom of the row.
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootLayout.addView(divider, dividerParams);

            holder = new ViewHolder();
            holder.image = logo;
            holder.description = description;
            holder.title = title;
            holder.divider = divider;
            holder.root = root;
            holder.arrow = arrow;
            root.setTag(holder);
        } else {
            root = convertView;
            holder = (ViewHolder) root.getTag();
        }

        // Everything below runs for new and recycled rows alike, so each view property set for one
        // item must be set again for the next.
        AdItem adItem = getItem(position);

        //Mode 0 keeps the icon's space, other modes collapse it
        if (mode == 0) {
            holder.image.setVisibility(View.INVISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }

        holder.title.setText(adItem.getTitle());
        // The title colour is reset because a recycled row may have been the footer, which uses a
        // different colour.
        holder.title.setTextColor(Color.BLACK);

        if (!TextUtils.isEmpty(adItem.getDescription())) {
            holder.description.setText(adItem.getDescription());
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }

        final String imageUrl = adItem.getIconUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            // The URL stored as the icon's tag marks which request this row currently expects,
            // because the row can be rebound before the image arrives.
            holder.image.setTag(imageUrl);
            holder.image.setVisibility(View.INVISIBLE);
            ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadCallback() {

                @Override
                public void onBitmapLoaded(String key, Bitmap bitmap) {
                    // A late callback is ignored when the row has since been rebound: a row bound
                    // to URL A and then reused for URL B now carries tag B, so A's bitmap is not
                    // shown on it.
                    Object o = holder.image.getTag();
                    if (o instanceof String && TextUtils.equals((String) o, imageUrl)) {
                        holder.image.setVisibility(View.VISIBLE);
                        holder.image.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onError(VivoAdError error) {
                    Object o = holder.image.getTag();
                    if (o instanceof String && TextUtils.equals((String) o, imageUrl)) {
                        // A failed load leaves the icon hidden in the same way the mode chose
                        // earlier.
                        if (mode == 0) {
                            holder.image.setVisibility(View.INVISIBLE);
                        } else {
                            holder.image.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // Clearing the tag makes any request still pending for this recycled row fail the tag
            // check, so an old icon cannot appear on an item with no icon URL.
            holder.image.setTag(null);
        }

        // The arrow shows only for items that have at least one sub-item; INVISIBLE keeps its
        // space so the text width stays the same.
        if (adItem.getSubItems() != null && adItem.getSubItems().size() > 0) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.INVISIBLE);
        }

        // The last row has no divider beneath it.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        //When the footer is enabled, the last row becomes a clickable footer
        holder.root.setClickable(false);
        // This block runs after the normal binding so that it can override the title, description,
        // arrow and divider for the last row when the footer is enabled.
        if (position == getCount() - 1 && footerEnabled) {
            holder.root.setClickable(true);
            int color = ColorUtils.parseColor(
                    StringDecryptor.decryptString(
                       new byte[]{},141)
            );
            // The footer icon is tinted with a colour parsed through ColorUtils.
            holder.image
                    .setColorFilter(color);
            holder.title
                    .setText(StringDecoder.decode(new byte[]{},128));
            holder.title.setTextColor(Color.parseColor(
                    StringDecoder.decode(
                            new byte[]{},227)
            ));
            // The footer shows only its title: description, arrow and divider are hidden whatever
            // the item contains.
            holder.description.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.INVISIBLE);
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            // Non-footer rows get the black filter back, since a recycled row may still carry the
            // footer's tint.
            holder.image.setColorFilter(Color.BLACK);
        }
        return root;
    }

    /**
     * Set this before setData or before the list is redrawn so the last row is bound as the
     * footer.
     */
    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }
}
