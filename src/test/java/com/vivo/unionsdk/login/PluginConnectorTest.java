/*
 * Checks that PluginConnector sends a command that was issued while its service was disconnected
 * exactly once, and does not send it again at a later reconnect. A fake ExecuteServiceAIDL records
 * every command key passed to doCommand. Robolectric hands that fake to the connector's bind, and
 * the test then drives the captured ServiceConnection by hand. Keys are counted after each
 * disconnect and reconnect. CommandClient is a singleton, so it is given the application and this
 * connector before start() and before any command is sent.
 */
package com.vivo.unionsdk.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandKeys;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginConnectorTest {

    @Test
    public void aCommandSentAtAReconnectIsNotSentAgainAtTheNext() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> received = new ArrayList<>();
        // Only doCommand keeps anything, the key it receives. The registration calls drop their
        // arguments, and checkApkAbility answers true for every ability.
        ExecuteServiceAIDL.Stub store = new ExecuteServiceAIDL.Stub() {
            @Override
            public void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                                         int orientation, ISinglePayCallBack singlePayCallBack) {
            }

            @Override
            public void registerClient(IClient client, String packageName, String appId, int type, int sdkVersion) {
            }

            @Override
            public void registerProcessDeath(IBinder token, String packageName) {
            }

            @Override
            public void doCommand(int commandKey, String jsonArg, String packageName, int sdkVersion) {
                received.add(commandKey);
            }

            @Override
            public boolean checkApkAbility(String packageName, String ability, String extra) {
                return true;
            }
        };
        // Robolectric passes this name and binder to onServiceConnected when bindService is
        // called, so the empty name only has to match the one the test later passes back itself.
        ComponentName name = new ComponentName("", "");
        shadowOf(app).setComponentNameAndServiceForBindService(name, store);
        CommandClient.getInstance().init(app);
        PluginConnector connector = new PluginConnector(app, "appid-1", 0, 6100, result -> { });
        CommandClient.getInstance().onInvokerChanged(connector);
        connector.start();
        // Idling the main looper runs the posted bind work, so that one bound connection exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The test calls this connection's callbacks directly to act out the service process
        // ending and coming back.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);

        // the store client's process ends; a command sent then is sent once the service is bound again
        connection.onServiceDisconnected(name);
        CommandClient.getInstance().sendCommandToServer(app.getPackageName(), new GetRealNameInfoCommand());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Collections.frequency counts the key's occurrences in the recorded list, so a replayed
        // duplicate would show as 2.
        assertEquals(1, Collections.frequency(received, CommandKeys.GET_REAL_NAME_INFO));

        // it ends and comes back once more: nothing new was sent in between
        connection.onServiceDisconnected(name);
        // Handing back the same stub acts out the service being bound again.
        connection.onServiceConnected(name, store);
        // Two reconnect notices have been recorded, yet the real-name command count stays at 1. A
        // pending command is therefore sent at one reconnect only.
        assertEquals(2, Collections.frequency(received, CommandKeys.CLIENT_RECONNECT));
        assertEquals(1, Collections.frequency(received, CommandKeys.GET_REAL_NAME_INFO));
    }
}
