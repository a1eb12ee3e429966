package app.ads.sdk.base.dispatch.service;

import org.json.JSONObject;

import app.ads.sdk.base.dispatch.listener.AdCallback;

/** The ad policy service (a @ServiceImpl): whether and how often the splash ad may show. */
public interface AdConfig {
    void init();

    boolean isEnabled();

    JSONObject loadConfig(String adType, boolean ready);

    boolean checkFlag(boolean ignoreLimit, String adType, String limit);

    boolean isValid(String adType);

    void report(AdCallback callback, int code, String adType, String delayMs);

    int compare(String value, String fallback);

    void logEvent(int code, String adType, String delayMs);

    void recordStatus(int code, String adType);
}
