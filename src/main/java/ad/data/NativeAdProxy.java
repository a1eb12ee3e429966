package ad.data;

import app.ad.nativead.render.NativeAdManager;

/** The one NativeAdManager of the app: the native ads it shows and closes by ad id. */
public final class NativeAdProxy {
    private static final NativeAdManager INSTANCE = new NativeAdManager();

    private NativeAdProxy() {
    }

    public static NativeAdManager getInstance() {
        return INSTANCE;
    }
}
