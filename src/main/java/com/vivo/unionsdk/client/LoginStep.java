package com.vivo.unionsdk.client;

import com.vivo.unionsdk.account.CookieSyncCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

/** When the cookies are in, the login page opens on the main thread. */
public class LoginStep implements CookieSyncCallback {
    public final LoginRunnable runnable;

    public LoginStep(LoginRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onComplete() {
        ThreadUtils.runOnUiThread(new LoginTask(this));
    }
}
