package com.vivo.unionsdk.login;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * The session taken when the store client app is missing or too old to carry commands:
 * its start reports that no connection can be made.
 */
public class FallbackSession extends Session {
    public static final int RESULT_NO_CLIENT = 4;

    public FallbackSession(Context context, String appId, int type, Listener listener) {
        super(context, appId, type, listener);
    }

    @Override
    public void start() {
        LOG.w("FallbackSession", "store client app missing or too old for " + appId);
        if (listener != null) {
            listener.onSessionResult(RESULT_NO_CLIENT);
        }
    }
}
