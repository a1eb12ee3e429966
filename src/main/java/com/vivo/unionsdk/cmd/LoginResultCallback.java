/*
 * Handles the store client app's login answer. A failure or a cancel is passed on as an event with
 * the raw result. A success builds a cache entry from the callback's params, stores it in the
 * session cache under this app's package, then logs the SDK in with it.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.sdkplugin.util.CacheEntry;
import com.vivo.sdkplugin.util.SessionCache;
import com.vivo.unionsdk.account.UnionSdkManager;

/** The store client app's answer to a login: the account, or a cancel. */
public class LoginResultCallback extends Callback {
    public static final String KEY_RESULT = "result";
    public static final String KEY_OPEN_ID = "openId";
    public static final String KEY_AUTH_TOKEN = "authToken";
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_NICKNAME = "nickname";
    public static final String RESULT_CANCEL = "cancel";

    public LoginResultCallback() {
        super(CommandKeys.LOGIN_RESULT);
    }

    @Override
    public void doExec(Context context, boolean succ) {
        // A failed callback takes this path even when its result param is not cancel.
        if (!succ || RESULT_CANCEL.equals(getParam(KEY_RESULT))) {
            UnionSdkManager.getInstance().handleCallbackEvent(getParam(KEY_RESULT));
            return;
        }
        CacheEntry entry = new CacheEntry();
        entry.setOpenId(getParam(KEY_OPEN_ID));
        entry.setAuthToken(getParam(KEY_AUTH_TOKEN));
        // The auth token fills both token fields; no separate token param is read.
        entry.setToken(getParam(KEY_AUTH_TOKEN));
        entry.setUserName(getParam(KEY_USER_NAME));
        entry.setNickname(getParam(KEY_NICKNAME));
        // The entry is stored before login runs, so the session cache already holds it when login
        // uses it.
        SessionCache.getInstance().init(context);
        SessionCache.getInstance().register(context.getPackageName(), entry, null);
        UnionSdkManager.getInstance().login(entry);
    }
}
