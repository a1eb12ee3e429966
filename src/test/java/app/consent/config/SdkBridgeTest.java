/*
 * Drives activities through their lifecycle to check which one the bridge singleton reports as
 * top, current and last. It also checks that consent is written to a preferences file and reported
 * to a listener set before it.
 */
package app.consent.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {

    @Test
    public void tracksTheActivityInFrontFromTheAppStart() {
        SdkBridge bridge = SdkBridge.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), bridge.getApplication());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // The second activity is only created and never resumed, so it is top while the first
        // stays current: top follows creation and current follows resume.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create();
        assertSame(second.get(), bridge.getTopActivity());
        assertSame(first.get(), bridge.getCurrentActivity());

        first.pause();
        second.start().resume();
        assertSame(second.get(), bridge.getCurrentActivity());
        second.pause().stop().destroy();
        // Once the second is destroyed no activity is resumed, so current is null, while
        // getActivity still returns the first.
        assertNull(bridge.getCurrentActivity());
        assertSame(first.get(), bridge.getActivity());
    }

    @Test
    public void storesTheConsentAndReportsInitToTheWaitingListener() {
        SdkBridge bridge = SdkBridge.getInstance();
        assertFalse(bridge.isAgreed());
        assertFalse(bridge.isEnabled());
        AtomicInteger status = new AtomicInteger(-1);
        bridge.setOrderListener(status::set);
        // Setting the listener alone reports nothing, so the value stays -1 until consent arrives.
        assertEquals(-1, status.get());

        bridge.updateConsent(true);
        assertTrue(bridge.isAgreed());
        assertEquals(SdkBridge.STATUS_DONE, status.get());
        // The flag is written under the "sdk_bridge" file and the "consent" key.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("sdk_bridge", 0).getBoolean("consent", false));
    }
}
