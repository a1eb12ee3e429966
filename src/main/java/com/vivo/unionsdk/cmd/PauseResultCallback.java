package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;

/**
 * The store client app's answer to the check before a login or pay page: whether the game must pause
 * (its page is still open), whether the player cancelled, and its code. When neither, the login or pay goes on.
 */
public class PauseResultCallback extends Callback {
    public static final String KEY_PAUSED = "paused";
    public static final String KEY_CANCELLED = "cancelled";
    public static final String KEY_CODE = "code";

    public PauseResultCallback() {
        super(CommandKeys.PAUSE_RESULT);
    }

    @Override
    public void doExec(Context context, boolean succ) {
        int code = 0;
        try {
            code = Integer.parseInt(getParam(KEY_CODE));
        } catch (NumberFormatException e) {
            // no code given
        }
        UnionSdkManager.getInstance().onAssistVisibilityChanged(Boolean.parseBoolean(getParam(KEY_PAUSED)),
                Boolean.parseBoolean(getParam(KEY_CANCELLED)), code);
    }
}
