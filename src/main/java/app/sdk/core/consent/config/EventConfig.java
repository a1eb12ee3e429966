/*
 * Runs the app's startup in two steps that must come in order. attach, given the application and
 * its base context, fills a static list with the implementations from each service registry.
 * onAppCreate then starts the trackers and hands the application's and each activity's lifecycle
 * events to those implementations. get filters that list by type on every call, so before attach
 * every lookup is empty.
 */
package app.sdk.core.consent.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import analytics.tracking.TaskScheduler;
import analytics.tracking.TrackingManager;
import app.consent.config.SdkBridge;
import com.SOLTEFEN.tracking.EventTracker;
import com.torletor.agent.AgentManager;
import app.bgmusic.BgMusicManager;
import ad.sdk.util.thread.MmkvStore;
import app.sdk.core.ad.registry.AdListener;
import app.sdk.core.ad.registry.service.RouterService;
import app.ads.sdk.base.dispatch.service.AdConfig;
import sdk.platform.core.support.service.lifecycle.LifecycleCallbacks;

/**
 * The app's start: reads the registries of @ServiceImpl classes and runs their
 * providers and services with the application's and its activities' lifecycle.
 */
public final class EventConfig {

    private static final String TAG = "EventConfig";
    /**
     * Registry classes are loaded by name; one that is absent is skipped at attach.
     */
    private static final String[] REGISTRIES = {"com.sdk.providers.ProviderRegistry", "com.sdk.services.ServiceRegistry"};
    private static final List<Object> registered = new ArrayList<>();

    private EventConfig() {
    }

    public static void attach(Application application, Context base) {
        System.loadLibrary("engine_stub");
        SdkBridge.getInstance().attach(application);
        MmkvStore.init(application);
        EventTracker.getInstance().applicationAttachBaseContext(application, base);
        // Clearing first keeps a repeated attach from registering each implementation twice.
        registered.clear();
        for (String name : REGISTRIES) {
            try {
                // Each registry is built with its no-argument constructor and cast to AdListener
                // to read its map of service type to implementations.
                AdListener registry = (AdListener) Class.forName(name).getDeclaredConstructor().newInstance();
                for (Map.Entry<Class, SparseArray<Object>> entry : registry.getRegistryMap().entrySet()) {
                    SparseArray<Object> impls = entry.getValue();
                    // Values are taken in the SparseArray's ascending key order, which sets the
                    // order in which providers and services are called later.
                    for (int i = 0; i < impls.size(); i++) {
                        registered.add(impls.valueAt(i));
                    }
                }
            } catch (Throwable e) {
                // Any Throwable, such as a missing class or a failed cast, only logs a warning, so
                // one bad registry does not stop the other.
                Log.w(TAG, "registry " + name + " not loaded: " + e);
            }
        }
        // Providers get initialize then attachBaseContext, and only after both registries are
        // read, so every provider found is called.
        for (LifecycleCallbacks provider : get(LifecycleCallbacks.class)) {
            provider.initialize();
            provider.attachBaseContext(application, base);
        }
    }

    /**
     * Depends on attach having filled the list; called before it, every loop below finds nothing.
     */
    public static void onAppCreate(Application application) {
        EventTracker.getInstance().applicationOnCreate(application);
        EventTracker.getInstance().init(application);
        TrackingManager.getInstance().loadFromPrefs();
        TaskScheduler.getInstance().startTasks();
        BgMusicManager.initMusic();
        for (LifecycleCallbacks provider : get(LifecycleCallbacks.class)) {
            provider.init(application);
            provider.onApplicationCreate(application);
        }
        // After the providers, router services get the application, then ad config services are
        // initialized.
        for (RouterService service : get(RouterService.class)) {
            service.initialize(application);
        }
        for (AdConfig service : get(AdConfig.class)) {
            service.init();
        }
        // Activity callbacks are registered last, so activities created before this call are not
        // reported.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                EventTracker.getInstance().activityOnCreate(activity);
                AgentManager.getInstance().activityOnCreate(activity);
                for (LifecycleCallbacks provider : get(LifecycleCallbacks.class)) {
                    provider.onActivityCreate(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // On resume and on pause the tracker, the agent and background music are updated
                // before the providers hear the event.
                EventTracker.getInstance().activityOnResume(activity);
                AgentManager.getInstance().activityOnResume(activity);
                BgMusicManager.onResume();
                for (LifecycleCallbacks provider : get(LifecycleCallbacks.class)) {
                    provider.onActivityResume(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                EventTracker.getInstance().activityOnPause(activity);
                AgentManager.getInstance().activityOnPause(activity);
                BgMusicManager.onPause();
                for (LifecycleCallbacks provider : get(LifecycleCallbacks.class)) {
                    provider.onActivityPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroy reaches only the tracker and the agent; providers get no destroy call.
                EventTracker.getInstance().activityOnDestroy(activity);
                AgentManager.getInstance().activityOnDestroy(activity);
            }
        });
    }

    /** The registered implementations of a service type. */
    public static <T> List<T> get(Class<T> type) {
        // Returns a new list on each call, in registration order; an implementation of several
        // types appears in each type's list, and no match gives an empty list.
        List<T> list = new ArrayList<>();
        for (Object impl : registered) {
            if (type.isInstance(impl)) {
                list.add(type.cast(impl));
            }
        }
        return list;
    }
}
