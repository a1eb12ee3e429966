/*
 * Holds one update's info and shows it either as a plain system dialog or through the runnable's
 * button listeners, which call install and download. download fetches the package from info's file
 * path on a worker thread into files/update.apk and posts progress to the main thread. When it
 * ends it saves the path, marks info downloaded, puts the path in the label's tag and opens the
 * installer. One static flag lets a single download run at a time across all instances, and it is
 * cleared in finally whether the download worked or failed.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.sdk.util.thread.MainHandler;
import ad.sdk.util.thread.PrefsStore;
import app.config.remote2.PromoManager;
import app.crypto.StringDecoder;

/** The update offer of one update: its info, its dialog, and the download of its package. */
public class UpdateDialog {

    private final UpdateInfo info;

    /**
     * Shared by every instance, so a second tap during a download is ignored rather than starting
     * a second write to the same file.
     */
    private static final AtomicBoolean DOWNLOADING = new AtomicBoolean(false);

    public UpdateDialog(UpdateInfo info) {
        this.info = info;
    }

    public static UpdateInfo getUpdateInfo(UpdateDialog dialog) {
        return dialog.info;
    }

    /** The offer as a system dialog with the app's icon: download, and (for a hint) later. */
    public static void showDialogOn(UpdateDialog dialog, Activity activity, int iconId, UpdateInfo info, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setIcon(iconId)
                .setMessage(info.getContent())
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, which) -> PromoManager.launchLink(activity, info.getFilePath()));
        // Only type 1 gets a cancel button; since the dialog is not cancelable, any other type can
        // be left only through OK.
        if (type == 1) {
            builder.setNegativeButton(android.R.string.cancel, (d, which) -> d.dismiss());
        }
        // Either button's dismissal reports onCacheLoaded(true) to the promo manager.
        builder.setOnDismissListener(d -> PromoManager.getInstance().onCacheLoaded(true));
        builder.show();
    }

    /** Opens the downloaded package for install, through the app's file provider from Android 7 on. */
    static void install(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        // From API 24 a file URI passed in an intent throws, so a content URI from the
        // FileProvider whose authority is the package name is used; the manifest must declare a
        // provider with that authority.
        Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(activity, activity.getPackageName(), file) : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK opens the installer in its own task, and the read grant lets it open the
        // content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the package (info's file path is its address) into the app's files, showing the
     * progress; once done it is kept under the address, marked downloaded and opened for install.
     */
    static void download(final UpdateDialogRunnable runnable, final TextView label, final ProgressBar bar) {
        // compareAndSet hands the flag to exactly one caller; any other returns at once.
        if (!DOWNLOADING.compareAndSet(false, true)) {
            return;
        }
        final UpdateInfo info = runnable.info;
        final File target = new File(runnable.activity.getFilesDir(), "update.apk");
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(info.getFilePath()).openConnection();
                long total = conn.getContentLengthLong();
                long done = 0;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        // Computed in long so a large package does not overflow: 4,000,000 of
                        // 8,000,000 bytes gives 50. With no content length (-1) it stays 0 until
                        // the end sets 100.
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        MainHandler.post(() -> bar.setProgress(percent));
                    }
                }
                // Records the saved file's path under the package address.
                PrefsStore.putString2(StringDecoder.decryptString(new byte[]{}, 202), info.getFilePath(), target.getAbsolutePath());
                MainHandler.post(() -> {
                    info.setDownloaded(true);
                    bar.setProgress(100);
                    // The download buttons check this tag, with isDownloaded, to install instead
                    // of downloading again.
                    label.setTag(target.getAbsolutePath());
                    install(runnable.activity, target.getAbsolutePath());
                });
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the bar goes back to 0; info stays not downloaded, so the next tap
                // downloads from the start.
                MainHandler.post(() -> bar.setProgress(0));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                // Cleared in every case so a failed download can be retried.
                DOWNLOADING.set(false);
            }
        }).start();
    }
}
