package com.vivo.unionsdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.sdkplugin.service.StoreClientService;
import com.vivo.sdkplugin.util.CacheEntry;
import com.vivo.sdkplugin.util.SessionCache;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The open API's login and pay go through UnionSdkManager and the command channel to the stand-in store client app and back. */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkFlowTest {
    private Activity activity;
    private final List<String> logins = new ArrayList<String>();
    private final List<Integer> payResults = new ArrayList<Integer>();
    private final List<OrderResultInfo> payInfos = new ArrayList<OrderResultInfo>();

    /** The service's binder as another process would hand it over: its calls go as parcels. */
    private static final class RemoteBinder extends Binder {
        private final Binder service;

        RemoteBinder(Binder service) {
            this.service = service;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return service.transact(code, data, reply, flags);
        }
    }

    private static void clearSingleton(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
    }

    @Before
    public void setUp() throws Exception {
        clearSingleton(UnionSdkManager.class);
        clearSingleton(CommandClient.class);
        clearSingleton(CommandServer.class);
        clearSingleton(SessionCache.class);
        StoreClientService.reset();
        Application app = RuntimeEnvironment.getApplication();
        // the store client app is installed, and its plugin service answers a bind
        PackageInfo store = new PackageInfo();
        store.packageName = "";
        store.versionCode = StoreClientService.getVersionCode();
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = "";
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), new RemoteBinder(StoreClientService.newBinder(app)));

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoConfigInfo config = new VivoConfigInfo();
        config.setPassPrivacy(true);
        VivoUnionSDK.initSdk(activity, "appid-1", false, config);
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String authToken, String userName) {
                logins.add(openId);
            }

            @Override
            public void onVivoAccountLogout(int requestCode) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
            }
        });
        idle();
    }

    private void pay(String cpOrderNo) {
        VivoPayInfo info = new VivoPayInfo.Builder().setAppId("appid-1").setCpOrderNo(cpOrderNo).setOrderAmount("600")
                .setProductName("gems").setProductDesc("60 gems").setVivoSignature("sig").build();
        VivoUnionSDK.payV2(activity, info, new VivoPayCallback() {
            @Override
            public void onMideDexResult(int resultCode, OrderResultInfo orderResultInfo) {
                payResults.add(resultCode);
                payInfos.add(orderResultInfo);
            }
        });
        idle();
    }

    @Test
    public void loginBringsTheStoreAccountIntoTheSessionCache() {
        VivoUnionSDK.login(activity);
        idle();

        assertEquals(1, logins.size());
        CacheEntry entry = SessionCache.getInstance().findEntry(activity.getPackageName());
        assertNotNull(entry);
        assertEquals(logins.get(0), entry.getOpenId());
    }

    @Test
    public void twoLoginsBeforeTheSdkIsReadyLeaveNoProgressDialogShowing() throws Exception {
        // a fresh start: the logins come while the SDK still connects to the store client
        clearSingleton(UnionSdkManager.class);
        VivoConfigInfo config = new VivoConfigInfo();
        config.setPassPrivacy(true);
        VivoUnionSDK.initSdk(activity, "appid-1", false, config);
        VivoUnionSDK.login(activity);
        VivoUnionSDK.login(activity);
        idle();
        idle();

        assertFalse(ShadowDialog.getShownDialogs().isEmpty());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void aStartResultThatComesAfterTheSdkIsResetIsLeftAlone() throws Exception {
        // a fresh start: the game resets the SDK (its client's reset clears the context) while it still connects
        clearSingleton(UnionSdkManager.class);
        VivoConfigInfo config = new VivoConfigInfo();
        config.setPassPrivacy(true);
        VivoUnionSDK.initSdk(activity, "appid-1", false, config);
        UnionSdkManager.getInstance().clearContext();
        idle();

        assertNotNull(UnionSdkManager.getInstance().getCurrentSession());
        // and the game may start it again
        VivoUnionSDK.initSdk(activity, "appid-1", false, config);
    }

    @Test
    public void payIsUnpaidThenPaidWhenSetThenReportedComplete() {
        pay("cp-1");
        assertEquals(Collections.singletonList(-1), payResults);

        StoreClientService.paid = true;
        pay("cp-2");
        assertEquals(0, (int) payResults.get(1));
        assertEquals("cp-2", payInfos.get(1).getCpOrderNumber());
        assertEquals(1, StoreClientService.heldOrders().size());

        VivoUnionSDK.registerMissOrderEventHandler(activity, orders -> { });
        VivoUnionSDK.reportOrderComplete(Collections.singletonList(payInfos.get(1).getTransNo()), true);
        idle();
        assertTrue(StoreClientService.heldOrders().isEmpty());
    }

    @Test
    public void realNameIsVerifiedAdultAndExitIsConfirmed() {
        final List<String> answers = new ArrayList<String>();
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                answers.add("realName " + isRealName + " " + (age >= 18));
            }

            @Override
            public void onGetRealNameInfoFailed() {
                answers.add("failed");
            }
        });
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                answers.add("cancel");
            }

            @Override
            public void onExitConfirm() {
                answers.add("exit");
            }
        });
        idle();
        assertEquals(Arrays.asList("realName true true", "exit"), answers);
    }

    @Test
    public void lostOrdersAreHandedToTheGame() {
        StoreClientService.paid = true;
        pay("cp-3");
        final List<String> lost = new ArrayList<String>();
        VivoUnionSDK.registerMissOrderEventHandler(activity, orders -> {
            for (OrderResultInfo order : orders) {
                lost.add(order.getTransNo());
            }
        });
        idle();
        assertEquals(Collections.singletonList(payInfos.get(0).getTransNo()), lost);
    }

    @Test
    public void aLostOrderIsHandedToTheGameWhenALoginComesBeforeTheSdkIsReady() throws Exception {
        StoreClientService.paid = true;
        pay("cp-4");
        // a fresh start: the game registers its lost-order handler, then logs in, while the SDK still connects
        clearSingleton(UnionSdkManager.class);
        VivoConfigInfo config = new VivoConfigInfo();
        config.setPassPrivacy(true);
        VivoUnionSDK.initSdk(activity, "appid-1", false, config);
        final List<String> lost = new ArrayList<String>();
        VivoUnionSDK.registerMissOrderEventHandler(activity, orders -> {
            for (OrderResultInfo order : orders) {
                lost.add(order.getTransNo());
            }
        });
        VivoUnionSDK.login(activity);
        idle();

        assertEquals(Collections.singletonList(payInfos.get(0).getTransNo()), lost);
    }

    @Test
    public void theStoresVerifyIsRefused() {
        final List<Integer> failures = new ArrayList<Integer>();
        VerifyManager.getInstance().verify(new AuthenticCallback() {
            @Override
            public void verifyOk() {
                failures.add(0);
            }

            @Override
            public void verifyFailed(int resultCode) {
                failures.add(resultCode);
            }
        }, activity, "appid-1");
        idle();
        assertEquals(Collections.singletonList(StoreClientService.VERIFY_REFUSED), failures);
    }
}
