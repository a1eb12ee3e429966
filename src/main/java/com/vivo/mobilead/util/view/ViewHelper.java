/*
 * Measures how visible an Android view is by walking up through its ViewGroup ancestors. It
 * reports effective visibility, alpha percentages and screen bounds, and it finds the later
 * siblings at each level whose global visible rectangles intersect the view's own. Overlap results
 * come back either as a JSON array of one-key objects or as joined text. isAdAllowed separately
 * checks an ad against a configured level threshold.
 */
package com.vivo.mobilead.util.view;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import com.vivo.mobilead.model.AdConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewHelper {

    /**
     * Returns false only when the ad is not exempt and its level has reached the configured threshold
     * (a threshold of -1 disables the check).
     */
    public static boolean isAdAllowed(AdItem2 adItem2, AdConfig adConfig) {

        // Missing inputs count as allowed, not rejected.
        if (adItem2 == null || adConfig == null || adConfig.threshold == -1) {
            return true;
        }

        AdInfo adInfo = adItem2.getAdInfo();
        if (adInfo != null) {
            if (!adInfo.isExempt()) {
                // With threshold 3, level 2 gives true and level 3 gives false. A missing AdInfo
                // or an exempt ad falls through to true.
                return adInfo.getLevel() < adConfig.threshold;
            }
        }

        return true;
    }

    /**
     * Starts with the view's class name and alpha percent. For each ViewGroup ancestor it then
     * appends a separator, the class name, another separator and the alpha percent. A null or
     * hidden view gives an empty string.
     */
    public static String describeViewHierarchy(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(describeViewAlpha(view));

        View child = view;
        View parent = child;
        while (parent.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) parent.getParent();
            sb.append(StringDecoder.decode(new byte[]{24},35));

            // Alpha 0 is reported as 100, and the cast truncates, so 0.999 gives 99.
            float parentAlpha = parent.getAlpha() == 0f ? 1f : parent.getAlpha();
            sb.append(parent.getClass().getSimpleName() + StringDecryptor.decryptString(new byte[]{}, 231) + ((int) (parentAlpha * 100f)));
        }

        return sb.toString();
    }

    /**
     * Returns the view's own alpha as a truncated percentage, with alpha 0 counted as 100. It
     * returns -1 for null or if a call throws, and it does not check visibility.
     */
    public static int getAncestorAlphaPercent(View view) {
        if (view == null) {
            return -1;
        }

        try {
            float childAlpha = view.getAlpha() == 0f ? 1f : view.getAlpha();
            View parent = view;
            while (parent.getParent() instanceof ViewGroup) {
                parent = (ViewGroup) parent.getParent();

                if (parent.getAlpha() < childAlpha) {
                    break;
                }
            }

            return (int) (childAlpha * 100f);
        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * Works like the method above, but returns -1 for a hidden view and does no ancestor walk.
     */
    public static int getAlphaPercent(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return -1;
        }

        float childAlpha = view.getAlpha() == 0f ? 1f : view.getAlpha();
        return (int) (childAlpha * 100f);
    }

    /**
     * At each ancestor level, tests the children after the current child, which a ViewGroup draws
     * later by default; only each sibling's own rectangle is tested. Returns null for a null or
     * hidden view, for a view with no on-screen area, or when any ancestor is hidden. An empty
     * array means nothing overlapped.
     */
    public static JSONArray getOverlappingViews(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }

        // getGlobalVisibleRect is false when no part of the view shows on screen.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return null;
        }

        Rect focusViewRect = new Rect();
        view.getGlobalVisibleRect(focusViewRect);
        clampRectToPositive(focusViewRect);

        JSONArray viewArray = new JSONArray();
        View child = view;
        ViewGroup parent;
        while (child.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) child.getParent();
            if (parent.getVisibility() != View.VISIBLE) {
                return null;
            }

            // A child that is not found yields the child count, so the loop runs zero times.
            int index = indexOfChild(child, parent);
            for (int i = index + 1; i < parent.getChildCount(); i++) {
                View overlappingView = parent.getChildAt(i);
                Rect viewRect = new Rect();
                overlappingView.getGlobalVisibleRect(viewRect);
                clampRectToPositive(viewRect);

                if (Rect.intersects(focusViewRect, viewRect)) {
                    JSONObject viewBoundsJson = getViewBoundsJson(overlappingView);
                    // Hidden siblings yield null and are left out.
                    if (viewBoundsJson != null) {
                        viewArray.put(viewBoundsJson);
                    }
                }
            }

            // The parent becomes the new child, so its own later siblings are checked next.
            child = parent;
        }

        return viewArray;
    }

    /**
     * Maps the simple class name to the screen left, top, right and bottom, joined by separators.
     * A view at (10, 20) sized 100x50 gives 10, 20, 110, 70. Returns null for a null or hidden
     * view, or if put throws.
     */
    private static JSONObject getViewBoundsJson(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        String boundsBuilder = left + StringDecryptor.decryptString(new byte[]{}, 167) + top + StringDecryptor.decryptString(new byte[]{}, 245) + (left + view.getWidth()) + StringDecoder.decode(new byte[]{-69},151) + (top + view.getHeight());

        try {
            JSONObject viewBoundsJson = new JSONObject();
            viewBoundsJson.put(view.getClass().getSimpleName(), boundsBuilder);
            return viewBoundsJson;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gives the same coordinates as getViewBoundsJson but without the class name, or an empty
     * string for a null or hidden view.
     */
    public static String getViewBounds(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        return left + StringDecoder.decode(new byte[]{82},126) + top + StringDecryptor.decryptString(new byte[]{}, 42) + (left + view.getWidth()) + StringDecoder.decode(new byte[]{42},6) + (top + view.getHeight());
    }

    /**
     * Puts the separator only between non-empty entries, using count to tell whether anything has
     * been written yet. Empty entries from hidden siblings are dropped, and a null list gives an
     * empty string.
     */
    public static String getOverlappingViewsText(View view) {
        List<String> viewInfoList = getOverlappingViewList(view);
        if (viewInfoList == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (String viewInfo : viewInfoList) {
            if (TextUtils.isEmpty(viewInfo)) {
                continue;
            }

            if (count > 0) {
                builder.append(StringDecryptor.decryptString(new byte[]{}, 97));
            }
            builder.append(viewInfo);
            count++;
        }

        return builder.toString();
    }

    private static String describeView(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        return view.getClass().getSimpleName() + StringDecoder.decode(new byte[]{-46},232) + left + StringDecryptor.decryptString(new byte[]{}, 205) + top + StringDecryptor.decryptString(new byte[]{}, 199) + (left + view.getWidth()) + StringDecryptor.decryptString(new byte[]{}, 179) + (top + view.getHeight());
    }

    /**
     * Uses the same climb as getOverlappingViews but records describeView text. Hidden siblings
     * add empty strings.
     */
    private static List<String> getOverlappingViewList(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }

        if (!view.getGlobalVisibleRect(new Rect())) {
            return null;
        }

        Rect focusViewRect = new Rect();
        view.getGlobalVisibleRect(focusViewRect);
        clampRectToPositive(focusViewRect);

        List<String> viewInfoList = new ArrayList<>();
        View child = view;
        ViewGroup parent;
        while (child.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) child.getParent();
            if (parent.getVisibility() != View.VISIBLE) {
                return null;
            }

            int index = indexOfChild(child, parent);
            for (int i = index + 1; i < parent.getChildCount(); i++) {
                View overlappingView = parent.getChildAt(i);
                Rect viewRect = new Rect();
                overlappingView.getGlobalVisibleRect(viewRect);
                clampRectToPositive(viewRect);

                if (Rect.intersects(focusViewRect, viewRect)) {
                    viewInfoList.add(describeView(overlappingView));
                }
            }

            child = parent;
        }

        return viewInfoList;
    }

    /**
     * Returns GONE for null; otherwise returns the first non-VISIBLE value, checking the view
     * first and then each ancestor. A VISIBLE view under an INVISIBLE parent inside a GONE
     * grandparent gives INVISIBLE.
     */
    public static int getEffectiveVisibility(View view) {
        if (view == null) {
            return View.GONE;
        }
        int visibility = view.getVisibility();
        View child = view;
        View parent = child;

        if (visibility == View.VISIBLE) {
            while (parent.getParent() instanceof ViewGroup) {
                parent = (ViewGroup) parent.getParent();

                if (parent.getVisibility() != View.VISIBLE) {
                    return parent.getVisibility();
                }
            }
            return View.VISIBLE;
        } else {
            return view.getVisibility();
        }
    }

    /**
     * Only the VISIBLE flags count; alpha, size and on-screen position are not considered.
     */
    public static boolean isViewTreeVisible(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }

        View child = view;
        ViewGroup parent;
        while (child.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) child.getParent();
            if (parent.getVisibility() != View.VISIBLE) {
                return false;
            }
            child = parent;
        }

        return true;
    }

    private static String describeViewAlpha(View view) {
        if (view == null) {
            return "";
        }

        float childAlpha = view.getAlpha() == 0f ? 1f : view.getAlpha();
        return view.getClass().getSimpleName() + StringDecoder.decode(new byte[]{100},94) + ((int) (childAlpha * 100f));
    }

    /**
     * Each edge becomes its absolute value, so (-20, 5, 30, 40) becomes (20, 5, 30, 40).
     */
    private static void clampRectToPositive(Rect rect) {
        if (rect == null) {
            return;
        }
        rect.set(Math.abs(rect.left), Math.abs(rect.top),
                Math.abs(rect.right), Math.abs(rect.bottom));
    }

    /**
     * Linear scan by reference. Returns getChildCount() when child is not a direct child of
     * parent.
     */
    private static int indexOfChild(View child, ViewGroup parent) {
        int index = 0;
        for (; index < parent.getChildCount() && parent.getChildAt(index) != child; index++) {
        }
        return index;
    }

}
