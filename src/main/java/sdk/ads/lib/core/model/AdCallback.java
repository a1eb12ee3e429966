package sdk.ads.lib.core.model;

/** Told when a splash ad fails. */
public interface AdCallback {
    void onError(AdError error);
}
