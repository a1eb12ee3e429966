package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

/** Opens the store client app's pages: by a link, by a command, or by its activity's action. */
public class JumpUtils {
    private static final String TAG = "JumpUtils";

    /** Opens a link of the store client app with the params in its query. */
    public static boolean jumpTo(Activity activity, String url, String packageName, HashMap<String, String> params) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlHelpers.appendParams(url, params)));
        return start(activity, intent, packageName);
    }

    /** Asks the connected store client app to open its page of the given type. */
    public static void jumpTo(Activity activity, int jumpType, String packageName, HashMap<String, String> params) {
        CommandClient.getInstance().sendCommandToServer(packageName, new JumpCommand(activity, jumpType, params));
    }

    /** Starts the store client app's activity for an action, the params as extras. */
    public static boolean jumpToClientActivity(Activity activity, String action, String packageName, HashMap<String, String> params) {
        Intent intent = new Intent(action);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        return start(activity, intent, packageName);
    }

    public static boolean jumpToGameCenter(Activity activity, String url, String packageName, HashMap<String, String> params) {
        return jumpTo(activity, url, packageName, params);
    }

    private static boolean start(Activity activity, Intent intent, String callerPackage) {
        if (activity == null) {
            return false;
        }
        intent.putExtra("callerPackage", callerPackage);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            LOG.w(TAG, "no activity for " + intent);
            return false;
        }
    }
}
