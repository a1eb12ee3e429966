/*
 * Builds a login-required alert once and shows it. Each button forwards to the listener: the exit
 * button calls onStart and the login button calls onStop.
 */
package app.login.util;

import android.app.AlertDialog;
import android.content.Context;

import com.xd.nccyc.vivo.R;

import app.callback.Callback2;

/** The notice shown when the player cancels the login: the game needs a login; leave or log in again. */
public class LoginTipDialog {
    private final Context context;
    private Callback2 listener;
    private AlertDialog dialog;

    public LoginTipDialog(Context context) {
        this.context = context;
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    public void show() {
        // The dialog is built on the first show and reused after that. Because it is not
        // cancelable, only a button press closes it.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.pay_login_tip_title)
                    .setMessage(R.string.pay_login_tip_message)
                    .setCancelable(false)
                    .setNegativeButton(R.string.pay_login_tip_exit, (d, which) -> {
                        // The listener is read at click time, so a listener set after show still
                        // receives the click; with none set, the click just closes the dialog.
                        if (listener != null) {
                            listener.onStart();
                        }
                    })
                    .setPositiveButton(R.string.pay_login_tip_login, (d, which) -> {
                        if (listener != null) {
                            listener.onStop();
                        }
                    })
                    .create();
        }
        dialog.show();
    }
}
