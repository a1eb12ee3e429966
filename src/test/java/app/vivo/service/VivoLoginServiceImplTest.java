/*
 * Checks that exactly one LoginService is registered through EventConfig, and that it passes a
 * token set on AccountManager to its listeners. The token arrives only after the main looper has
 * run, not during setToken.
 */
package app.vivo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.message.dispatch.api.service.LoginService;
import app.sdk.core.consent.config.EventConfig;
import app.vivo.account.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class VivoLoginServiceImplTest {

    @Test
    public void theRegisteredLoginServiceTellsTheTokenOnceTheLoginSettles() {
        // Clearing the static instance makes getInstance build a fresh manager, so no earlier
        // test's token carries over.
        AccountManager.instance = null;
        List<LoginService> services = EventConfig.get(LoginService.class);
        assertEquals(1, services.size());
        List<String> tokens = new ArrayList<>();
        services.get(0).addListener(tokens::add);
        AccountManager.getInstance().setToken("channel-info");
        assertTrue(tokens.isEmpty());
        // Robolectric advances its clock by 2 s and runs any main-thread messages due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("channel-info"), tokens);
    }
}
