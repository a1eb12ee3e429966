/*
 * Loads a native express ad through TouTiaoNativeExpressAd twice with one listener, first before
 * TTAdManagerHolder.init and then after it. It checks the failure code that each load reports and
 * that no view is ever made ready.
 */
package com.vivo.mobilead.unified.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.click.ClickViewTest;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.TTAdManagerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TouTiaoNativeExpressAdTest {

    @Test
    public void aLoadFailsWithoutTheSdkAndWithItsNoFill() {
        // These atomic references let the listener's callbacks hand their argument back to the
        // test.
        AtomicReference<VivoAdError> failed = new AtomicReference<>();
        AtomicReference<VivoNativeExpressView> ready = new AtomicReference<>();
        TouTiaoNativeExpressAd ad = new TouTiaoNativeExpressAd(ClickViewTest.screen().getContext(), new AdParams.Builder("express_1").build());
        ad.setExpressListener(new UnifiedVivoNativeExpressAdListener() {
            public void onAdReady(VivoNativeExpressView view) { ready.set(view); }
            public void onAdFailed(VivoAdError error) { failed.set(error); }
            public void onAdShow(VivoNativeExpressView view) { }
            public void onAdClick(VivoNativeExpressView view) { }
            public void onAdClose(VivoNativeExpressView view) { }
        });

        // Before init, the failure is already set when loadAd returns, because it is checked
        // without idling any looper.
        ad.loadAd();
        assertEquals(402114, failed.get().getCode());

        TTAdManagerHolder.init();
        // It is cleared so that the next assertion sees only the second load's failure.
        failed.set(null);
        ad.loadAd();
        // The second failure arrives through the main looper, so the looper is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // the network's own code of a request without an ad, passed through the SDK's code mapping
        assertEquals(20001, failed.get().getCode());
        assertNull(ready.get());
    }
}
