/*
 * Static helpers for virtual-view ad layouts. parseRect turns a bracketed four-value box spec into
 * an AdViewStyle, converting each value to pixels and using rpToPx for rp values. parseActionParam
 * reads one string field from a view's JSON action parameter. getScaleRatio scales a requested ad
 * width against the screen width in dp, clamped by the per-type minimum from getMinWidthRange.
 */
package com.vivo.mobilead.unified.base.vaf;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdViewStyle;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ClockUtil;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

public final class VafLayoutUtils {
    // Parses a bracketed list of four values; each value may carry a unit suffix
    public static AdViewStyle parseRect(VafContext vafContext, String text) {
        // A null input skips every check and returns null without logging.
        if (text != null) {
            String trim = text.trim();
            // The text must start and end with the expected delimiters; otherwise an error is
            // logged and null is returned.
            if (trim.startsWith(StringDecryptor.decryptString(new byte[0], 24)) && trim.endsWith(StringDecryptor.decryptString(new byte[0], 82))) {
                String[] split = trim.substring(1, trim.length() - 1).split(StringDecoder.decode(new byte[0], 40));
                // Exactly four parts are required, read in the order left, top, right, bottom; any
                // other count is logged with the actual count.
                if (split.length == 4) {
                    int i;
                    float[] values = new float[split.length];
                    try {
                        for (i = 0; i < split.length; i++) {
                            // A value with this suffix is used numerically as it stands, with no
                            // unit conversion.
                            if (split[i].endsWith(StringDecoder.decode(new byte[0], 143))) {
                                values[i] = Float.parseFloat(split[i].substring(0, (split[i].length() - 2) + 1));
                            } else if (split[i].endsWith(StringDecoder.decode(new byte[0], 245))) {
                                // The rp branch goes through rpToPx, which truncates the result to
                                // an int.
                                values[i] = (float) rpToPx(vafContext, (double) Float.parseFloat(split[i].substring(0, (split[i].length() - 2) + 1)));
                            } else {
                                // A bare number is treated as dp, so "8" becomes Utils.dp2px(8).
                                values[i] = Utils.dp2px(Float.parseFloat(split[i]));
                            }
                        }
                        if (i == split.length) {
                            AdViewStyle adViewStyle = new AdViewStyle();
                            adViewStyle.setLeft(values[0]);
                            adViewStyle.setTop(values[1]);
                            adViewStyle.setRight(values[2]);
                            adViewStyle.setBottom(values[3]);
                            return adViewStyle;
                        }
                    } catch (Exception e) {
                        // an unparsable value yields null
                    }
                } else {
                    VVLog.e(StringDecoder.decode(new byte[0], 149), StringDecoder.decode(new byte[0], 98) + split.length);
                }
            } else {
                VVLog.e(StringDecoder.decode(new byte[0], 135), StringDecoder.decode(new byte[0], 254));
            }
        }
        return null;
    }

    public static int rpToPx(VafContext vafContext, double rp) {
        // Without a context, or later without a ViewManager, the rp value is only truncated, so
        // 12.7 becomes 12.
        if (vafContext == null) {
            return (int) rp;
        }
        ViewManager viewManager = vafContext.getViewManager();
        if (viewManager != null) {
            return viewManager.rp2px(rp);
        }
        return (int) rp;
    }

    public static String parseActionParam(ViewBase viewBase) {
        // Each path that cannot produce a value returns "" rather than null, so callers can use
        // the result directly.
        if (viewBase == null) {
            return "";
        }
        String actionParam = viewBase.getActionParam();
        // The value must pass both the platform emptiness check and the library's own before JSON
        // parsing is tried.
        if (!TextUtils.isEmpty(actionParam) && !com.vivo.advv.TextUtils.isEmpty(actionParam)) {
            try {
                return JsonParserUtil.getString(StringDecoder.decode(new byte[0], 142), new JSONObject(actionParam));
            } catch (Exception e) {
                // Malformed JSON also yields "".
                return "";
            }
        }
        return "";
    }

    /**
     * Returns {minimum width, height} in dp, defaulting to 240x210. Types 5, 6 and any unknown
     * type keep the defaults, while type 7 gives 131x292. getScaleRatio uses only index 0.
     */
    public static int[] getMinWidthRange(int type) {
        int width = 240;
        int height = 210;
        switch (type) {
            case 1:
                height = 173;
                break;
            case 2:
                height = 125;
                break;
            case 3:
            case 4:
                height = 100;
                break;
            case 5:
            case 6:
                break;
            case 7:
                width = 131;
                height = 292;
                break;
            default:
                break;
        }
        return new int[]{width, height};
    }

    public static float getScaleRatio(AdParams adParams, Context context, int type) {
        if (adParams == null || context == null) {
            return 1.0f;
        }
        // The screen width is converted to dp; a zero result returns 1.0 before any division by
        // it.
        int px2dip = DensityUtils.px2dip(context, ClockUtil.getScreenWidth(context));
        if (px2dip == 0) {
            return 1.0f;
        }
        int[] minWidthRange = getMinWidthRange(type);
        // -1 means no width was set, in which case 360 dp is used.
        int width = (adParams == null || adParams.getNativeExpressWidth() == -1) ? 360 : adParams.getNativeExpressWidth();
        // The upper bound is checked first. A width raised to the type minimum can therefore
        // exceed the screen: with a 200 dp screen, a request of 150 and the default minimum of
        // 240, the ratio is 240/200 = 1.2.
        if (width > px2dip) {
            width = px2dip;
        } else if (width < minWidthRange[0]) {
            width = minWidthRange[0];
        }
        // With a 360 dp screen, a request of 300 gives 300/360 ≈ 0.833, a request of 500 is capped
        // at 360 and gives 1.0, and type 7 with a request of 100 is raised to 131, giving ≈ 0.364.
        return ((float) width) / ((float) px2dip);
    }
}
