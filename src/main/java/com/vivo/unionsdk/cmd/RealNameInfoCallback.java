package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;

/** The store client app's answer to a real-name query: whether the account is verified, and its age (-1: unknown). */
public class RealNameInfoCallback extends Callback {
    public static final String KEY_REAL_NAME = "realName";
    public static final String KEY_AGE = "age";

    public RealNameInfoCallback() {
        super(CommandKeys.REAL_NAME_INFO);
    }

    @Override
    public void doExec(Context context, boolean succ) {
        int age = -1;
        try {
            age = Integer.parseInt(getParam(KEY_AGE));
        } catch (NumberFormatException e) {
            // no age: reported as a failed query
        }
        UnionSdkManager.getInstance().onRealNameInfo(Boolean.parseBoolean(getParam(KEY_REAL_NAME)), age);
    }
}
