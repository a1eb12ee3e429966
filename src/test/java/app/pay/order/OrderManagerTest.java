/*
 * Exercises the order manager singleton with stored order and transaction pairs. Queries answer
 * paid only for stored orders. A waiting order is delivered to the set listener only by the pass
 * that scheduleRetry starts, not by refresh.
 */
package app.pay.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.model3.Pair2;
import app.model3.Settings;

@RunWith(RobolectricTestRunner.class)
public class OrderManagerTest {

    @Test
    public void aPaidOrderIsAnsweredPaidUntilItsPairIsDropped() {
        OrderManager om = OrderManager.getInstance();
        om.addCallback("k", new Pair2("order-1", "trans-1"));
        List<Settings> answers = new ArrayList<>();
        om.queryOrder("order-1", (settings, profile) -> answers.add(settings));
        om.queryOrder("order-2", (settings, profile) -> answers.add(settings));
        // A stored order answers enabled, with its transaction id as the data; an unknown order
        // answers disabled.
        assertTrue(answers.get(0).isEnabled());
        assertEquals("trans-1", answers.get(0).getData());
        assertFalse(answers.get(1).isEnabled());

        om.removeCallback("k", "trans-1");
        // Dropping the pair by its transaction id also removes it from lookup by order id.
        assertNull(om.findCallback("k", "order-1"));
    }

    @Test
    public void onlyThePassAtStartDeliversAWaitingOrderAndAConfirmationDropsIt() {
        // Idling first runs any work already queued on the main looper before the pair is added.
        shadowOf(Looper.getMainLooper()).idle();
        OrderManager om = OrderManager.getInstance();
        om.addCallback("k", new Pair2("order-3", "trans-3"));
        List<String> delivered = new ArrayList<>();
        List<String> confirmed = new ArrayList<>();
        om.setListener((settings, profile) -> delivered.add(profile.getNickname()));
        om.addListener((settings, profile) -> confirmed.add(settings.getData()));
        om.refresh();
        // refresh alone delivers nothing to the listener given to setListener.
        assertEquals(List.of(), delivered);
        om.scheduleRetry(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("order-3"), delivered);
        // By this point the added listener has received trans-3 twice, and the set listener has
        // received order-3 once, as the profile's nickname.
        assertEquals(List.of("trans-3", "trans-3"), confirmed);

        om.removeCallback("k", "trans-3");
        om.release();
        om.refresh();
        // With the pair removed and release called, another refresh adds no further confirmation.
        assertEquals(2, confirmed.size());
    }
}
