package com.vivo.unionsdk.client.load;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.reflect.ManifestChecker;
import com.vivo.unionsdk.reflect.SdkStartupChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;


@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    /** Whether a throwable of the type was logged with a frame of the class on its stack. */
    private static boolean logged(Class<?> thrower, Class<? extends Throwable> type) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (type.isInstance(item.throwable)) {
                for (StackTraceElement frame : item.throwable.getStackTrace()) {
                    if (thrower.getName().equals(frame.getClassName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Test
    public void theStartChecksTheSdkInterfacesAndInDebugTheManifestAndReportsTheirFailure() throws Exception {
        // a fresh SDK manager: an earlier test's start may have set up the process-wide one
        Field instance = UnionSdkManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        VivoUnionSDK.onPrivacyAgreed(app);
        VivoUnionSDK.initSdk(app, "appid-1", true);

        // the interfaces' expected names are hidden strings: the check fails, and the crash reporter reports it
        assertTrue(logged(SdkStartupChecker.class, RuntimeException.class));
        // the debug start's manifest check, on a worker thread, looks its asset up by a hidden (empty) name:
        // the asset is not found, and the check reports that as its problem
        for (int i = 0; i < 100 && !logged(ManifestChecker.class, IllegalArgumentException.class); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(logged(ManifestChecker.class, FileNotFoundException.class));
        assertTrue(logged(ManifestChecker.class, IllegalArgumentException.class));
    }
}
