package app.ads.sdk.base.dispatch.listener;

/** Hears the close of a splash ad that the ad policy closes for the code it was registered under. */
public interface AdCallback {
    void onAdClose(int code, String adType);
}
