/*
 * Chooses and starts a login session for the host app and reports how it ended. start runs only
 * when state is not 2 and sets state to 2. startSession then picks a PluginConnector or a
 * FallbackSession from the installed version code and the mode. The session reports back through
 * onSessionResult, whose result becomes the new state. updateState passes that state to
 * UnionSdkManager, may show a toast, and reports the state with app info.
 */
package com.vivo.unionsdk.login;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.account.ConfigManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.reflect.SdkStartupChecker;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class AuthSession implements Session.Listener {
    /**
     * 1 before any start and 2 while a session is running; afterwards it holds the last session
     * result, or 5 when verification was refused.
     */
    private int state = 1;
    private Context context;

    private Session session;
    private String moduleName;
    private int mode;
    private boolean verified = false;

    public AuthSession(Context context, String moduleName, int mode) {
        this.context = context.getApplicationContext();
        this.moduleName = moduleName;
        this.mode = mode;
    }

    public int getState() {
        return state;
    }

    public Session getSession() {
        return session;
    }

    /**
     * While state is 2 a second call only logs a warning, so only one session runs at a time.
     */
    public void start() {
        if (state == 2) {
            LOG.w(StringDecryptor.decode(new byte[]{}, 71),
                    StringDecryptor.decode(new byte[]{}, 95));
            return;
        }

        state = 2;

        startSession(true);
    }

    /**
     * States 3 and 4 show a short toast, and only off the device family.
     */
    private void updateState(int newState) {
        state = newState;
        UnionSdkManager.getInstance().handleStartResult(state);

        if ((state == 3 || state == 4)
                && !Helpers.isVivoMobile()) {
            Toast.makeText(context, SdkConstants.getText(StringDecoder.decode(new byte[]{}, 189)),
                    Toast.LENGTH_SHORT).show();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 227));
        params.put(StringDecoder.decode(new byte[]{}, 137), String.valueOf(state));
        PayReporter.reportWithAppInfo(params, context, mode, context.getPackageName(), null);
    }

    /**
     * A false argument skips all session work and ends at state 5.
     */
    public void startSession(boolean verifyOk) {
        LOG.i(StringDecryptor.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 97) + verifyOk);

        if (!verifyOk) {
            updateState(5);
            return;
        }

        // Any earlier session is released before being replaced.
        if (session != null) {
            session.release();
        }

        int versionCode = Helpers.getAppVersionCode(context, StringDecryptor.decode(new byte[]{}, 100));
        // The version code decides the session type. A negative code always falls back. Mode 0
        // needs at least 9 and mode 2 at least 600, and other modes accept any non-negative code.
        // For example, mode 2 with code 450 uses FallbackSession.
        if (versionCode < 0) {
            verified = false;
        } else if (mode == 0 && versionCode < 9) {
            verified = false;
        } else if (mode == 2 && versionCode < 600) {
            verified = false;
        } else {
            verified = true;
        }

        // This overrides the mode rules: when the host package matches this name, any code below
        // 600 falls back.
        if (context.getPackageName().equals(StringDecryptor.decode(new byte[]{}, 227))
                && versionCode < 600) {
            verified = false;
        }

        // Dynamic init is started on both branches before the session itself starts.
        if (verified) {
            session = new PluginConnector(context, moduleName, mode, versionCode, this);
            SdkStartupChecker.startDynamicInit(context);
        } else {
            session = new FallbackSession(context, moduleName, mode, this);
            SdkStartupChecker.startDynamicInit(context);
        }

        session.start();
    }

    @Override
    public void onSessionResult(int result) {
        // Any non-zero result drops the session and calls ConfigManager.reportSuccess, which marks
        // the config verified and starts SDK init. A result of 0 only updates the state.
        if (result != 0) {
            session = null;
            ConfigManager.getInstance().reportSuccess();
        }
        updateState(result);
    }
}
