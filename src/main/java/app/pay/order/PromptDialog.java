/*
 * Builds a prompt dialog whose view tree is chosen once, at construction. setupContent reads a
 * layout mode from PrefsStore, then looks up two layouts by resource name: it inflates the toggle
 * variant if it exists, otherwise the primary variant, and otherwise builds a fixed fallback in
 * initDefaultLayout. Each init method finds its views with Resources.getIdentifier and routes
 * button clicks through the shared leftClickListener and rightClickListener fields. The two
 * inflated variants also resize their panels for landscape or portrait and end in a full-screen
 * dimmed window. Listeners are read from those fields at click time, so callers can attach them
 * after construction, while setProgress and setTitle only reach views that initDefaultLayout
 * stores.
 */
package app.pay.order;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xd.nccyc.vivo.R;

import java.text.DecimalFormat;

import adsdk.core.base.util.common.Log2;
import ad.sdk.util.thread.PrefsStore;
import adsdk.core.base.util.display.DensityUtil;
import app.crypto.StringDecoder;
import adsdk.shared.lib.text.cipher.TextDecoder;

/**
 * Views are exposed as public fields that are filled in by whichever init method setupContent
 * picks. A field that the chosen variant never looks up stays null: toggleIcon exists only in the
 * toggle variant, imageView only in the primary one, and titleView only in the fallback.
 */
public class PromptDialog extends Dialog {

    /**
     * Central panel of the inflated variants; its layout params are replaced for the screen
     * orientation, and its resource id anchors the image strip above it.
     */
    public LinearLayout contentLayout;
    /**
     * closeButton dismisses the dialog in every variant, while toggleIcon acts as the confirm
     * button of the toggle variant.
     */
    public ImageView imageView, toggleIcon, closeButton;
    /**
     * percentText shows the formatted progress in the inflated variants; titleView is only found
     * by initDefaultLayout and is the target of setTitle.
     */
    public TextView messageView, titleView, percentText;
    /**
     * In the primary and fallback variants these forward clicks to the listener fields; in the
     * toggle variant they only change which option is selected.
     */
    public View leftButton, rightButton;
    public ImageView iconView;
    public LinearLayout bottomLayout, secondaryLayout;
    /**
     * The wrapper handlers read these fields when a click happens, so a listener set after
     * construction still takes effect; a null listener makes the click do nothing.
     */
    public View.OnClickListener leftClickListener = null;
    public View.OnClickListener rightClickListener = null;
    /**
     * Assigned only by initDefaultLayout; setProgress writes to these two views and skips them
     * while they are null.
     */
    public TextView percentLabelView;
    /**
     * Read from PrefsStore before any layout is built, with 0 as the default. Value 0 or 1 sets
     * the row order in the primary variant and the initial selection in the toggle variant; any
     * other value keeps what the layout XML defines.
     */
    public int layoutMode;
    /**
     * Resource ids kept so that RelativeLayout.BELOW rules can point at the rows; getIdentifier
     * yields 0 when the name is missing.
     */
    public int linearLayoutId;
    public int secondaryLayoutId;
    /**
     * Which toggle option is currently chosen; toggleIcon reads it to decide which listener to
     * call. It stays true unless layoutMode is 1 or the right option is tapped.
     */
    public boolean leftSelected = true;

    /**
     * The whole view tree is built here, before the caller can set listeners or a title.
     * super(context) has to run first because setupContent reads getContext().
     */
    public PromptDialog(Context context, int progress, String message) {
        super(context);
        setupContent(context, progress, message);
    }

    /**
     * Makes the window cover the screen with a transparent background and a half-strength dim, so
     * only the inflated layout is visible over the dimmed activity. It returns early when the
     * dialog has no window.
     */
    public final void applyWindowStyle() {
        Window window = getWindow();
        if (window == null) return;
        // 1024 and 2 equal WindowManager.LayoutParams.FLAG_FULLSCREEN and FLAG_DIM_BEHIND, and -1
        // below equals MATCH_PARENT.
        int fullscreenFlag = 1024;
        int dimBehindFlag = 2;
        window.addFlags(fullscreenFlag | dimBehindFlag);
        // Removing the decor padding lets the MATCH_PARENT content reach the window edges instead
        // of being inset by the theme's background padding.
        window.getDecorView().setPadding(0, 0, 0, 0);
        int matchParent = -1;
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(matchParent, matchParent);
        window.setDimAmount(0.5F);
    }


    /**
     * Expects a fraction rather than a percent: 0.425 becomes (int) 42.5 = 42, so the value is
     * truncated, not rounded. Zero or negative input changes nothing and hides nothing. The text
     * only appears after initDefaultLayout has stored percentLabelView.
     */
    public void setProgress(float progress) {
        if (progress > 0.0F) {
            // The number is wrapped between a prefix and a suffix taken from StringDecoder.
            String percentage = StringDecoder.decode(new byte[]{}, 211) + (int) (progress * 100.0F)
                    + StringDecoder.decode(new byte[]{}, 118);
            if (percentLabelView != null) {
                percentLabelView.setText(percentage);
                percentLabelView.setVisibility(View.VISIBLE);
            }
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the primary variant. It finds the panel, the image strip, the text and the buttons,
     * orders the two rows by layoutMode, fills progress and message, and wires the clicks. It then
     * sizes the panel for the orientation, and finally installs the layout and applies the window
     * style.
     */
    public final void initPrimaryLayout(Context context, int progress, String message, int layoutResId) {
        // The root of the layout must be a RelativeLayout, or the cast throws. It is inflated
        // without a parent, so the root's own XML layout params are dropped and setContentView
        // supplies MATCH_PARENT later.
        ViewGroup layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutResId, null);

        Resources resources = getContext().getResources();

        String contentLayoutName = StringDecoder.decode(new byte[]{}, 47);
        String contentLayoutType = TextDecoder.decode(new byte[]{}, 137);
        // getIdentifier returns 0 for an unknown name, and findViewById(0) then yields null for
        // that view.
        int contentLayoutId = resources.getIdentifier(contentLayoutName, contentLayoutType, getContext().getPackageName());

        Resources resources2 = getContext().getResources();

        String imageViewName = StringDecoder.decode(new byte[]{}, 56);
        String imageViewType = TextDecoder.decode(new byte[]{}, 77);
        int imageViewId = resources2.getIdentifier(imageViewName, imageViewType, getContext().getPackageName());

        contentLayout = layout.findViewById(contentLayoutId);
        imageView = layout.findViewById(imageViewId);

        messageView = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 12), getContext().getPackageName()));
        percentText = layout.findViewById(getContext().getResources().getIdentifier(TextDecoder.decode(new byte[]{}, 212), TextDecoder.decode(new byte[]{}, 122), getContext().getPackageName()));

        int leftButtonId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 59), TextDecoder.decode(new byte[]{}, 218), getContext().getPackageName());
        int rightButtonId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 142), getContext().getPackageName());
        leftButton = layout.findViewById(leftButtonId);
        rightButton = layout.findViewById(rightButtonId);

        int closeBtnId = getContext().getResources().getIdentifier(TextDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 35), getContext().getPackageName());
        closeButton = layout.findViewById(closeBtnId);

        linearLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 179), TextDecoder.decode(new byte[]{}, 176), getContext().getPackageName());
        secondaryLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 172), getContext().getPackageName());

        bottomLayout = layout.findViewById(linearLayoutId);
        secondaryLayout = layout.findViewById(secondaryLayoutId);

        // The layout mode decides which of the two rows is placed below the other
        if (layoutMode == 0) {
            // Mode 0 puts secondaryLayout 10dp under bottomLayout, and mode 1 puts bottomLayout
            // 10dp under secondaryLayout. The new params replace the row's XML params entirely, so
            // any other rules on the moved row are lost.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, linearLayoutId);
            layoutParams.topMargin = DensityUtil.dpToPx(context, 10.0F);
            secondaryLayout.setLayoutParams(layoutParams);
        } else if (layoutMode == 1) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, secondaryLayoutId);
            layoutParams.topMargin = DensityUtil.dpToPx(context, 10.0F);
            bottomLayout.setLayoutParams(layoutParams);
        }

        // progress arrives as a whole percent. For 85, the value passed to the DecimalFormat is 85
        // / 100.0 = 0.85; integer division 85 / 100 would give 0.
        if (progress > 0) {
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 86));
            if (percentText != null) {
                String percentageText = df.format(progress / 100.0) + StringDecoder.decode(new byte[]{}, 162);
                percentText.setText(percentageText);
            }
        }

        // message must be non-null here because length() is called on it directly; an empty
        // message leaves the XML text and the focus untouched.
        if (message.length() > 0 && messageView != null) {
            messageView.setText(message);
            // Horizontal scrolling with an unlimited marquee repeat (-1) lets a long one-line
            // message scroll. TextView only runs the marquee while the view is focused or
            // selected, hence the focus request.
            messageView.setHorizontallyScrolling(true);
            messageView.setMarqueeRepeatLimit(-1);
            messageView.setClickable(true);
            messageView.setFocusableInTouchMode(true);
            messageView.requestFocus();

            // A tap makes the message clickable and focusable again and takes focus back, so the
            // marquee can resume after focus has moved to another view.
            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageView.setClickable(true);
                    messageView.setFocusableInTouchMode(true);
                    messageView.requestFocus();
                }
            });
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptDialog.this.dismiss();
            }
        });
        // These wrappers do not capture a listener; they read the field on each click, which is
        // what makes setLeftClickListener and setRightClickListener work after construction.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
            }
        });

        // The raw display size decides the orientation: the landscape branch runs only when the
        // width is strictly greater than the height, so a square display takes the portrait
        // branch.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // imgOffset is the height of the image strip, and contentHeight is the panel's preferred
        // size before it is capped by the screen.
        int imgOffset = DensityUtil.dpToPx(getContext(), 60.0F);
        int contentHeight = DensityUtil.dpToPx(getContext(), 350.0F);

        String debugMsg = StringDecoder.decode(new byte[]{}, 186) + contentHeight + StringDecoder.decode(new byte[]{}, 44) + screenWidth + StringDecoder.decode(new byte[]{}, 167) + screenHeight;
        Log2.logDebug(TextDecoder.decode(new byte[]{}, 134), debugMsg);

        if (screenWidth > screenHeight) {
            // Example in pixels: imgOffset 120, contentHeight 700 and a 1280x600 screen give
            // targetHeight 600. The panel is then 480 wide and 480 minus the 10dp value tall, so
            // it stays nearly square.
            int targetHeight = contentHeight > screenHeight ? screenHeight : contentHeight;
            int contentNewWidth = targetHeight - imgOffset;
            int contentNewHeight = contentNewWidth - DensityUtil.dpToPx(getContext(), 10.0F);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(contentNewWidth, contentNewHeight);
            // The negative bottom margin of one imgOffset offsets the centred panel by the strip's
            // height, which leaves room for the image strip above it.
            layoutParams.bottomMargin = imgOffset * -1;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(layoutParams);

            String layoutLog = StringDecoder.decode(new byte[]{}, 252) + targetHeight;
            Log2.logDebug(TextDecoder.decode(new byte[]{}, 31), layoutLog);

            String paramsLog = TextDecoder.decode(new byte[]{}, 126) + imgOffset;
            Log2.logDebug(StringDecoder.decode(new byte[]{}, 184), paramsLog);

            int imageViewMargin = DensityUtil.dpToPx(getContext(), 70.0F);
            // The strip keeps 70dp clear on each side of targetHeight. With targetHeight 600 and
            // 140 px per 70dp, the strip is 600 - 280 = 320 px wide.
            int imageViewWidth = targetHeight - 2 * imageViewMargin;
            layoutParams = new RelativeLayout.LayoutParams(imageViewWidth, imgOffset);
            // The -34dp bottom margin extends the strip's bottom edge below the panel's top edge,
            // so the image overlaps the top of the panel.
            layoutParams.bottomMargin = DensityUtil.dpToPx(getContext(), -34.0F);
            layoutParams.topMargin = DensityUtil.dpToPx(getContext(), 10.0F);
            layoutParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageView.setLayoutParams(layoutParams);

            // The close button is a 40dp square placed to the right of the image strip, nudged
            // 18dp down from the strip's top.
            int buttonSize = DensityUtil.dpToPx(getContext(), 40.0F);
            layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, imageViewId);
            layoutParams.leftMargin = DensityUtil.dpToPx(getContext(), 10.0F);
            layoutParams.topMargin = DensityUtil.dpToPx(getContext(), 18.0F);

            closeButton.setLayoutParams(layoutParams);
        } else {
            // Portrait: the panel spans the full width minus 30dp on each side at contentHeight.
            // The strip is inset 70dp on each side and overlaps the panel's top by 22dp.
            int contentMargin = DensityUtil.dpToPx(getContext(), 30.0F);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
            layoutParams.rightMargin = contentMargin;
            layoutParams.leftMargin = contentMargin;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(layoutParams);

            int imageMargin = DensityUtil.dpToPx(getContext(), 70.0F);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgOffset);
            layoutParams.rightMargin = imageMargin;
            layoutParams.leftMargin = imageMargin;
            layoutParams.bottomMargin = DensityUtil.dpToPx(getContext(), -22.0F);
            layoutParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            imageView.setLayoutParams(layoutParams);
        }

        // requestWindowFeature must be called before content is added, otherwise Android throws,
        // so it comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The window style is applied last, so its MATCH_PARENT window size and transparent
        // background are in place for the layout that was just installed.
        applyWindowStyle();
    }

    /**
     * Visibility follows the listener: a non-null listener shows the button and null hides it. In
     * the fallback layout, where the buttons start as GONE, this is the only way to reveal them.
     */
    public void setLeftClickListener(View.OnClickListener onClickListener) {
        int visibility = (onClickListener != null) ? View.VISIBLE : View.GONE;
        if (leftButton != null) {
            leftButton.setVisibility(visibility);
        }
        leftClickListener = onClickListener;
    }

    /**
     * Builds the toggle variant. Two option rows share a pair of backgrounds, leftButton and
     * rightButton pick an option, and toggleIcon confirms the choice by calling the listener that
     * belongs to the selected side. In landscape the panel gets a fixed width and smaller option
     * text.
     */
    public final void initToggleLayout(Context context, int progress, String message, int layoutResId) {
        // The same constraints apply as in initPrimaryLayout: the root must be a RelativeLayout,
        // and it is inflated without a parent.
        ViewGroup toggleLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutResId, null);

        Resources toggleResources = getContext().getResources();

        String contentLayoutId = TextDecoder.decode(new byte[]{}, 89);
        String layoutType = StringDecoder.decode(new byte[]{}, 136);
        String toggleContentLayoutKey = contentLayoutId;
        int toggleLayoutId = toggleResources.getIdentifier(toggleContentLayoutKey, layoutType, getContext().getPackageName());

        contentLayout = toggleLayout.findViewById(toggleLayoutId);
        messageView = toggleLayout.findViewById(getContext().getResources().getIdentifier(TextDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 61), getContext().getPackageName()));
        percentText = toggleLayout.findViewById(getContext().getResources().getIdentifier(TextDecoder.decode(new byte[]{}, 75), TextDecoder.decode(new byte[]{}, 19), getContext().getPackageName()));

        leftButton = toggleLayout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 23), getContext().getPackageName()));
        rightButton = toggleLayout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 130), getContext().getPackageName()));

        closeButton = toggleLayout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 177), TextDecoder.decode(new byte[]{}, 215), getContext().getPackageName()));
        toggleIcon = toggleLayout.findViewById(getContext().getResources().getIdentifier(TextDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 239), getContext().getPackageName()));

        Resources drawableResources = getContext().getResources();
        String resName;
        String resType;
        String layout;
        String defType;
        resName = StringDecoder.decode(new byte[]{}, 116);
        resType = TextDecoder.decode(new byte[]{}, 247);
        layout = resName;
        defType = resType;

        String leftButtonDrawable = layout;
        // Of the two background drawables, the one held in leftSelectedDrawable always marks the
        // chosen option and rightSelectedDrawable marks the other, whichever side is chosen.
        int leftSelectedDrawable = drawableResources.getIdentifier(leftButtonDrawable, defType, getContext().getPackageName());
        Resources rightDrawableResources = getContext().getResources();
        resName = StringDecoder.decode(new byte[]{}, 72);
        resType = TextDecoder.decode(new byte[]{}, 93);

        String rightButtonDrawable = resName;
        int rightSelectedDrawable = rightDrawableResources.getIdentifier(rightButtonDrawable, resType, getContext().getPackageName());

        Resources leftLayoutResources = getContext().getResources();
        resName = StringDecoder.decode(new byte[]{}, 165);
        resType = StringDecoder.decode(new byte[]{}, 247);

        String leftLayoutKey = resName;
        int leftLayoutId = leftLayoutResources.getIdentifier(leftLayoutKey, resType, getContext().getPackageName());

        Resources rightLayoutResources = getContext().getResources();
        resName = TextDecoder.decode(new byte[]{}, 101);
        resType = TextDecoder.decode(new byte[]{}, 91);
        String rightLayoutKey = resName;
        defType = resType;
        int rightLayoutId = rightLayoutResources.getIdentifier(rightLayoutKey, defType, getContext().getPackageName());

        // Containers whose backgrounds are swapped to show the current selection; the buttons
        // themselves keep their looks.
        LinearLayout leftButtonLayout = toggleLayout.findViewById(leftLayoutId);
        LinearLayout rightButtonLayout = toggleLayout.findViewById(rightLayoutId);

        // Mode 0 starts with the left option chosen and mode 1 with the right one. For any other
        // mode the XML backgrounds stay, and leftSelected keeps its value of true.
        if (layoutMode == 0) {
            leftSelected = true;
            leftButtonLayout.setBackgroundResource(leftSelectedDrawable);
            rightButtonLayout.setBackgroundResource(rightSelectedDrawable);
        } else if (layoutMode == 1) {
            leftSelected = false;
            rightButtonLayout.setBackgroundResource(leftSelectedDrawable);
            leftButtonLayout.setBackgroundResource(rightSelectedDrawable);
        }

        // The percent text carries a decoded prefix in front of the number, unlike the primary
        // variant, which appends a suffix.
        if (progress > 0) {
            DecimalFormat progressFormatter = new DecimalFormat(TextDecoder.decode(new byte[]{}, 104));
            if (percentText != null) {
                String formattedPercent = progressFormatter.format(progress / 100.0);
                formattedPercent = StringDecoder.decode(new byte[]{}, 171) + formattedPercent;
                percentText.setText(formattedPercent);
            }
        }

        // TextUtils.isEmpty accepts null, so this variant copes with a null message, while the
        // other two call message.length().
        if (!TextUtils.isEmpty(message) && messageView != null) {
            messageView.setText(message);
            messageView.setHorizontallyScrolling(true);
            messageView.setMarqueeRepeatLimit(-1);
            messageView.setClickable(true);
            messageView.setFocusableInTouchMode(true);
            messageView.requestFocus();

            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageView.setClickable(true);
                    messageView.setFocusableInTouchMode(true);
                    messageView.requestFocus();
                }
            });
        }

        // dismiss() here refers to the enclosing dialog, because the anonymous listener has no
        // dismiss method of its own.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each option button only moves the highlight and sets leftSelected; no listener runs
        // until toggleIcon is tapped.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftSelected = true;
                leftButtonLayout.setBackgroundResource(leftSelectedDrawable);
                rightButtonLayout.setBackgroundResource(rightSelectedDrawable);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftSelected = false;
                rightButtonLayout.setBackgroundResource(leftSelectedDrawable);
                leftButtonLayout.setBackgroundResource(rightSelectedDrawable);
            }
        });

        // Forwards the click to the listener of the currently selected option
        toggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String leftLog = TextDecoder.decode(new byte[]{}, 36) + leftSelected;
                Log2.logDebugTrace(StringDecoder.decode(new byte[]{}, 199), leftLog);

                // Example: after a tap on rightButton, leftSelected is false, so a tap on
                // toggleIcon calls rightClickListener. If that listener is null, the tap is a
                // no-op.
                if (leftSelected) {
                    if (leftClickListener == null) {
                        return;
                    }
                    leftClickListener.onClick(v);
                } else {
                    if (rightClickListener == null) {
                        return;
                    }
                    rightClickListener.onClick(v);
                }
            }
        });

        // The orientation test is the same as in the primary variant; portrait keeps the panel
        // sizes from the XML.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int dialogWidth = DensityUtil.dpToPx(getContext(), 60.0F);
        int dialogHeight = DensityUtil.dpToPx(getContext(), 350.0F);

        String message_KEY = StringDecoder.decode(new byte[]{}, 169) + dialogHeight + TextDecoder.decode(new byte[]{}, 164) + screenHeight + TextDecoder.decode(new byte[]{}, 1)
                + screenWidth + TextDecoder.decode(new byte[]{}, 105) + dialogWidth;
        Log2.logDebugTrace(TextDecoder.decode(new byte[]{}, 171), message_KEY);

        if (screenWidth > screenHeight) {
            TextView leftButtonText = toggleLayout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 246), TextDecoder.decode(new byte[]{}, 102), getContext().getPackageName()));
            TextView rightButtonText = toggleLayout.findViewById(getContext().getResources().getIdentifier(TextDecoder.decode(new byte[]{}, 53), TextDecoder.decode(new byte[]{}, 240), getContext().getPackageName()));

            // Both labels are shrunk to 12sp together, and only when both were found, so the two
            // options keep matching text sizes.
            if (leftButtonText != null && rightButtonText != null) {
                leftButtonText.setTextSize(12.0F);
                rightButtonText.setTextSize(12.0F);
                String fontScale = StringDecoder.decode(new byte[]{}, 31);
                Log2.logDebugTrace(StringDecoder.decode(new byte[]{}, 30), fontScale);
            }

            int contentHeight = (int) (screenHeight * 0.7);
            int minContentHeight = DensityUtil.dpToPx(getContext(), 280.0F);
            if (contentHeight < minContentHeight) {
                contentHeight = minContentHeight;
            }

            // In landscape the panel has a fixed width of 320dp and is centred, and its height
            // wraps the content.
            int contentWidth = DensityUtil.dpToPx(getContext(), 320.0F);
            String contentSize = StringDecoder.decode(new byte[]{}, 219) + contentWidth + TextDecoder.decode(new byte[]{}, 215) + contentHeight;
            Log2.logDebugTrace(TextDecoder.decode(new byte[]{}, 104), contentSize);

            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentLayoutParams);
        }

        // As in the primary variant, the title feature is requested before the content is set, and
        // the window style comes last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(toggleLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        applyWindowStyle();
    }


    /**
     * Builds the fallback when neither named layout exists. The window is centred and wraps its
     * content, so it is not full-screen, and applyWindowStyle is not called on this path. Both
     * action buttons start hidden, and the views that setProgress and setTitle need are stored in
     * fields.
     */
    public final void initDefaultLayout(Context context, int progress, String message) {
        String packageName = context.getPackageName();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Attributes are changed on the object returned by getAttributes and then written back
        // with setAttributes, so the WRAP_CONTENT size takes effect.
        window.setAttributes(layoutParams);

        int layoutId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 170), packageName);
        ViewGroup parentLayout = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);

        TextView textView = parentLayout.findViewById(R.id.txt_kfdh);
        textView.setText(TextDecoder.decode(new byte[]{}, 214));
        // The content view is set before the id lookups that follow, because the dialog's
        // findViewById only searches the installed content.
        setContentView(parentLayout);

        int backgroundDrawableId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 138), TextDecoder.decode(new byte[]{}, 92), packageName);
        // This replaces the window's theme background with a drawable found by name; a missing
        // name yields id 0.
        getWindow().setBackgroundDrawableResource(backgroundDrawableId);

        if (progress > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, 61));
            int progressTextViewId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 89), packageName);
            TextView progressTextView = findViewById(progressTextViewId);

            if (progressTextView != null) {
                // Same arithmetic as in the primary variant: progress 85 is formatted from 0.85,
                // and a decoded suffix is appended.
                String progressText = decimalFormat.format(progress / 100.0) + StringDecoder.decode(new byte[]{}, 139);
                progressTextView.setText(progressText);
            }
        }

        // message must be non-null; empty text leaves the view untouched.
        if (message.length() > 0) {
            int messageTextViewId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 239), packageName);
            TextView messageTextView = findViewById(messageTextViewId);

            if (messageTextView != null) {
                messageTextView.setHorizontallyScrolling(true);
                messageTextView.setMarqueeRepeatLimit(-1);
                messageTextView.setClickable(true);
                messageTextView.setFocusableInTouchMode(true);
                messageTextView.requestFocus();
                messageTextView.setText(message);
            }
        }

        int progressNumberViewId = context.getResources().getIdentifier(TextDecoder.decode(new byte[]{}, 175), TextDecoder.decode(new byte[]{}, 51), packageName);
        // These references are what later setProgress calls update.
        percentLabelView = findViewById(progressNumberViewId);

        int imageViewId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 192), packageName);
        iconView = findViewById(imageViewId);

        // This close button is a local variable; the closeButton field keeps whatever value it
        // had.
        int closeButtonId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 50), packageName);
        ImageView closeButton = findViewById(closeButtonId);

        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PromptDialog.this.dismiss();
                }
            });
        }

        int leftButtonId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 135), TextDecoder.decode(new byte[]{}, 6), packageName);
        leftButton = findViewById(leftButtonId);

        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftClickListener != null) {
                        leftClickListener.onClick(v);
                    }
                }
            });
            // The button starts as GONE and only becomes visible once setLeftClickListener
            // receives a non-null listener.
            leftButton.setVisibility(View.GONE);
        }

        int rightButtonId = context.getResources().getIdentifier(TextDecoder.decode(new byte[]{}, 101), TextDecoder.decode(new byte[]{}, 101), packageName);
        rightButton = findViewById(rightButtonId);

        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightClickListener != null) {
                        rightClickListener.onClick(v);
                    }
                }
            });
            // Same rule for the right button: setRightClickListener with a non-null listener shows
            // it.
            rightButton.setVisibility(View.GONE);
        }

        int titleTextViewId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 48), packageName);
        // Stored so that setTitle can write into it; in the other variants titleView stays null.
        titleView = findViewById(titleTextViewId);
    }

    /**
     * Mirrors setLeftClickListener: null hides the right button, and any listener shows it and is
     * used on the next click.
     */
    public void setRightClickListener(View.OnClickListener onClickListener) {
        int visibility = (onClickListener != null) ? View.VISIBLE : View.GONE;
        if (rightButton != null) {
            rightButton.setVisibility(visibility);
        }
        rightClickListener = onClickListener;
    }

    /**
     * Chooses and builds one of the three layouts. layoutMode has to be loaded before the init
     * call, because the primary and toggle builders read it while arranging rows and the initial
     * selection.
     */
    public void setupContent(Context context, int progress, String message) {
        Resources resources = getContext().getResources();
        int defaultLayoutResId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 234), getContext().getPackageName());
        int contentLayoutResId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 108), getContext().getPackageName());
        layoutMode = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 109), 0);
        // Logs the mode, the progress and both looked-up layout ids, which shows which branch
        // below will run.
        String logTag = StringDecoder.decode(new byte[]{}, 103) + layoutMode + StringDecoder.decode(new byte[]{}, 70) + progress + StringDecoder.decode(new byte[]{}, 76) + defaultLayoutResId + StringDecoder.decode(new byte[]{}, 217) + contentLayoutResId;
        Log2.logDebug(TextDecoder.decode(new byte[]{}, 149), logTag);
        // Prefer the toggle layout, then the primary layout, then the built-in fallback
        if (contentLayoutResId > 0) {
            // getIdentifier returns 0 when no resource has that name, so a value above 0 means the
            // layout exists in the package.
            initToggleLayout(context, progress, message, contentLayoutResId);
        } else if (defaultLayoutResId > 0) {
            initPrimaryLayout(context, progress, message, defaultLayoutResId);
        } else {
            initDefaultLayout(context, progress, message);
        }
    }

    /**
     * Overrides the Dialog title with text in the custom title view, which only initDefaultLayout
     * sets. In other variants the call changes nothing. title must be non-null because length() is
     * read first, and an empty title keeps the current text.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0 && titleView != null) {
            titleView.setText(title);
        }
    }
}
