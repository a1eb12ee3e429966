package app.sdk.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.ads.nativeexpress.VivoAdManager2;
import app.config.remote2.PromoManager;
import app.sdk.core.consent.config.EventConfig;
import sdk.platform.core.support.service.lifecycle.LifecycleCallbacks;

/**
 * The game screens' lifecycle helper: the screen's steps drive its Lifecycle, which the
 * game facade (app.launch.AdManager) observes.
 */
public class AdRequest {

    private final Activity activity;
    private final LifecycleRegistry registry;

    public AdRequest(Activity activity) {
        this.activity = activity;
        registry = new LifecycleRegistry((LifecycleOwner) activity);
    }

    public Lifecycle getLifecycle() {
        return registry;
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /** A screen started again with a new intent answers to that intent from now on. */
    public void onNewIntent(Activity activity, Intent intent) {
        activity.setIntent(intent);
    }

    /** A screen that gets the focus back (after a dialog, an ad, the system bars) goes full screen again. */
    public void onWindowFocus(boolean hasFocus) {
        if (hasFocus) {
            PromoManager.getInstance().applyFullscreen(activity);
        }
    }

    /** The back key goes to the ad layer too: a showing ad takes it. */
    public void onBackPressed() {
        VivoAdManager2.getInstance().onBackPressed();
    }

    /** The screen's activity results go to the app's lifecycle providers (pay's among them). */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (LifecycleCallbacks provider : EventConfig.get(LifecycleCallbacks.class)) {
            provider.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
