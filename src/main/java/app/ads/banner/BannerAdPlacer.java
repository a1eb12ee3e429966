/*
 * Finds the first view in the current activity's content tree whose class name matches one of
 * several decoded names, then places a solid-colour bar under it and lifts it with a bottom margin
 * of the same height. configure records the offset and which of the candidate classes can be
 * loaded, then posts attach to the main thread. scanActivity posts a walk of the content view, and
 * walkTree hands the first matching container to a visitor. The visitor calls addBanner, which
 * sets the margin, builds the bar and adds it to the container's parent. All state is static, and
 * once adAttached is set, later walks match nothing; no code in this class clears that flag.
 */
package app.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import ad.sdk.util.thread.AppLog2;
import app.consent.config.SdkBridge;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.config.remote2.PromoManager;
import app.launch.AdManager;
import app.sdk.core.util.ad.AdClickHelper;

public class BannerAdPlacer {

    /**
     * These flags are set by configure through classExists, and each one turns on one matching
     * rule in walkTree: the group and single rules test ViewGroups, and the text and link rules
     * test leaf views.
     */
    public static boolean hasGroupAd = false;
    public static boolean hasTextAd = false;
    public static boolean hasLinkAd = false;
    /**
     * This flag becomes true only when AdClickHelper.instance is non-null and AdManager reports
     * isSingleHJ, and nothing here sets it back to false; walkTree reads it only when hasGroupAd
     * is false.
     */
    public static boolean singleHjEnabled = false;
    /**
     * walkTree sets this before it calls the visitor, so later walks return at once even if
     * placing the bar then fails.
     */
    public static boolean adAttached = false;
    /**
     * configure sets this only after its null checks pass, so a configure call that fails lets
     * init try again.
     */
    public static boolean initialized = false;
    /**
     * This is both the bar height and the host's bottom margin in dp; dpToPx converts it on every
     * placement.
     */
    public static int offsetDp = 0;

    /**
     * configure uses this to run attach on the main thread after configure itself has returned.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        StringDecoder.decode(new byte[]{}, 134);
        StringDecryptor.decryptString(new byte[]{}, 1);
        StringDecoder.decode(new byte[]{}, 201);
        StringDecoder.decode(new byte[]{}, 35);
        StringDecryptor.decryptString(new byte[]{}, 25);
        StringDecoder.decode(new byte[]{}, 190);
        StringDecryptor.decryptString(new byte[]{}, 116);
    }

    /**
     * Only init checks initialized; calling configure directly skips that check and can post
     * another attach.
     */
    public static void init(int offset) {
        if (initialized) {
            return;
        }
        // If SdkBridge supplies no activity, configure logs and returns, leaving initialized
        // false.
        configure(SdkBridge.getInstance().getActivity(), offset);
    }

    public static boolean addBanner(View host, Activity act) {
        return placeBanner(host, act);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 50 dp at density 2.75 gives
     * 137.5 + 0.5 = 138.0, so the result is 138.
     */
    public static int dpToPx(Context ctx, float dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * host is the container found by walkTree; the bar is sized to fit in the bottom margin given
     * to host and is added next to it.
     */
    public static boolean placeBanner(View host, Activity act) {
        if (host == null) {
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 82));
            return false;
        }
        int gap = dpToPx(act, offsetDp);
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 169) + gap);
        // host's layout params must be MarginLayoutParams, or this cast throws ClassCastException.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) host.getLayoutParams();
        mlp.bottomMargin = gap;
        host.setLayoutParams(mlp);
        host.invalidate();
        // The bar's pixel width copies host's width from its last layout, and its height equals
        // the margin just set.
        TextView colorBar = createColorBar(act, host.getWidth(), gap);
        // The bar becomes a sibling of host in host's parent, not a child of host.
        return attachToParent(host.getParent(), colorBar);
    }

    public static void attach(Activity act) {
        scanActivity(act);
    }

    /**
     * Picks layout params from the parent's type, checked in this order: exact class name,
     * FrameLayout, ConstraintLayout, LinearLayout. The first test that matches wins, so a
     * FrameLayout subclass gets FrameLayout params, and any other parent returns false without
     * adding anything.
     */
    public static boolean attachToParent(ViewParent parent, TextView banner) {
        if (parent == null) {
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 170));
            return false;
        }
        ViewGroup.LayoutParams lp = null;
        StringDecryptor.decryptString(new byte[]{}, 143);
        String parentClassName = parent.getClass().getName();
        if (StringDecoder.decode(new byte[]{}, 157).equals(parentClassName)) {
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 72));
            // WRAP_CONTENT here does not limit the bar, because setWidth and setHeight in
            // createColorBar fix its size.
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp = flp;
        } else if (parent instanceof FrameLayout) {
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 61), StringDecryptor.decryptString(new byte[]{}, 137));
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp = flp;
        } else if (parent instanceof androidx.constraintlayout.widget.ConstraintLayout) {
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 127), StringDecryptor.decryptString(new byte[]{}, 1));
            ConstraintLayout.LayoutParams clp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 0 is ConstraintLayout's PARENT_ID, so the bar's bottom is pinned to the parent's
            // bottom; no horizontal constraint is set.
            clp.bottomToBottom = 0;
            lp = clp;
        } else if (parent instanceof LinearLayout) {
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 167), StringDecryptor.decryptString(new byte[]{}, 205));
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // addView appends the bar as the last child, and in a LinearLayout, layout gravity
            // acts only across the orientation axis.
            llp.gravity = Gravity.BOTTOM;
            lp = llp;
        } else {
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 41), StringDecryptor.decryptString(new byte[]{}, 90));
        }

        if (lp == null) {
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 68));
            return false;
        }

        // The branch that matches by class name does not check the type, so this test keeps
        // addView from running on a parent that is not a ViewGroup.
        if (parent instanceof ViewGroup) {
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 204), StringDecryptor.decryptString(new byte[]{}, 54));
            ((ViewGroup) parent).addView(banner, lp);
            return true;
        } else {
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 184), StringDecryptor.decryptString(new byte[]{}, 198));
        }
        return false;
    }

    /**
     * With a null activity or null resources this returns before changing any field. Otherwise the
     * class probes below decide which matching rules walkTree will use.
     */
    public static void configure(Activity act, int offset) {
        if (act == null || act.getResources() == null) {
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 46), StringDecryptor.decryptString(new byte[]{}, 29));
            return;
        }
        initialized = true;
        offsetDp = offset;
        hasGroupAd = classExists(StringDecoder.decode(new byte[]{}, 131));
        hasTextAd = classExists(StringDecoder.decode(new byte[]{}, 136));
        hasLinkAd = classExists(StringDecoder.decode(new byte[]{}, 219));
        // isSingleHJ is called even when AdClickHelper.instance is null, because it runs before
        // the combined test.
        boolean hasAd = AdManager.getInstance().isSingleHJ();
        if (AdClickHelper.instance != null && hasAd) {
            singleHjEnabled = true;
        }
        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 25),
                StringDecoder.decode(new byte[]{}, 87) + hasGroupAd + StringDecoder.decode(new byte[]{}, 50) + hasTextAd + StringDecoder.decode(new byte[]{}, 125) + singleHjEnabled + StringDecryptor.decryptString(new byte[]{}, 141) + hasLinkAd);
        // The posted task captures act and calls attach in a later main-thread message, so the
        // view lookups happen on the UI thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                attach(act);
            }
        });
    }

    @NonNull
    public static TextView createColorBar(Activity act, int width, int height) {
        // The bar colour comes from a PromoManager extra and defaults to opaque light grey
        // 0xffe6e4e4 when the extra is empty or cannot be parsed.
        String extra = PromoManager.getInstance().getExtra(StringDecoder.decode(new byte[]{}, 164));
        int color = 0xffe6e4e4;
        if (!TextUtils.isEmpty(extra)) {
            String hex = extra;
            // A decoded prefix is added when the extra lacks it. Color.parseColor throws
            // IllegalArgumentException on bad input; the catch logs it and keeps the default
            // colour.
            if (!extra.startsWith(StringDecryptor.decryptString(new byte[]{}, 220))) {
                hex = StringDecryptor.decryptString(new byte[]{}, 214) + extra;
            }
            try {
                color = Color.parseColor(hex);
            } catch (Exception e) {
                AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 33) + e);
            }
        }
        // The TextView has no text and serves only as a coloured rectangle of fixed pixel size.
        TextView colorBar = new TextView(act);
        colorBar.setBackgroundColor(color);
        colorBar.setWidth(width);
        colorBar.setHeight(height);
        return colorBar;
    }

    // Searches the view tree for a known ad view and hands its container to the visitor once.
    public static void walkTree(View node, ViewTreeVisitor cb) {
        if (node == null) {
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 12), StringDecryptor.decryptString(new byte[]{}, 128));
            return;
        }
        // Every recursive call checks this flag, so after a match, each remaining sibling at every
        // depth returns at once.
        if (adAttached) {
            return;
        }

        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 167), StringDecryptor.decryptString(new byte[]{}, 16) + adAttached);
        ViewGroup holder;
        if (node instanceof ViewGroup) {
            holder = (ViewGroup) node;
            int kids = holder.getChildCount();
            String className = holder.getClass().getName();
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 118) + className + StringDecryptor.decryptString(new byte[]{}, 50) + kids);
            // The group rule takes precedence: when hasGroupAd is true, the single rule is never
            // checked. In either rule the matched ViewGroup itself is passed to the visitor with
            // true.
            if (hasGroupAd) {
                if (StringDecoder.decode(new byte[]{}, 62).equals(className)) {
                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 147), StringDecryptor.decryptString(new byte[]{}, 22));
                    adAttached = true;
                    cb.visit(holder, true);
                    return;
                }
            } else if (singleHjEnabled) {
                if (StringDecryptor.decryptString(new byte[]{}, 138).equals(className)
                        || StringDecryptor.decryptString(new byte[]{}, 138).equals(className)) {
                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 123));
                    adAttached = true;
                    cb.visit(holder, true);
                    return;
                }
            }

            // The walk is depth-first, pre-order, and the children of a matching ViewGroup are
            // never visited.
            for (int i = 0; i < kids; i++) {
                walkTree(holder.getChildAt(i), cb);
            }
        } else {
            String className = node.getClass().getName();
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 193) + className);
            // For leaves, the text rule comes before the link rule. On a match, the leaf's parent,
            // cast to ViewGroup, is passed to the visitor with false.
            if (hasTextAd) {
                if (StringDecryptor.decryptString(new byte[]{}, 247).equals(className)) {
                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 162), StringDecryptor.decryptString(new byte[]{}, 80));
                    adAttached = true;
                    cb.visit((ViewGroup) node.getParent(), false);
                }
            } else if (hasLinkAd) {
                if (StringDecryptor.decryptString(new byte[]{}, 83).equals(className)) {
                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 216));
                    adAttached = true;
                    cb.visit((ViewGroup) node.getParent(), false);
                }
            }
        }
    }

    /**
     * Starts from the activity's android.R.id.content view and returns early when findViewById
     * finds none.
     */
    public static void scanActivity(Activity act) {
        final View holder = act.findViewById(android.R.id.content);
        if (holder == null) {
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 201));
            return;
        }
        AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 30) + String.valueOf(holder.getClass()));

        // Queued on the view's message queue, so the walk runs in a later main-thread message than
        // the attach call.
        holder.post(new Runnable() {
            @Override
            public void run() {
                walk(holder, new ViewTreeVisitor() {
                    @Override
                    public void visit(ViewGroup node, boolean isHj) {
                        if (node == null) {
                            return;
                        }
                        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 121), StringDecryptor.decryptString(new byte[]{}, 44) + node.getClass());
                        // The visitor ignores the boolean, so both kinds of container go through
                        // the same placement.
                        boolean added = addBanner(node, act);
                        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 233) + added);
                        // openAd runs only when addView succeeded; since adAttached is already
                        // set, a failed placement is not retried.
                        if (added) {
                            AdManager.getInstance().openAd(StringDecryptor.decryptString(new byte[]{}, 194));
                        }
                    }
                });
            }
        });
    }

    /**
     * Class.forName also initializes a class it finds; only ClassNotFoundException is caught, so
     * linkage or initializer errors propagate to configure.
     */
    public static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 217), StringDecryptor.decryptString(new byte[]{}, 135) + e);
            return false;
        }
    }

    public static void walk(View node, ViewTreeVisitor cb) {
        walkTree(node, cb);
    }

    /**
     * The visitor receives the container to place the bar under; the flag is true for a matched
     * ViewGroup and false when the container is the parent of a matched leaf.
     */
    public interface ViewTreeVisitor {
        void visit(ViewGroup node, boolean isList);
    }
}
