package app.core.sdk.base.event.listener;

import app.core.sdk.base.event.model.AppEvent;

/** A service that hears the app's events. */
public interface EventListener {
    void onEvent(AppEvent event);
}
