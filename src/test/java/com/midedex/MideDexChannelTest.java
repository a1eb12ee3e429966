/*
 * Runs the MideDex pay channel end to end under Robolectric. setUp installs a store package, binds
 * its service to StoreClientService's binder, registers GameActivity as the launcher, starts the
 * union SDK and builds the channel through PaymentCallbacks as pay type 107. The tests drive login
 * through consent updates, orders through PaymentCallbacks or UnityBridgeActivity, and exit
 * through AdManager. They read the outcome from the results list, the store's held orders and the
 * logs. Work runs on both the main looper and the channel's scheduler thread, so every wait pairs
 * real sleeps with looper idling, and tearDown shuts that scheduler down.
 */
package com.midedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.android.hgj.api.IInApp;
import com.payment.channel.base.BasePayment;
import com.vivo.sdkplugin.service.StoreClientService;
import com.vivo.sdkplugin.util.SessionCache;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.LoginResultCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ad.sdk.util.thread.TranslationCache;
import app.consent.config.SdkBridge;
import app.launch.AdManager;
import app.message.dispatch.AdViewListener;
import app.pay.order.EventDispatcher;
import app.pay.order.OrderState;
import app.sdk.pay.order.PaymentCallbacks;
import app.vivo.account.AccountManager;
import sdk.unity.bridge.UnityBridgeActivity;

/** The game's orders and login go from the pay manager through the union channel to the stand-in store client and back. */
@RunWith(RobolectricTestRunner.class)
public class MideDexChannelTest {

    /** The game's screen: the app's launcher, and one of its own activities. */
    public static class GameActivity extends Activity implements IInApp {
    }

    /**
     * The game screen built in setUp; it is the context for the SDK start, the channel's init and
     * the store callbacks.
     */
    private Activity activity;
    private MideDexChannel channel;
    /**
     * Every OrderState that reaches the pay listener, in order of arrival.
     */
    private final List<OrderState> results = new ArrayList<>();

    /**
     * Nulls the static field named instance on the given class, so the singleton an earlier test
     * left behind is cleared. It throws NoSuchFieldException when the class declares no such
     * field.
     */
    private static void clearSingleton(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Lets the main thread and the channel's polling thread run until the condition holds (or 10 s pass). */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 20 ms real sleep plus 150 ms of looper time, which is 10 s of
        // wall time and 75 s of looper time. The condition is checked before each round, so a
        // condition that already holds returns at once.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
    }

    /**
     * A fixed wait with no condition: 30 rounds give 600 ms of real sleep and 4.5 s of looper
     * time. It is used where a test must show that nothing happens.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
    }

    @Before
    public void setUp() throws Exception {
        clearSingleton(UnionSdkManager.class);
        clearSingleton(CommandClient.class);
        clearSingleton(CommandServer.class);
        clearSingleton(SessionCache.class);
        clearSingleton(AccountManager.class);
        StoreClientService.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The installed package's versionCode comes from StoreClientService, so the package and
        // the bound service report the same version.
        PackageInfo store = new PackageInfo();
        store.packageName = "";
        store.versionCode = StoreClientService.getVersionCode();
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = "";
        shadowOf(app.getPackageManager()).installPackage(store);
        // A bind to the component with empty package and class returns StoreClientService's
        // binder, so the channel's service calls stay in this process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), StoreClientService.newBinder(app));

        // the channel asks for the launcher by its (hidden, so empty) action and category
        Intent launcher = new Intent("", null).addCategory("").setPackage(app.getPackageName());
        // The resolve entry points at GameActivity in the app's own package, so the launcher
        // lookup answers with this class.
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = app.getPackageName();
        game.activityInfo.name = GameActivity.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, game);

        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        VivoConfigInfo config = new VivoConfigInfo();
        // the player agreed before the start: the channel's own start at the app's start keeps it too
        VivoUnionSDK.onPrivacyAgreed(activity);
        VivoUnionSDK.initSdk(activity, "appid-1", false, config);

        PaymentCallbacks pc = PaymentCallbacks.getInstance();
        // The channel list, adapter names and inited flag outlive a single test. Clearing them and
        // resetting inited makes init(activity) build MideDexChannel alone again.
        pc.payChannels.clear();
        PaymentCallbacks.payAdapterNames.clear();
        PaymentCallbacks.payAdapterNames.add(MideDexChannel.class.getName());
        pc.inited = false;
        pc.setPayListener(new PaymentCallbacks.PayCallback() {
            @Override
            public void onChannelReady(BasePayment basePayment) {
            }

            @Override
            public void onPayResult(OrderState orderState) {
                results.add(orderState);
            }
        });
        pc.init(activity);
        // The cast fails if findPayChannel(107) returns any other channel type.
        channel = (MideDexChannel) pc.findPayChannel(107);
    }

    @After
    public void tearDown() {
        PaymentCallbacks pc = PaymentCallbacks.getInstance();
        pc.openExitGameCallback = null;
        pc.payDoneRunnable = null;
        pc.privilegeCallback = null;
        pc.payChannels.clear();
        PaymentCallbacks.payAdapterNames.clear();
        // shutdownNow stops the channel's polling thread, so it cannot keep running into the next
        // test.
        channel.scheduler.shutdownNow();
    }

    private void login() throws InterruptedException {
        // Consent true lets the login proceed. The wait also ends after 10 s without a login, so
        // callers assert loggedIn themselves.
        SdkBridge.getInstance().updateConsent(true);
        idleUntil(() -> channel.loggedIn);
    }

    @Test
    public void aCancelledLoginReportsCancelAndShowsTheLoginNotice() throws Exception {
        List<String> failures = new ArrayList<>();
        // The dispatcher's listener list is shared, so it is cleared before and after the test and
        // only this test's listener hears the failure.
        EventDispatcher.getInstance().listeners.clear();
        EventDispatcher.getInstance().listeners.add(new AdViewListener.ResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String message) {
                failures.add(message);
            }
        });
        idle();
        // the store client app answers a login with a cancel
        LoginResultCallback cancel = new LoginResultCallback();
        cancel.addParam(LoginResultCallback.KEY_RESULT, LoginResultCallback.RESULT_CANCEL);
        // doExec delivers the cancel to the channel. Exactly one failure message must follow, with
        // a dialog left showing.
        cancel.doExec(activity, true);
        idleUntil(() -> !failures.isEmpty());
        assertEquals(1, failures.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        EventDispatcher.getInstance().listeners.clear();
    }

    /**
     * Builds an order for pay type 107, channel 600 and product gems60 under the given id.
     */
    private OrderState order(String orderId) {
        OrderState order = new OrderState();
        order.setOrderId(orderId);
        order.setPayType(107);
        order.setChannelId(600);
        order.setPayToken("60 gems");
        order.setProductId("gems60");
        return order;
    }

    @Test
    public void aLoginWithNoActivityLeftIsSkipped() throws Exception {
        // The stored key still names GameActivity, but after onActivityDestroyed startLogin finds
        // no live activity, so loggedIn must stay false through the fixed idle.
        activity.getSharedPreferences(TranslationCache.PREFS, 0).edit()
                .putString("game_activity_key", GameActivity.class.getName()).commit();
        // the game's screen is gone: the channel finds no activity
        SdkBridge.getInstance().onActivityDestroyed(activity);
        channel.startLogin();
        idle();
        assertFalse(channel.loggedIn);
    }

    @Test
    public void theLoginWaitsForTheSdkThenKeepsTheStoreAccount() throws Exception {
        // With consent false the fixed idle must pass without a login. Once login() grants
        // consent, an account and a stored order number must appear.
        SdkBridge.getInstance().updateConsent(false);
        idle();
        assertFalse(channel.loggedIn);

        login();
        assertTrue(channel.loggedIn);
        assertNotNull(AccountManager.getInstance().accountInfo);
        assertFalse(channel.readStoredOrderNo().isEmpty());
    }

    @Test
    public void anOrderOfTheGameReachesTheStoreAndItsUnpaidAnswerReachesTheGame() throws Exception {
        login();
        ActivityController<UnityBridgeActivity> screen = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        UnityBridgeActivity game = screen.get();
        try {
            ShadowLog.clear();
            // The order enters through the game screen with gems60, type 107, channel 600 and id
            // cp-1. The wait ends at the first UnityPlayer log line, which is the message sent to
            // the game.
            game.orderPayWithType("gems60", 107, 600, "cp-1");
            idleUntil(() -> !ShadowLog.getLogsForTag("UnityPlayer").isEmpty());

            // the store's answer: unpaid (the channel's code 2), nothing held
            assertEquals("cp-1", channel.currentOrder.getOrderId());
            assertEquals(2, channel.currentOrder.getResultCode());
            assertTrue(StoreClientService.heldOrders().isEmpty());
            List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("UnityPlayer");
            assertEquals(1, sent.size());
            // the game hears the unpaid order by its number alone, not in the paid form, and keeps nothing
            assertFalse(sent.get(0).msg, sent.get(0).msg.contains("gems60600"));
            assertTrue(sent.get(0).msg, sent.get(0).msg.endsWith("cp-1)"));
            assertTrue(game.tradeList.isEmpty());

            // a cancel that comes without its order info reaches the game as well
            channel.payCallback.onMideDexResult(-1, null);
            // The cancel with null order info must add exactly one more UnityPlayer message,
            // bringing the count to 2.
            idleUntil(() -> ShadowLog.getLogsForTag("UnityPlayer").size() == 2);
            assertEquals(2, ShadowLog.getLogsForTag("UnityPlayer").size());
        } finally {
            screen.destroy();
        }
    }

    @Test
    public void theGamesExitGoesThroughTheUnionSdkWhichConfirmsAndTheGameEnds() throws Exception {
        login();
        AdManager.getInstance().initContext(activity);
        // the channel ends the process at the exit (System.exit): the test hears it instead, as the JVM must run on
        List<Boolean> ended = new ArrayList<>();
        // The runnable stands in place of the process end, so ended records a single call.
        // ShadowProcess still records the kill of this process's pid.
        PaymentCallbacks.getInstance().payDoneRunnable = () -> ended.add(true);
        assertTrue(AdManager.getInstance().isSupportExit());
        AdManager.getInstance().openExitGame();
        idleUntil(activity::isFinishing);
        assertEquals(List.of(true), ended);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aPaidOrderIsConfirmedThenConsumedOnResume() throws Exception {
        login();
        // With paid set, the store answers paid: the result code is 0 and the store holds one
        // order until it is consumed.
        StoreClientService.paid = true;
        PaymentCallbacks.getInstance().requestPay(order("cp-2"));
        idleUntil(() -> !results.isEmpty());
        assertEquals(0, results.get(0).getResultCode());
        assertEquals(1, StoreClientService.heldOrders().size());

        // The resume triggers consumption of the held order, and the wait ends when the store
        // holds none.
        PaymentCallbacks.getInstance().activityOnResume(activity);
        idleUntil(() -> StoreClientService.heldOrders().isEmpty());
        assertTrue(StoreClientService.heldOrders().isEmpty());
    }

    @Test
    public void aLostOrderIsFoundAndCompleted() throws Exception {
        login();
        StoreClientService.paid = true;
        PaymentCallbacks.getInstance().requestPay(order("cp-3"));
        idleUntil(() -> !results.isEmpty());
        assertEquals(1, StoreClientService.heldOrders().size());

        // queryMissOrders finds the held cp-3 order without any resume and completes it, which
        // empties the store's held list.
        channel.queryMissOrders();
        idleUntil(() -> StoreClientService.heldOrders().isEmpty());
        assertTrue(StoreClientService.heldOrders().isEmpty());
    }
}
