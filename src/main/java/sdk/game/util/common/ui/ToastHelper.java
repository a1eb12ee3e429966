/*
 * Static helper that shows text in a short toast, doing nothing for a null context; the class
 * cannot be instantiated.
 */
package sdk.game.util.common.ui;

import android.content.Context;
import android.widget.Toast;

/** Shows a short toast. */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
