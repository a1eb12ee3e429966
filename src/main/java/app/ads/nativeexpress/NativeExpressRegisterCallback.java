/*
 * Bridges the adapter's native registration call to the express ad manager by recording the holder
 * as the manager's view binder. It then registers the express view with the holder's close view,
 * at most once per value returned by OOO0ooO0().
 */
package app.ads.nativeexpress;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.List;

import ad.sdk.adapter.nativead.AdClickType;
import ad.sdk.adapter.nativead.NativeAdHolder;

public class NativeExpressRegisterCallback implements AdClickType.NativeExpressListener {

    public final NativeExpressAdListener listener;
    public final VivoNativeExpressView view;

    public NativeExpressRegisterCallback(NativeExpressAdListener listener, VivoNativeExpressView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void registerAd(NativeAdHolder loadDataFactory, List<View> clickViews, FrameLayout.LayoutParams params) {
        // The binder is replaced on every call, even when registration is skipped.
        listener.manager.mViewBinder = loadDataFactory;
        // Register the express view only once for each shown ad
        if (listener.manager.showAdId != listener.expressView.OOO0ooO0()) {
            listener.manager.showAdId = listener.expressView.OOO0ooO0();
            // The container is loadDataFactory.onClose() cast to ViewGroup, so any other return
            // type throws ClassCastException.
            listener.manager.register(view, (ViewGroup) loadDataFactory.onClose(), listener.expressView);
        }
    }
}
