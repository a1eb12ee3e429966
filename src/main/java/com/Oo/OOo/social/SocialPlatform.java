/*
 * The base of one social platform: subclasses supply sign-in, profile, share, invite, mini-program
 * and app-opening calls, report results through ConfigCallback and return login results and
 * profiles as ConfigStore. The activity lifecycle hooks are concrete and empty, so a subclass
 * overrides only those it needs, for the host to forward the activity's events to.
 */
package com.Oo.OOo.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.module.config.ConfigCallback;
import app.module.config.ConfigStore;

/**
 * A social platform (sign-in, share, invite, mini programs) that AgentManager loads by name.
 * A platform follows the activity's lifecycle where it needs to; the rest is its own.
 */
public abstract class SocialPlatform {

    /** Initialises the platform and runs done once it is ready. */
    public abstract void init(Context context, Runnable done);

    /** The platform's type, by which the native side names it. */
    public abstract int getType();

    public abstract boolean isInited();

    public abstract boolean isSupport();

    public abstract boolean isLogined();

    /**
     * Two login forms; the meaning of the loginType values in the second is left to each platform.
     */
    public abstract void login(ConfigCallback callback);

    public abstract void login(int loginType, ConfigCallback callback);

    public abstract void logout();

    public abstract ConfigStore getLoginResult();

    public abstract ConfigStore getUserInfo();

    public abstract void setUserInfo(HashMap<String, String> userInfo);

    public abstract void updateUserInfo(ConfigCallback callback);

    public abstract void updateUserInfo(ConfigCallback callback, int channelId);

    public abstract void share(HashMap<String, String> params, ConfigCallback callback);

    public abstract void shareWithDialog(HashMap<String, String> params, ConfigCallback callback);

    public abstract void invite(HashMap<String, String> params, ConfigCallback callback);

    public abstract boolean inviteEnable();

    public abstract void askPeopleForSomething(int requestCode, String[] friends, String title, String content, ConfigCallback callback);

    public abstract void launchMiniProgram(String appUserName, String path);

    public abstract void openApplication();

    public abstract void openWxCustomer(String corpId, String url, ConfigCallback callback);

    /**
     * Unlike the abstract calls above, these hooks do nothing by default, so overriding any of
     * them is optional.
     */
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    /**
     * Empty by default; a platform whose calls start another activity for a result overrides this
     * to hear the answer.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
