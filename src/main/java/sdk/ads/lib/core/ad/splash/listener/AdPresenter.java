/*
 * Declares what a presenter of ad type T offers: loading or showing it in a container, preloading,
 * and queries of its validity, status, extras and raw data.
 */
package sdk.ads.lib.core.ad.splash.listener;

import android.view.ViewGroup;

import java.util.Map;

/** Loads and shows one ad of type T. */
public interface AdPresenter<T> {
    void loadAndShow(ViewGroup container);

    void show(ViewGroup container);

    void showWithFlag(ViewGroup container);

    void preload();

    void loadOnly();

    void loadWithContainer(ViewGroup container);

    boolean isValid();

    int getAdStatus();

    Map<String, Object> getExtras();

    void setAdData(byte[] adData);
}
