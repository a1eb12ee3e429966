/*
 * Handles the forced update's download button with the same choice as the hint's: install a
 * finished package, or else start a download.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The forced update's download button: the dialog stays until the package is installed. */
public class UpdateDialogRunnable$ForceDownloadClickListener implements View.OnClickListener {

    private final UpdateDialogRunnable runnable;
    private final Dialog dialog;
    private final TextView label;
    private final ProgressBar bar;
    private final int type;

    public UpdateDialogRunnable$ForceDownloadClickListener(UpdateDialogRunnable runnable, Dialog dialog, TextView label, ProgressBar bar, int type) {
        this.runnable = runnable;
        this.dialog = dialog;
        this.label = label;
        this.bar = bar;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // The dialog is not dismissed here, so the offer stays on screen during and after the
        // download; a tap after the installer was left opens it again from the tagged path.
        if (runnable.info.isDownloaded() && label.getTag() != null) {
            UpdateDialog.install(runnable.activity, String.valueOf(label.getTag()));
        } else {
            UpdateDialog.download(runnable, label, bar);
        }
    }
}
