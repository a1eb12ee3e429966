/*
 * Drives the social and native bridges under Robolectric and checks what reaches the native side
 * through the calls that EngineCalls records by method name. The first two tests load a social
 * platform into the AgentManager singleton by reflection and start a login or a share through
 * SocialBridge. They then drain the main looper so that the callbacks posted there run before the
 * recorded call is read. The last test calls each native entry point directly and checks that each
 * one leaves a record, with its arguments at the expected indices.
 */
package com.jalnelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belviren.NativeBridge;
import com.torlerix.NativeKeys;
import com.torletor.agent.AgentManager;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engine.natives.EngineCalls;

@RunWith(RobolectricTestRunner.class)
public class SocialBridgeTest {

    @Test
    public void aSocialLoginComesBackThroughItsNativeCallbackWithTheLocalAccount() throws Exception {
        AgentManager manager = AgentManager.getInstance();
        // init is called before the platform is loaded, and the platform is named by its class
        // through the private loadAgent method.
        manager.init();
        // the platform as the asset XML names it
        Method load = AgentManager.class.getDeclaredMethod("loadAgent", String.class);
        // loadAgent is found with getDeclaredMethod, so setAccessible is needed before invoke can
        // reach it whatever its visibility.
        load.setAccessible(true);
        load.invoke(manager, "com.Oo.OOo.social.standin.LocalSocialPlatform");

        assertTrue(SocialBridge.isSupportSocialAgent2(1));
        SocialBridge.loginWithType(1, 7);
        // idle() runs what the login posted to the main looper, so the callback is recorded before
        // EngineCalls.last reads it.
        shadowOf(Looper.getMainLooper()).idle();

        // Arguments sit from index 1 on: index 1 is the 7 passed to loginWithType, and index 2 is
        // the user info map.
        Object[] call = EngineCalls.last("CfBQ");
        assertNotNull(call);
        assertEquals(7, call[1]);
        @SuppressWarnings("unchecked")
        HashMap<String, String> info = (HashMap<String, String>) call[2];
        assertTrue(info.get("nickname").startsWith("player-"));
        assertTrue(SocialBridge.isLogined2(1));
        // The openid handed to the callback must equal what getUserInfo2 reports for the same
        // platform type 1, which ties the callback to the stored login.
        assertEquals(info.get("openid"), SocialBridge.getUserInfo2(1).get("openid"));
    }

    @Test
    public void aShareOfTheNativeSideCompletesAndItsAnswerComesBackThroughItsNativeCallback() throws Exception {
        AgentManager manager = AgentManager.getInstance();
        manager.init();
        Method load = AgentManager.class.getDeclaredMethod("loadAgent", String.class);
        load.setAccessible(true);
        load.invoke(manager, "com.Oo.OOo.social.standin.LocalSocialPlatform");

        // the share's platform, under the native side's (hidden, so empty) key
        HashMap<String, String> share = new HashMap<>();
        share.put("", "1");
        SocialBridge.share2(share);
        shadowOf(Looper.getMainLooper()).idle();

        // Index 1 carries the platform 1 from the share map, and index 2 carries 0.
        Object[] call = EngineCalls.last("zybMMEVoljBQNjZfT");
        assertEquals(1, call[1]);
        assertEquals(0, call[2]);
    }

    @Test
    public void theEnginesNativeMethodsRunAndDecodeNothing() {
        // Arguments are recorded from index 1: the call (1, 20, 3, "burst") puts "burst", the
        // fourth argument, at index 4.
        NativeBridge.o0OOo0o0(1, 20, 3, "burst");
        assertEquals("burst", EngineCalls.last("o0OOo0o0")[4]);
        assertEquals("", NativeKeys.XPLSBCBUyIwhyHWBvu());
        com.mirolia.NativeLogBridge.dQlUt(3, "boot");
        assertEquals("boot", EngineCalls.last("dQlUt")[2]);
        com.nativebridge2.NativeBridge.HKNwFS("{\"a\":1}");
        assertEquals("{\"a\":1}", EngineCalls.last("HKNwFS")[1]);
        // the config native gives its input back as it is
        assertEquals("{\"b\":2}", com.telbevel.config.ConfigStore.KHExuD("{\"b\":2}"));

        // One map with code "0" goes to every callback that takes a map, and the last check
        // compares it with what iDuicXfc recorded.
        HashMap<String, String> info = new HashMap<>();
        info.put("code", "0");
        NativeBridge.LdQjCLWXPqCodPRAoHU();
        com.nativebridge2.NativeBridge.eTCdPwSX("e");
        com.nativebridge2.NativeBridge.sTHfqCbdHbBMTehAmuK();
        SocialBridge.AuESGgQmOlNCngUtFPGh(info);
        SocialBridge.LAUrGRuLF(info);
        SocialBridge.zybMMEVoljBQNjZfT(2, 1);
        SocialBridge.QqfnRT(3, info);
        SocialBridge.XZlqfCVCWsqWF(4, info);
        SocialBridge.YmJui(5, info);
        SocialBridge.iDuicXfc(info);
        // Every name called above, KHExuD included, must have a recorded call. The name is the
        // assertion message, so a failure shows which call is missing.
        for (String method : new String[]{"LdQjCLWXPqCodPRAoHU", "eTCdPwSX", "sTHfqCbdHbBMTehAmuK", "AuESGgQmOlNCngUtFPGh", "LAUrGRuLF",
                "zybMMEVoljBQNjZfT", "QqfnRT", "XZlqfCVCWsqWF", "YmJui", "iDuicXfc", "KHExuD"}) {
            assertNotNull(method, EngineCalls.last(method));
        }
        assertEquals(info, EngineCalls.last("iDuicXfc")[1]);
    }
}
