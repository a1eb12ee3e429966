/*
 * Checks that the consent builder keeps consent and tracking apart: disabling tracking turns
 * analytics off even when consent is given.
 */
package app.consent.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConsentConfigTest {

    @Test
    public void trackingDisabledOnTheBuilderLeavesAnalyticsOffInTheBuiltConfig() {
        ConsentConfig config = new ConsentConfig.Builder().setConsentGiven(true).disableTracking().build();

        assertTrue(config.getConsentGiven());
        assertFalse(config.getAnalyticsEnabled());
    }
}
