package sdk.ads.lib.core.lifecycle;

/** A part that starts tracking its ad when the app shows it. */
public interface AppLifecycleManager {
    void startTracking();
}
