/*
 * Calls the facade the way the game does and collects the CodedMessage events it posts on the
 * default EventBus, through a subscriber registered before each test and unregistered after it.
 * The tests cover a pay order that no channel takes, an order id matched against stored
 * pay-service pairs, calls made with no server url, identity card checks, and a customer chat that
 * fails.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.sdk.util.thread.PrefsStore;
import app.crypto.StringDecryptor;
import app.model3.Pair2;
import app.pay.order.OrderManager;

/** The game's calls of the facade (as the Unity bridge makes them) reach their parts and answer on the EventBus. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerGameTest {

    /**
     * Records every CodedMessage posted while it is registered, in the order they arrive.
     */
    public static class Game {
        final List<CodedMessage> messages = new ArrayList<>();

        @Subscribe
        public void event(CodedMessage message) {
            messages.add(message);
        }
    }

    private final Game game = new Game();

    @Before
    public void start() {
        AdManager.getInstance().initContext(Robolectric.buildActivity(Activity.class).setup().get());
        EventBus.getDefault().register(game);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(game);
        // Clearing the shared prefs store after each test keeps one test's values out of the next.
        PrefsStore.prefs.edit().clear().commit();
    }

    @Test
    public void anOrderOfTheGameEndsAsAPayResultForTheGame() {
        AdManager.getInstance().orderPayWithType("7", 55, 600, "order-1");
        // Idling the main looper runs the posted work, after which exactly one message is
        // expected.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, game.messages.size());
        CodedMessage result = game.messages.get(0);
        assertEquals(11, result.getCode());
        // no channel takes it (result 1): told by its result code, which the game's paid branch never takes
        assertEquals("1", result.getArgs()[0]);
        // The remaining arguments echo the product id, the amount as text and the order number.
        // The 55 passed as the type is not echoed.
        assertEquals("7", result.getArgs()[1]);
        assertEquals("600", result.getArgs()[2]);
        assertEquals("order-1", result.getArgs()[3]);
    }

    @Test
    public void aPaidOrderWaitingAtThePayServiceIsToldAsPaid() {
        // An order and transaction pair stored under "game" marks order-2 as paid. Only order-2
        // matches it, so checking order-3 adds no message.
        OrderManager.getInstance().addCallback("game", new Pair2("order-2", "trans-2"));
        AdManager.getInstance().checkOrderId("order-2");
        AdManager.getInstance().checkOrderId("order-3");

        assertEquals(1, game.messages.size());
        // The expected status text is built by the same decryptString call, so the test compares
        // against it without spelling it out.
        assertEquals(StringDecryptor.decryptString(new byte[]{}, 99), game.messages.get(0).getArgs()[0]);
        assertEquals("order-2", game.messages.get(0).getArgs()[3]);
        // The pair is removed so that later tests see no waiting order.
        OrderManager.getInstance().removeCallback("game", "trans-2");
    }

    @Test
    public void aCallToNoServerIsToldEmptyAndThePagesTextReachesAFloatParameter() {
        // Empty urls leave no server to call. The login then answers with code 7 and argument 0,
        // and the withdraw call answers with code 5.
        AdManager.getInstance().setGameSystemUrl("", "");
        AdManager.getInstance().netCashLogin();
        // as the page calls it: netCashCustomWithDraw(String, float) with the texts "wallet" and "2.5"
        AdManager.getInstance().doMethod("netCashCustomWithDraw", List.of(Map.of("", "wallet"), Map.of("", "2.5")));

        // No looper idling happens here, so both answers are posted within the calls themselves.
        assertEquals(2, game.messages.size());
        assertEquals(7, game.messages.get(0).getCode());
        assertEquals(0, game.messages.get(0).getArgs()[0]);
        assertEquals(5, game.messages.get(1).getCode());
    }

    @Test
    public void anIdentityCardNumberMustMatchItsCheckCharacter() {
        // The eighteenth character is the check character, here a lower-case x, and the number is
        // accepted.
        assertTrue(AdManager.getInstance().identityCardVerification("11010519491231002x"));
        // Turning each 5 into 6 changes the digits, and the number is refused, as is the
        // 16-character one below.
        assertFalse(AdManager.getInstance().identityCardVerification("11010519491231002X".replace('5', '6')));
        assertFalse(AdManager.getInstance().identityCardVerification("1101051949123100"));
    }

    @Test
    public void theCustomerChatWithoutASocialAgentFails() {
        final List<Boolean> results = new ArrayList<>();
        // Nothing listens on loopback port 1. After idling, exactly one result arrives, and it is
        // a failure.
        AdManager.getInstance().openWxCustomer("corp", "http://127.0.0.1:1/chat", new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                results.add(success);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertFalse(results.get(0));
    }
}
