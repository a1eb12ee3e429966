/*
 * Handles the hint dialog's download button, choosing between install and download.
 */
package app.update.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The hint's download button: installs the package once downloaded, else downloads it. */
public class UpdateDialogRunnable$DownloadClickListener implements View.OnClickListener {

    private final UpdateDialogRunnable runnable;
    private final TextView label;
    private final TextView title;
    private final ProgressBar bar;
    private final int type;

    public UpdateDialogRunnable$DownloadClickListener(UpdateDialogRunnable runnable, TextView label, TextView title, ProgressBar bar, int type) {
        this.runnable = runnable;
        this.label = label;
        this.title = title;
        this.bar = bar;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // Installs only when info is marked downloaded and the label's tag holds the saved path,
        // both set together after a finished download; otherwise download runs, and it returns at
        // once if one is already under way.
        if (runnable.info.isDownloaded() && label.getTag() != null) {
            UpdateDialog.install(runnable.activity, String.valueOf(label.getTag()));
        } else {
            UpdateDialog.download(runnable, label, bar);
        }
    }
}
