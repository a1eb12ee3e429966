/*
 * Combines the native ads of several ad ids into one vertical splash, with each ad shown as its
 * own SplashAdView2. On attach, each part gets a host that adds the part's view into this layout,
 * plus a close callback that drops the part from parts. When the last part closes, onClose runs.
 * onClose closes any remaining parts, removes this view from its parent, and notifies the close
 * listener once.
 */
package ad.banner.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ad.data.AdConfig2;
import ad.data.AdManager;
import ad.nativeview.callback.AdCallback;
import ad.nativeview.callback.CloseListener;
import ad.sdk.adapter.data.AdListener;

/**
 * A splash made of the ads of two requests (named by a list of ad ids): each loaded one is shown
 * as a {@link SplashAdView2}, one above the other; closing it closes both.
 */
public class SplashAdView extends LinearLayout implements AdCallback {
    public final List<SplashAdView2> parts = new ArrayList<>();
    public CloseListener closeListener;

    public SplashAdView(Context context, String adIds) {
        super(context);
        setOrientation(VERTICAL);
        // Ids without a request, and requests without a loaded native ad, are skipped, so parts
        // can end up empty.
        for (AdConfig2 config : AdManager.instance().parseAdParams(adIds)) {
            if (config.getNativeAdInfo() != null) {
                parts.add(new SplashAdView2(context, config.getNativeAdInfo()));
            }
        }
    }

    @Override
    public void onEvent(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onAttachToHost(AdListener listener) {
        AdListener inHere = new AdListener() {
            @Override
            public void addADView(View view, String tag) {
                if (view.getParent() == null) {
                    // A height of 0 with weight 1 shares the height evenly: two parts get half
                    // each. A view that already has a parent is not added again.
                    addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
                }
            }

            @Override
            public Activity getActivity() {
                return listener.getActivity();
            }
        };
        for (SplashAdView2 part : parts) {
            // The part removes itself from parts when it closes. The splash closes as a whole only
            // when that removal leaves the list empty.
            part.onEvent(() -> {
                parts.remove(part);
                if (parts.isEmpty()) {
                    onClose();
                }
            });
            part.onAttachToHost(inHere);
        }
        // The first part's render type is used as the tag, or an empty string when no part was
        // made.
        listener.addADView(this, parts.isEmpty() ? "" : parts.get(0).getRenderType());
    }

    @Override
    public void onClose() {
        // The loop iterates over a copy because each part's close callback removes that part from
        // parts while the loop runs.
        for (SplashAdView2 part : new ArrayList<>(parts)) {
            part.onClose();
        }
        parts.clear();
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        CloseListener listener = closeListener;
        // The listener is cleared before it is called, so a repeated onClose does not notify it
        // again.
        closeListener = null;
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onClick() {
        // The click is passed on to every part still open.
        for (SplashAdView2 part : parts) {
            part.onClick();
        }
    }
}
