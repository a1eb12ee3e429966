package sdk.ads.lib.core.ad.splash.listener;

import sdk.ads.lib.api.request.AdRequestHandler;
import sdk.ads.lib.core.event.AdEventListener;
import sdk.ads.lib.core.model.AdCallback;

/** What a splash ad's owner hands its presenter: listeners, handler, and the values it reports. */
public interface AdListener {
    void setListener(AdEventListener listener);

    void setAdCallback(AdCallback callback);

    void setRequestHandler(AdRequestHandler handler);

    void showMessage(int message);

    void setRetryCount(int retryCount);

    void setProgress(int progress);
}
