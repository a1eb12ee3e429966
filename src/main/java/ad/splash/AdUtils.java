package ad.splash;

import sdk.ads.lib.core.event.AdEventListener;

/** Tells a splash ad's event listener of its show, a failed show and a failed load. */
public final class AdUtils {

    private AdUtils() {
    }

    public static void onShow(AdParams2 params) {
        notify(params, AdEventListener.EVENT_SHOW, 0);
    }

    public static void onShowFailed(AdParams2 params, int code) {
        notify(params, AdEventListener.EVENT_SHOW_FAILED, code);
    }

    /** A failed load is told only when it is to be reported. */
    public static void onLoadFailed(AdParams2 params, int apiCode, boolean report) {
        if (report) {
            notify(params, AdEventListener.EVENT_LOAD_FAILED, apiCode);
        }
    }

    private static void notify(AdParams2 params, int event, int code) {
        if (params.eventListener != null) {
            params.eventListener.onAdEvent(event, code);
        }
    }
}
