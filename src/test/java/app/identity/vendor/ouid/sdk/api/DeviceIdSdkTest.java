package app.identity.vendor.ouid.sdk.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdSdkTest {

    /** No id provider answers on this host: the SDK says unsupported and has no OUID. */
    @Test
    public void withoutAnIdProviderTheOuidIsUnsupported() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceIdSdk.init(app);
        assertFalse(DeviceIdSdk.isSupported());
        assertNull(DeviceIdSdk.readOuid(app));
    }
}
