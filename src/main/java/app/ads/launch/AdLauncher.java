/*
 * Opens a link in the app's own web-page activity or, when no activity resolves for that class
 * name, in any app that can view the URI; messages go into a plain alert with an OK button. The
 * shared instance holds no state, so its calls may come in any order.
 */
package app.ads.launch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Opens what the game's pages ask for: a link in the app's web page screen (which reads its
 * values under the same hidden keys), or a message in an alert.
 */
public class AdLauncher {
    private static final AdLauncher SHARED = new AdLauncher();

    public static AdLauncher getShared() {
        return SHARED;
    }

    public void openPage(Context context, String name, String link, String option) {
        // An empty or null link opens nothing.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.garralia.WebViewActivity");
        intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 150), name);
        intent.putExtra(StringDecoder.decryptString(new byte[]{}, 88), option);
        intent.putExtra(StringDecoder.decryptString(new byte[]{}, 73), link);
        // resolveActivity gives null when no installed activity matches the class name, so the
        // link falls back to an ACTION_VIEW intent for the raw URI, without the extras.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        // Android needs NEW_TASK to start an activity from a context that is not an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void open(Activity activity, String message) {
        // No alert is built for a finishing activity, since its window may be going away.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
