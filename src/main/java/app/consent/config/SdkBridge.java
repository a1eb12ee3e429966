package app.consent.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.remote2.RemoteConfig;

/**
 * The app's bridge to its running state: the application, the activities in front
 * (tracked from the activity lifecycle), the user's consent, the SDK's init status,
 * and the listeners waiting on them.
 */
public class SdkBridge implements Application.ActivityLifecycleCallbacks {

    /** Told when a config of an ad type is ready. */
    public interface ConfigCallback {
        void onResult(AdType adType, ServiceFlags service);
    }

    /** Told the SDK's init status once the SDK is initialised. */
    public interface ResultCallback {
        void onResult(int result);
    }

    public static final int STATUS_NONE = 0;
    public static final int STATUS_DONE = 1;

    private static final String PREFS = "sdk_bridge";
    private static final String KEY_CONSENT = "consent";

    private static final SdkBridge INSTANCE = new SdkBridge();

    private Application application;
    private final List<Activity> activities = new ArrayList<>();
    private Activity currentActivity;
    private final List<ConfigCallback> configCallbacks = new CopyOnWriteArrayList<>();
    private ResultCallback orderListener;
    private int initStatus = STATUS_NONE;
    private int configStatus = STATUS_NONE;
    private RemoteConfig config;
    private String attributionChannel;
    private String attributionId;
    private int attributionType;

    public static SdkBridge getInstance() {
        return INSTANCE;
    }

    /** Called from the app's start: keeps the application and follows its activities. */
    public synchronized void attach(Application app) {
        if (application == app) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        activities.clear();
        config = null;
        configStatus = STATUS_NONE;
        currentActivity = null;
        initStatus = STATUS_NONE;
        app.registerActivityLifecycleCallbacks(this);
        if (isAgreed()) {
            onInitDone();
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    /** The activity on top of the live ones (null when none is alive). */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity getActivity() {
        return getTopActivity();
    }

    /** The activity in the resumed state (null while none is resumed). */
    public synchronized Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isAgreed() {
        return application != null && prefs().getBoolean(KEY_CONSENT, false);
    }

    /** Device data is read only once the SDK is initialised. */
    public boolean isEnabled() {
        return initStatus == STATUS_DONE;
    }

    /** Stores the user's consent; once given, the SDK counts as initialised. */
    public void updateConsent(boolean agreed) {
        prefs().edit().putBoolean(KEY_CONSENT, agreed).apply();
        if (agreed) {
            onInitDone();
        }
    }

    public int getInitStatus() {
        return initStatus;
    }

    public int getConfigStatus() {
        return configStatus;
    }

    /** The callback hears when the config is ready: now, if it is loaded or can be. */
    public void addConfigCallback(ConfigCallback callback) {
        configCallbacks.add(callback);
        if (configStatus == STATUS_DONE) {
            callback.onResult(AdType.SPLASH, ServiceFlags.CONFIG);
        } else {
            getConfig();
        }
    }

    /** The app's remote config, loaded on first use; null while none can be read. */
    public RemoteConfig getConfig() {
        if (config == null && application != null) {
            config = RemoteConfig.load(application);
            if (config != null) {
                configStatus = STATUS_DONE;
                for (ConfigCallback callback : configCallbacks) {
                    callback.onResult(AdType.SPLASH, ServiceFlags.CONFIG);
                }
            }
        }
        return config;
    }

    public void setOrderListener(ResultCallback listener) {
        ResultCallback done;
        synchronized (this) {
            orderListener = listener;
            done = initStatus == STATUS_DONE ? listener : null;
        }
        if (done != null) {
            done.onResult(initStatus);
        }
    }

    public void setAttribution(String channel, String id, int type) {
        attributionChannel = channel;
        attributionId = id;
        attributionType = type;
    }

    public String getAttributionChannel() {
        return attributionChannel;
    }

    public String getAttributionId() {
        return attributionId;
    }

    private void onInitDone() {
        ResultCallback listener;
        synchronized (this) {
            if (initStatus == STATUS_DONE) {
                return;
            }
            initStatus = STATUS_DONE;
            listener = orderListener;
        }
        if (listener != null) {
            listener.onResult(initStatus);
        }
    }

    private SharedPreferences prefs() {
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        currentActivity = activity;
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
