package ad.nativeview.callback;

import ad.sdk.adapter.data.AdListener;

/** An ad view as its manager drives it: shown in a host, clicked, closed, and telling its close. */
public interface AdCallback {
    void onEvent(CloseListener closeListener);

    void onAttachToHost(AdListener listener);

    void onClose();

    void onClick();
}
