package com.vivo.mobilead.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdJumpInfo;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.BackUrlInfo;

/** Opens what an ad leads to (deep links, jump targets, landing pages) and asks about installed apps. */
public class PackageUtils {

    /** Code of a target that no app on the phone can open. */
    public static final int ERROR_NO_HANDLER = 402130;
    /** Code of an ad with no target to open. */
    public static final int ERROR_NO_TARGET = 402131;

    /** Bit {@code bit} (1 is the lowest) of the value, as 0 or 1. */
    public static int getBit(int value, int bit) {
        return (value >> (bit - 1)) & 1;
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean canOpenDeepLink(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** Opens the url in the app that handles it; the result, with the reason when nothing could. */
    private static ReportResult open(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return new ReportResult(false, ERROR_NO_TARGET, "no target");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return new ReportResult(true, 0, "");
        } catch (ActivityNotFoundException e) {
            return new ReportResult(false, ERROR_NO_HANDLER, String.valueOf(e.getMessage()));
        }
    }

    public static void openDeepLink(Context context, String url, AdItem ad, String adId, String position, String reportType) {
        ReportResult result = open(context, url);
        AdClickReporter.reportJumpResult(ad, result.success ? 0 : 1, result.code, result.message, adId, position, reportType,
                ad == null ? "" : ad.getRequestId());
    }

    /** Opens the ad's jump target (its url), and says how that went. */
    public static ReportResult openJumpTarget(Context context, AdItem ad, BackUrlInfo backUrlInfo, int reportType) {
        AdJumpInfo jump = ad == null ? null : ad.getJumpInfo();
        return open(context, jump == null ? null : jump.getUrl());
    }

    /** What a failed deep link falls back to: the ad's jump target, else its landing page. */
    public static void openFallback(Context context, AdItem ad, AdConfig config) {
        if (ad == null) {
            return;
        }
        AdJumpInfo jump = ad.getJumpInfo();
        if (jump != null && !TextUtils.isEmpty(jump.getUrl())) {
            open(context, jump.getUrl());
        } else if (ad instanceof AdItem2) {
            open(context, ((AdItem2) ad).getEndPageUrl());
        }
    }

    public static void openLandingPage(Context context, AdItem2 ad, boolean autoDownload, boolean fromButton, BackUrlInfo backUrlInfo,
                                       String sourceAppend, int clickArea, int showType, int sourceType, boolean finished,
                                       String closeReason, int position, boolean isClick) {
        if (ad == null) {
            return;
        }
        ReportResult result = open(context, ad.getEndPageUrl());
        if (!result.success) {
            LogUtils.w("PackageUtils", "landing page of " + ad.getAdId() + " not opened: " + result.message);
        }
    }

    /** The landing page opened as the ad closes; the scene is where the close came from. */
    public static void openLandingPageForClose(Context context, AdItem2 ad, boolean autoDownload, boolean fromButton, BackUrlInfo backUrlInfo,
                                               String sourceAppend, int clickArea, int showType, int sourceType, boolean finished,
                                               String closeReason, int position, boolean isClick, int scene) {
        openLandingPage(context, ad, autoDownload, fromButton, backUrlInfo, sourceAppend, clickArea, showType, sourceType, finished,
                closeReason, position, isClick);
    }
}
