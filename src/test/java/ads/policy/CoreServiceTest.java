/*
 * Exercises the single AdConfig service registered with EventConfig, an ad policy. One test covers
 * its per-day check on splash shows; the other covers the delayed closes it reports for a code.
 */
package ads.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.sdk.base.dispatch.service.AdConfig;
import app.sdk.core.consent.config.EventConfig;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    @Test
    public void theRegisteredAdPolicyStopsTheSplashAtTodaysLimit() {
        List<AdConfig> services = EventConfig.get(AdConfig.class);
        assertEquals(1, services.size());
        AdConfig policy = services.get(0);
        AdPolicy.setEnabled(true);
        assertTrue(policy.checkFlag(false, "splash", "1"));
        // One recorded splash makes the same check fail.
        policy.recordStatus(0, "splash");
        assertFalse(policy.checkFlag(false, "splash", "1"));
        // With true as the first argument the check passes despite the recorded splash.
        assertTrue(policy.checkFlag(true, "splash", "1"));
        assertFalse(policy.isValid("banner"));
    }

    @Test
    public void aReportedSplashIsClosedForItsCodeAfterTheDelay() {
        AdConfig policy = EventConfig.get(AdConfig.class).get(0);
        List<String> closes = new ArrayList<>();
        policy.report((code, adType) -> closes.add(code + " " + adType), 7, "splash", "500");
        // Logging the event for code 7 leads to a close within 100 ms.
        policy.logEvent(7, "splash", "x");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("7 splash"), closes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The reported "500" gives the second close once 500 ms more have passed, so two closes by
        // 600 ms.
        assertEquals(List.of("7 splash", "7 splash"), closes);
    }
}
