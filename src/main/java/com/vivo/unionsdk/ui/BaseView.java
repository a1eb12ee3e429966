package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Window;

import java.util.Map;

/**
 * A page of the SDK shown in a host activity: the activity hands its lifecycle on to the page,
 * and the page's params come with the intent that started it.
 */
public abstract class BaseView {
    protected final Activity activity;
    protected final Map<String, String> params;
    protected final String appId;

    public BaseView(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        this.appId = activity.getPackageName();
    }

    public void onCreate() {
        int orientation = getScreenOrientation();
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public void onResume() {
        // a page without state of its own has nothing to restore
    }

    public void onDestroy() {
        // a page without views of its own has nothing to release
    }

    /** True when the page took the back key; else the host activity handles it. */
    public boolean onBackPressed() {
        return false;
    }

    public int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // the base page asks for no permission
    }

    public void finish() {
        activity.finish();
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public Context getHostContext() {
        return activity;
    }
}
