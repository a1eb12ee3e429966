/*
 * Sets up the store client service inside the test process: an installed package with empty names
 * and the service's version code, and a bind answer that wraps its binder. Before each test the
 * union SDK singletons are cleared, the SDK is initialised with privacy passed, and the facade is
 * given a fresh activity. The tests judge the login and real-name calls by the messages logged
 * under the UnityPlayer tag and by the account and auth state kept.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.sdkplugin.service.StoreClientService;
import com.vivo.sdkplugin.util.SessionCache;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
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
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import ad.sdk.util.thread.PrefsStore;
import app.vivo.account.AccountInfo;
import app.vivo.account.AccountManager;
import sdk.unity.bridge.UnityBridgeActivity;

/** The game's login and real-name calls reach the union SDK through the account manager, with the store client stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerLoginTest {
    private Activity activity;

    /**
     * This binder has no local interface attached, so clients use their proxy and reach the
     * wrapped service only through transact and its Parcels.
     */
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

    /**
     * Sets the static field named instance to null by reflection so that state from an earlier
     * test is not reused. It throws NoSuchFieldException if the class has no such field.
     */
    private static void clearSingleton(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Advances the main looper 150 ms at a time, twenty times, for 3 s of simulated time in all,
     * so delayed posts and the posts they make also run.
     */
    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
    }

    @Before
    public void setUp() throws Exception {
        // The singletons and the store service are reset before anything binds, so each test
        // starts a new session.
        clearSingleton(UnionSdkManager.class);
        clearSingleton(CommandClient.class);
        clearSingleton(CommandServer.class);
        clearSingleton(SessionCache.class);
        StoreClientService.reset();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "";
        store.versionCode = StoreClientService.getVersionCode();
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = "";
        shadowOf(app.getPackageManager()).installPackage(store);
        // The installed package and this component both use empty names, and the bind answer wraps
        // the service's binder in RemoteBinder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), new RemoteBinder(StoreClientService.newBinder(app)));

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoConfigInfo config = new VivoConfigInfo();
        config.setPassPrivacy(true);
        // The SDK is initialised with privacy passed and left to settle before the facade receives
        // the activity.
        VivoUnionSDK.initSdk(activity, "appid-1", false, config);
        idle();
        AdManager.getInstance().initContext(activity);
    }

    @After
    public void clearStore() {
        PrefsStore.prefs.edit().clear().commit();
    }

    @Test
    public void theGamesLoginEndsWithTheStoreAccountAndItsUserInfo() {
        ActivityController<UnityBridgeActivity> screen = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        UnityBridgeActivity game = screen.get();
        try {
            // The log is cleared so that the counts below include only this test's answers.
            ShadowLog.clear();
            game.login(0);
            idle();
            // the login's answer to the game (its result text is hidden) and the account kept
            assertEquals(1, ShadowLog.getLogsForTag("UnityPlayer").size());
            AccountInfo account = AccountManager.getInstance().accountInfo;
            assertTrue(account.openId.length() > 0);

            game.getUserInfo(0);
            idle();
            List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("UnityPlayer");
            assertEquals(2, sent.size());
            // The user info answer contains the kept account's openId; the message text doubles as
            // the failure message.
            assertTrue(sent.get(1).msg, sent.get(1).msg.contains(account.openId));

            // each further login, and a login with the user info, is answered once
            game.login(0);
            idle();
            assertEquals(3, ShadowLog.getLogsForTag("UnityPlayer").size());
            game.loginAndGetUserInfo(0);
            idle();
            assertEquals(4, ShadowLog.getLogsForTag("UnityPlayer").size());
        } finally {
            // Destroying the game screen in finally ends it even when an assertion fails.
            screen.destroy();
        }
    }

    @Test
    public void theRealNameStateIsTheUnionSdksAnswer() {
        // Before any real-name request the state is -1; after openAuth and idling it is 1.
        assertEquals(-1, AdManager.getInstance().authState());
        AdManager.getInstance().openAuth();
        idle();
        assertEquals(1, AdManager.getInstance().authState());
    }
}
