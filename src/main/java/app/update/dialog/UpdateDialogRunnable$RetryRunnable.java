package app.update.dialog;

/** Offers the update again once what it waited for is loaded. */
public class UpdateDialogRunnable$RetryRunnable implements Runnable {

    private final UpdateDialogRunnable runnable;

    public UpdateDialogRunnable$RetryRunnable(UpdateDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        new UpdateDialogRunnable(runnable.updateDialog, true, runnable.activity, runnable.info).run();
    }
}
