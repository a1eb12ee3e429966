/*
 * Every method here is an empty default, so a subclass handles only the hooks it overrides and
 * silently ignores the rest. Nothing is stored in the base class.
 */
package sdk.core.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the analytics back ends that the event hub hands the app's events and lifecycle to.
 * A back end overrides what it reports; what it leaves alone it does not report.
 */
public abstract class TrackingListener {

    /**
     * The only hook with a result; the base gives false unless overridden.
     */
    public boolean init(Context context) {
        return false;
    }

    public void applicationAttachBaseContext(Application application) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * The three overloads differ only in payload: a bare name, one value, or a map of string
     * parameters.
     */
    public void event(Context context, String event) {
    }

    public void event(Context context, String event, String value) {
    }

    public void event(Context context, String event, HashMap<String, String> params) {
    }

    public void eventValue(Context context, String eventId, HashMap<String, String> attributes, int duration) {
    }

    /**
     * bonus, buy, use and pay take amounts and prices as given; the base does no checks or
     * conversion.
     */
    public void bonus(double coins, int event) {
    }

    public void bonus(String item, int amount, double price, int event) {
    }

    public void buy(String item, int amount, double price) {
    }

    public void use(String item, int amount, double price) {
    }

    public void pay(double cash, double coin, int event) {
    }

    public void pay(double cash, String item, int amount, double price, int event) {
    }

    /**
     * Level hooks take the level as a string, while setPlayerLevel takes an int.
     */
    public void startLevel(String level) {
    }

    public void finishLevel(String level, String extra) {
    }

    public void failLevel(String level, String extra) {
    }

    public void setPlayerLevel(int level) {
    }

    public void onPageStart(String page) {
    }

    public void onPageEnd(String page) {
    }

    public void profileSignIn(String userId) {
    }

    public void profileSignIn(String provider, String userId) {
    }

    public void profileSignOff() {
    }

    public void setAccountId(String accountId) {
    }

    public void setDebugMode(boolean allowDebug) {
    }

    public void setFirstLaunchEvent(Context context, List<String> primaryKeys) {
    }

    /**
     * Receives an OpenGL ES GL10 handle; the base keeps no reference to it.
     */
    public void setOpenGLContext(GL10 gl10) {
    }

    /**
     * Upload hooks take HashMap parameters that the base neither reads nor changes.
     */
    public void crashUpload(String name, HashMap<String, Object> params) {
    }

    public void realTimeUpload(String name, HashMap<String, Object> params) {
    }

    public void trackCommonParameter(Map<String, Object> commonParameters) {
    }

    public void trackCustomParameter(String param) {
    }
}
