/*
 * Converts dp to px by the screen density, rounding to nearest, and px to sp by the scaled
 * density; also answers the orientation and detaches views.
 */
package app.message.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** dp/px/sp conversions by the display's density, and the orientation and view-detach helpers. */
public final class DensityUtils2 {

    private DensityUtils2() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds the result: 10 dp at density 2.75 is 27.5, plus
        // 0.5 is 28.0, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * Every dp method here goes through dp2px, so all of them round the same way.
     */
    public static final class DensityUtil2 {

        private DensityUtil2() {
        }

        public static int dipToPx(Context context, float dp) {
            return dp2px(context, dp);
        }

        public static int dpToPx(Context context, float dp) {
            return dp2px(context, dp);
        }

        public static int dp(Context context, float dp) {
            return dp2px(context, dp);
        }

        public static float px2sp(Context context, float px) {
            // scaledDensity includes the user's font scale, and the result is not rounded.
            return px / context.getResources().getDisplayMetrics().scaledDensity;
        }
    }

    public static final class AdViewRemover {

        private AdViewRemover() {
        }

        public static boolean isPortrait(Context context) {
            // A null context counts as neither portrait nor landscape; an undefined orientation
            // also gives false for both.
            return context != null
                    && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        }

        public static boolean isLandscape(Context context) {
            return context != null
                    && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        /** Takes the view out of its parent. */
        public static void remove(View view) {
            if (view == null) {
                return;
            }
            ViewParent parent = view.getParent();
            // A view with no parent, or whose parent is not a ViewGroup, is left as it is.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }
}
