package com.vivo.mobilead.unified.base.callback;

/** Hears a light component's page: the event its script posts, with its parameters (JSON). */
public interface LightComponentsListener {
    void onEvent(String event, String params);
}
