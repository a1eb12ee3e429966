package app.ads.nativeexpress;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** An express ad of a message request: the view the SDK drew it in, and the manager that places it. */
public class NativeExpressAdListener {
    public final NativeAdManager manager;
    public final VivoNativeExpressView expressView;

    public NativeExpressAdListener(NativeAdManager manager, VivoNativeExpressView expressView) {
        this.manager = manager;
        this.expressView = expressView;
    }
}
