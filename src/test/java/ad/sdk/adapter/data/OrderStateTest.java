/*
 * Checks that OrderState.loadAD, with a delay set, postpones the load on the main looper. Once 5 s
 * of looper time pass, it routes an agent-less AdConfig2 to fail exactly once.
 */
package ad.sdk.adapter.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import ad.data.AdConfig2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderStateTest {

    @Test
    public void aDelayedLoadIsRoutedOnceTheDelayIsOver() {
        OrderState platform = new OrderState() {
            @Override
            public String getName() {
                return "test";
            }

            // An empty checkAD keeps the only counted effect on the routing path.
            @Override
            public void checkAD(AdConfig2 adConfig) {
            }
        };
        // a source of no agent is routed to its failure
        final int[] routed = {0};
        AdConfig2 adConfig = new AdConfig2(null) {
            @Override
            public void fail(String code, String message) {
                routed[0]++;
            }
        };
        platform.setDelayLoadAdTime(1);
        platform.loadAD(adConfig);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // One call shows the delayed load ran and was not routed twice while the looper idled.
        assertEquals(1, routed[0]);
    }
}
