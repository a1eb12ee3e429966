package app.sdk.core.config.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.vivo.unionsdk.open.VivoUnionSDK;

import app.vivo.account.AccountManager;

/**
 * The pay SDK's view of the app bridge (app.consent.config.SdkBridge): its context is the activity in
 * front when there is one (its dialogs need an activity), else the application; with the account
 * switch of its exit dialog.
 */
public final class SdkBridge {
    private static final SdkBridge INSTANCE = new SdkBridge();

    public static SdkBridge getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return app.consent.config.SdkBridge.getInstance().getActivity();
    }

    public Context getContext() {
        Activity activity = getActivity();
        return activity != null ? activity : app.consent.config.SdkBridge.getInstance().getContext();
    }

    public Application getApplication() {
        return app.consent.config.SdkBridge.getInstance().getApplication();
    }

    /** Forgets the account's token and asks the game-union SDK for a new login. */
    public void logout() {
        AccountManager.getInstance().setToken(null);
        VivoUnionSDK.login(getActivity());
    }
}
