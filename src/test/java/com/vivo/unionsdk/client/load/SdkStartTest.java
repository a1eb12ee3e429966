package com.vivo.unionsdk.client.load;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.reflect.SdkStartupChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;


@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    @Test
    public void theStartChecksTheSdkInterfacesAndReportsTheirFailure() {
        Application app = RuntimeEnvironment.getApplication();
        VivoUnionSDK.initSdk(app, "appid-1", false, new VivoConfigInfo());

        // the interfaces' expected names are hidden strings: the check fails, and the crash reporter reports it
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            reported |= item.tag.endsWith("CrashReporter") && item.throwable instanceof RuntimeException
                    && SdkStartupChecker.class.getName().equals(item.throwable.getStackTrace()[0].getClassName());
        }
        assertTrue(reported);
    }
}
