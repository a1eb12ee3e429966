/*
 * Mutable per-ad state shared by the presenter and its collaborators. The presenter writes the
 * listener, callback, request handler, data, container, unit tag and status. It reads the start
 * time, visibility and ad view when checking, showing and releasing.
 */
package ad.splash;

import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicReference;

import sdk.ads.lib.api.request.AdRequestHandler;
import sdk.ads.lib.core.ad.model.AdType;
import app.model.AdapterType;
import app.model.Placeholder;
import sdk.ads.lib.core.ad.request.RequestParams;
import sdk.ads.lib.core.ad.source.AdSource;
import sdk.ads.lib.core.event.AdEventListener;
import sdk.ads.lib.core.model.AdCallback;

public class AdParams2 {

    public String adMessage;
    public AdCallback adCallback;
    public View adView;
    public ViewGroup adContainer;
    public byte[] adData;
    public AdEventListener eventListener;
    public int adType;
    public String adUnitId;
    public String adSource;
    public String adTag;
    public String adTitle;
    /**
     * isSkipNeeded passes this to TaskStatus.isExpired, and a true result rejects the show with
     * 5012.
     */
    public long startTime;
    /**
     * Compared with the presenter's show mode. A mismatch fails the show with 5024.
     */
    public boolean isVisible;
    public boolean isEnabled;
    public AdType adListener;
    public AtomicReference<Boolean> loadedFlag;
    public AdapterType configHolder;
    /**
     * Written only through setRetryCount, and only with non-zero values.
     */
    public int adStatus;
    public Placeholder adConfig;
    public AdRequestHandler adRequest;

    public RequestParams getAdError() {
        throw null;
    }

    public void start() {
        throw null;
    }

    public void stop() {
        throw null;
    }

    public AdSource getAdRecord() {
        throw null;
    }
}
