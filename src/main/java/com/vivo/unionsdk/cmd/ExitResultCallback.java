package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;

/** The store client app's exit page closed: the player confirmed the exit or went back to the game. */
public class ExitResultCallback extends Callback {
    public static final String KEY_CONFIRM = "confirm";
    public static final String KEY_MSG = "msg";

    public ExitResultCallback() {
        super(CommandKeys.EXIT_RESULT);
    }

    @Override
    public void doExec(Context context, boolean succ) {
        if (succ && Boolean.parseBoolean(getParam(KEY_CONFIRM))) {
            UnionSdkManager.getInstance().onExitConfirm(getParam(KEY_MSG));
        } else {
            UnionSdkManager.getInstance().onExitCancel(getParam(KEY_MSG));
        }
    }
}
