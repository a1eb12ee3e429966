/*
 * Closes the forced-update dialog, then finishes the runnable's activity together with the
 * activities below it in its task that share its affinity, so the game cannot go on without the
 * update.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;

/** The forced update's exit button: without the update the game closes. */
public class UpdateDialogRunnable$ExitClickListener implements View.OnClickListener {

    private final UpdateDialogRunnable runnable;
    private final int type;
    private final Dialog dialog;

    public UpdateDialogRunnable$ExitClickListener(UpdateDialogRunnable runnable, int type, Dialog dialog) {
        this.runnable = runnable;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        runnable.activity.finishAffinity();
    }
}
