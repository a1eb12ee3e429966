/*
 * Checks that SolarEngineAdapter's init on the application returns true, sets initialized and
 * fires the finish listener registered through EventForwarder once. It then checks that an event
 * sent through AnalyticsManager shows up in SolarEngineManager's reported list as "track level_5".
 */
package com.solrivex.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.reyun.solar.engine.SolarEngineManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.events.impl.EventForwarder;
import app.stats.AnalyticsManager;

@RunWith(RobolectricTestRunner.class)
public class SolarEngineAdapterTest {

    @Test
    public void attributionEndsAndTheGamesEventsReachTheAttributionSdk() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger finished = new AtomicInteger();
        // The listener counts finish calls, and a count of exactly 1 after init shows that the
        // finish fired once.
        new EventForwarder().onEvent(finished::incrementAndGet);

        SolarEngineAdapter adapter = new SolarEngineAdapter();
        assertTrue(adapter.init(app));
        assertTrue(adapter.initialized);
        assertEquals(1, finished.get());

        AnalyticsManager.shared().event(app, "level_5");
        // The assertion message is the whole reported list, so a failure shows what did arrive.
        assertTrue(SolarEngineManager.reported.toString(), SolarEngineManager.reported.contains("track level_5"));
    }
}
