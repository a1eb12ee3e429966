package sdk.ads.lib.core.event;

/** Hears the steps of a splash ad: its show, a failed show, a failed load. */
public interface AdEventListener {
    int EVENT_SHOW = 1;
    int EVENT_SHOW_FAILED = 2;
    int EVENT_LOAD_FAILED = 3;
    int EVENT_EXPOSED = 4;

    void onAdEvent(int event, int code);
}
