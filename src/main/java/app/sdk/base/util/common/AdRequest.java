package app.sdk.base.util.common;

import ad.sdk.util.thread.NetworkTimeSync;

/** The network-corrected clock (NetworkTimeSync) under the name the analytics code asks for it by. */
public final class AdRequest {
    private AdRequest() {
    }

    public static NetworkTimeSync getInstance() {
        return NetworkTimeSync.getInstance();
    }
}
