package com.vivo.mobilead.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.download.AdDownloadTask;
import com.vivo.mobilead.download.DownloadRecordManager;
import com.vivo.mobilead.model.AdConfig;

/**
 * Starts the download of an advertised app: through the SDK's own download task, or (for an app
 * the ad streams from the store) by opening its store page.
 */
public class DownloadHelper {

    /** Results: the download started (1), the store page opened (1 as well), nothing to download (0), failed (2). */
    public static final int RESULT_STARTED = 1;
    public static final int RESULT_NONE = 0;
    public static final int RESULT_FAILED = 2;

    public static boolean isStreamDownload(AdItem ad) {
        AdAppInfo app = ad == null ? null : ad.getAppInfo();
        return app != null && app.getOpenMode() == 2;
    }

    public static int startDownload(Context context, AdItem ad, AdConfig config) {
        AdDownloadTask task = DownloadRecordManager.getInstance().obtain(ad);
        if (task == null) {
            return RESULT_NONE;
        }
        task.onUserAction(config == null ? 9 : config.reportType, config == null ? 1 : config.sourceType);
        return RESULT_STARTED;
    }

    /** Opens the app's page in the phone's store; falls back to the SDK's own download. */
    public static int streamDownload(Context context, AdItem ad, int from, AdConfig config) {
        AdAppInfo app = ad == null ? null : ad.getAppInfo();
        if (context == null || app == null) {
            return RESULT_NONE;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return RESULT_STARTED;
        } catch (ActivityNotFoundException e) {
            return startDownload(context, ad, config) == RESULT_STARTED ? RESULT_STARTED : RESULT_FAILED;
        }
    }
}
