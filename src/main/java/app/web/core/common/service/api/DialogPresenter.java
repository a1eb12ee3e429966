package app.web.core.common.service.api;

import android.app.Activity;
import android.content.Context;

/** The web screens a game asks for: links, web dialogs, the survey page and alerts. */
public interface DialogPresenter {

    void openLink(Context context, String name, String link, String option);

    void showDialog(Activity activity, String event, String data);

    void openNativeView(Activity activity, String url);

    void showAlert(Activity activity, String message);
}
