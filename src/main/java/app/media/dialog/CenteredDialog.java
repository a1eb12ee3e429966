package app.media.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog of the given layout and theme, centred, its window sized in dp
 * (a negative size keeps the layout's: -1 fills, -2 wraps).
 */
public class CenteredDialog extends Dialog {

    public CenteredDialog(Context context, float widthDp, float heightDp, int layoutId, int themeId) {
        super(context, themeId);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            float density = context.getResources().getDisplayMetrics().density;
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = widthDp < 0 ? (int) widthDp : (int) (widthDp * density + 0.5f);
            params.height = heightDp < 0 ? (int) heightDp : (int) (heightDp * density + 0.5f);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }
}
