package com.midedex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.web.GameWebActivity;
import com.vivo.unionsdk.client.SdkClientBase;
import com.vivo.unionsdk.reflect.SdkStartupChecker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.sdk.pay.order.PaymentCallbacks;

/** The game-union SDK starts from the app's start: the union channel's init, when the game screen opens. */
@RunWith(RobolectricTestRunner.class)
public class UnionStartTest {

    @After
    public void tearDown() {
        PaymentCallbacks pc = PaymentCallbacks.getInstance();
        ((MideDexChannel) pc.findPayChannel(107)).scheduler.shutdownNow();
        pc.openExitGameCallback = null;
        pc.payDoneRunnable = null;
        pc.privilegeCallback = null;
        pc.payChannels.clear();
        PaymentCallbacks.payAdapterNames.clear();
    }

    private static boolean reported(Class<?> thrower, Class<? extends Throwable> type, String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.endsWith("CrashReporter") && item.msg.startsWith(prefix) && type.isInstance(item.throwable)
                    && item.throwable.getStackTrace()[0].getClassName().equals(thrower.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theGameScreenStartsTheSdkWhichChecksItselfAndRefusesTheHiddenAppId() {
        // the pay asset names the union channel under a hidden tag: named here as it names it
        PaymentCallbacks.payAdapterNames.add(MideDexChannel.class.getName());
        PaymentCallbacks.getInstance().inited = false;
        Robolectric.buildActivity(GameWebActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PaymentCallbacks.getInstance().findPayChannel(107).isInited());
        // the start-up check fails on the interfaces' hidden names and is reported; the built-in client then
        // refuses the channel's app id, hidden and so empty, and the refusal is reported as fatal
        assertTrue(reported(SdkStartupChecker.class, RuntimeException.class, "caught: "));
        assertTrue(reported(SdkClientBase.class, IllegalArgumentException.class, "fatal: "));
    }
}
