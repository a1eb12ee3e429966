package ads.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        policy.recordStatus(0, "splash");
        assertFalse(policy.checkFlag(false, "splash", "1"));
        assertTrue(policy.checkFlag(true, "splash", "1"));
        assertFalse(policy.isValid("banner"));
    }
}
