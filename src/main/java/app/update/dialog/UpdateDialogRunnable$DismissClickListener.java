/*
 * Closes the dialog it was built with when the later button is tapped, and does nothing more: a
 * download already running keeps going after the offer is gone.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;

/** The hint's later button: closes the offer. */
public class UpdateDialogRunnable$DismissClickListener implements View.OnClickListener {

    private final UpdateDialogRunnable runnable;
    private final int type;
    private final Dialog dialog;

    public UpdateDialogRunnable$DismissClickListener(UpdateDialogRunnable runnable, int type, Dialog dialog) {
        this.runnable = runnable;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
