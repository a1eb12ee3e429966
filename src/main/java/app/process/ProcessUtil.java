package app.process;

import android.app.Activity;
import android.content.Context;

import app.consent.config.SdkBridge;
import sdk.platform.core.runtime.config.PayConfigHelper;

/** The app's process: leaving it, and whether the game-union login is on for it. */
public final class ProcessUtil {
    public static final String UNION_LOGIN = "union_login";

    private ProcessUtil() {
    }

    /** Closes the activity's task and ends the process. */
    public static void exitApp(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** The game-union login is on unless the manifest's meta-data turns it off. */
    public static boolean checkFeatureFlag() {
        return !"false".equalsIgnoreCase(PayConfigHelper.getInstance().getExtra(UNION_LOGIN).trim());
    }
}
