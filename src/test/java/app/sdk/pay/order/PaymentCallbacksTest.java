/*
 * Sends orders to the payment callbacks singleton and records each result through a pay listener,
 * idling the main looper before reading them. The tests check refusals of an order without an
 * amount, of a type with no loaded channel, and of a minor's order over a single-payment limit.
 * They also open and close the exit dialog.
 */
package app.sdk.pay.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.xd.nccyc.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.util.thread.MmkvStore;
import ad.sdk.util.thread.TranslationCache;
import app.pay.order.OrderState;
import com.payment.channel.base.BasePayment;

@RunWith(RobolectricTestRunner.class)
public class PaymentCallbacksTest {

    /**
     * Installs a listener that keeps every OrderState passed to onPayResult and ignores channel
     * readiness; the returned list fills as results are delivered.
     */
    static List<OrderState> listen(PaymentCallbacks pc) {
        List<OrderState> results = new ArrayList<>();
        pc.setPayListener(new PaymentCallbacks.PayCallback() {
            @Override
            public void onChannelReady(BasePayment basePayment) {
            }

            @Override
            public void onPayResult(OrderState orderState) {
                results.add(orderState);
            }
        });
        return results;
    }

    @Test
    public void anOrderWithoutAmountIsRefused() {
        PaymentCallbacks pc = PaymentCallbacks.getInstance();
        List<OrderState> results = listen(pc);
        OrderState order = new OrderState();
        order.setPayType(107);
        order.setPayToken("gem");
        // Type 107 with a pay token but no amount set comes back with result code 1.
        pc.requestPay(order);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getResultCode());
    }

    @Test
    public void anOrderForAChannelNotLoadedIsRefused() {
        PaymentCallbacks pc = PaymentCallbacks.getInstance();
        List<OrderState> results = listen(pc);
        OrderState order = new OrderState();
        order.setPayType(55);
        order.setChannelId(600);
        // Type 55 has no loaded channel, so the order for 600 is refused with code 1.
        pc.requestPay(order);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getResultCode());
    }

    @Test
    public void theExitDialogOpensAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentCallbacks.getInstance().openExitGame();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The dialog's right-hand button, found by its resource id, closes the dialog when
        // clicked.
        View close = dialog.findViewById(R.id.tv_right_btn);
        close.performClick();
        assertFalse(dialog.isShowing());
        activity.finish();
    }

    @Test
    public void aMinorsOrderOverTheSingleLimitIsRefusedWithANotice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The setting and the age level are written before the order, so the handler sees both
        // when it checks.
        RuntimeEnvironment.getApplication().getSharedPreferences(TranslationCache.PREFS, Context.MODE_PRIVATE).edit()
                .putString("vip_only", "1").commit();
        // the player's age level, kept under the (hidden, so empty) key the tracker reads
        MmkvStore.putString("", "10");
        PaymentCallbacks pc = PaymentCallbacks.getInstance();
        // Resetting level to -1 here and again at the end keeps a level from one test out of the
        // next.
        pc.orderHandler.level = -1;
        List<OrderState> results = listen(pc);
        OrderState order = new OrderState();
        order.setPayType(107);
        order.setChannelId(6000);
        pc.requestPay(order);
        shadowOf(Looper.getMainLooper()).idle();
        // The 6000 order for age level 10 is refused with code 1, and a notice dialog is left
        // showing.
        assertEquals(1, results.get(0).getResultCode());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // checkAndShow also answers false for 3000 at this level.
        assertFalse(pc.orderHandler.checkAndShow(3000));
        // The age entry and the level are cleared so that later tests do not see a minor.
        MmkvStore.remove("");
        pc.orderHandler.level = -1;
        activity.finish();
    }
}
