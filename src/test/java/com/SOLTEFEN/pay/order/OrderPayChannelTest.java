/*
 * Sends a pay type 13 order through PaymentCallbacks.requestPay with two channels in place: the
 * chooser and a pay type 11 channel that has finished its init. It checks that the request throws
 * Resources.NotFoundException and that no pay info is posted on the EventBus. Both channels go
 * into the singleton's shared payChannels list, and a subscriber is registered. All of these are
 * undone in finally, so the shared state is restored even when the assertion fails.
 */
package com.SOLTEFEN.pay.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;

import com.payment.channel.base.BasePayment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.pay.order.OrderState;
import app.sdk.pay.order.PaymentCallbacks;

/**
 * The chooser channel (pay type 13) with one of its two channels ready would hand the order to the game's side as
 * JSON; first it makes its order dialog, whose layout it looks up by a hidden (empty) name.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayChannelTest {

    /**
     * Subscriber that records every String posted on the default EventBus; the test expects it to
     * stay empty.
     */
    public static class GameScreen {
        final List<String> payInfos = new ArrayList<>();

        @Subscribe
        public void event(String payInfo) {
            payInfos.add(payInfo);
        }
    }

    @Test
    public void theChoosersOrderStopsAtItsDialogsHiddenLayoutName() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A minimal pay type 11 channel: init reports its finish at once and returns true, and pay
        // does nothing.
        BasePayment eleven = new BasePayment() {
            public String getFeeInfoFileName() { return "fee.xml"; }
            public int getPayAttribute() { return 0; }
            public int getPayType() { return 11; }
            public boolean init(Context c) { onInitFinish(); return true; }
            public void pay(Activity a, OrderState o) { }
        };
        OrderPayChannel chooser = new OrderPayChannel();
        PaymentCallbacks pc = PaymentCallbacks.getInstance();
        pc.payChannels.add(chooser);
        pc.payChannels.add(eleven);
        GameScreen game = new GameScreen();
        EventBus.getDefault().register(game);
        try {
            // The plain channel is initialised first, so its finish has already been reported by
            // the time the chooser's init runs.
            eleven.init(activity);
            chooser.init(activity);
            OrderState order = new OrderState();
            order.setPayType(13);
            order.setChannelId(600);
            order.setProductId("gems60");
            order.setNotifyUrl("http://127.0.0.1:1/notify");
            // PromptDialog.initDefaultLayout: getIdentifier("", "") is 0, which no layout has
            assertThrows(Resources.NotFoundException.class, () -> pc.requestPay(order));
            // Idling runs anything the request queued on the main thread, so a post made later
            // would still be recorded before the check.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(game);
            pc.payChannels.remove(chooser);
            pc.payChannels.remove(eleven);
        }
        // Checked after unregistering, so the list can no longer change.
        assertEquals(List.of(), game.payInfos);
    }
}
