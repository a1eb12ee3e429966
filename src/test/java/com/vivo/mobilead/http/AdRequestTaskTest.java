/*
 * Builds one ad request task with an empty item string and runs it on the test thread through
 * call(). It checks that call() returns null and that the listener's onError, not onSuccess,
 * received the expected code. The SDK is initialised with the application and app id before the
 * task is built.
 */
package com.vivo.mobilead.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.manager.AdManager2;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTaskTest {

    @Test
    public void theSecureBoxRefusesTheEmptyItemSetSoTheRequestStopsBeforeTheNetwork() throws Exception {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication(), "10086");
        // Holds the last value a callback wrote: 1 on success, otherwise the error code, so a
        // single assertion can tell the two paths apart.
        final AtomicInteger code = new AtomicInteger();
        AdRequestTask task = new AdRequestTask("10086", "", 3, 720, 1280, 1, 1, "r1", null, null, new AdRequestListener() {
            @Override
            public void onSuccess(List<AdItem2> ads) {
                code.set(1);
            }

            @Override
            public void onError(int errorCode, String message) {
                code.set(errorCode);
            }
        }, 0, -1, "0", "", 0, 0);

        // The code is read straight after call() returns, with no waiting, so the listener is
        // expected to have run before then.
        assertNull(task.call());
        // the params go through SecBoxCipher.toSecurityMap, which refuses ParamBuilder's empty item set:
        // unencrypted, the request is not sent (the signing error)
        assertEquals(402127, code.get());
    }
}
