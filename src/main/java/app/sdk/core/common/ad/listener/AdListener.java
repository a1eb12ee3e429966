package app.sdk.core.common.ad.listener;

/** Told when the attribution step is over. */
public interface AdListener {
    void onFinish();
}
