/*
 * Runs one verification as a chain. launch resets the index and calls proceed, which hands this
 * object to the next Step. The chain moves on only when proceed is called again, so onVerifyOk is
 * reached only after a third proceed follows the last step. Each step reads the values given to
 * create through the getters.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.step.CheckStep;
import com.vivo.sdkplugin.step.LoginStep;
import com.vivo.sdkplugin.step.ParamCheckStep;
import com.vivo.sdkplugin.step.Step;
import com.vivo.sdkplugin.step.StepCallback;
import com.vivo.unionsdk.account.VerifyManager;
import com.vivo.unionsdk.open.AuthenticCallback;

/**
 * One verification of the game: its values, and the steps it runs in turn (the params, the store
 * client's ability, the sign-in check); when the last step passes, the verification is OK.
 */
public class PluginContext implements StepCallback {
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appId;
    private final String accessKey;
    private final String token;
    private final String extra;
    /**
     * The order matters: params first, then the client's ability, then the sign-in check. Each
     * PluginContext gets its own step objects.
     */
    private final Step[] steps = {new ParamCheckStep(), new CheckStep(), new LoginStep()};
    /**
     * Index of the step to run next, from 0 to 3; 3 means every step has been started.
     */
    private int next;

    private PluginContext(AuthenticCallback callback, Activity activity, String appId, String accessKey, String token, String extra) {
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
        this.accessKey = accessKey;
        this.token = token;
        this.extra = extra;
    }

    /** token: the account's key (plugin id), extra: the plugin's name. */
    public static PluginContext create(AuthenticCallback callback, Activity activity, String appId, String accessKey, String token, String extra) {
        return new PluginContext(callback, activity, appId, accessKey, token, extra);
    }

    public void launch() {
        // Resetting to 0 lets the same context be launched again from the first step.
        next = 0;
        proceed();
    }

    @Override
    public void proceed() {
        if (next < steps.length) {
            // The increment happens before execute, so a proceed call made inside execute moves to
            // the following step instead of repeating this one. Example: launch runs step 0 with
            // next set to 1, its proceed runs step 1, and a later proceed that finds next at 3
            // reports OK.
            steps[next++].execute(this);
        } else {
            getVerifyManager().onVerifyOk();
        }
    }

    public AuthenticCallback getCallback() {
        return callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getToken() {
        return token;
    }

    public String getExtra() {
        return extra;
    }

    public VerifyManager getVerifyManager() {
        return VerifyManager.getInstance();
    }
}
