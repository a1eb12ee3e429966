package com.SOLTEFEN.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.consent.config.RequestClient;
import sdk.core.base.util.helper.ModuleRegistry;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MobclickAgent.reported.clear();
    }

    /** Registers a back end as the asset XML names it. */
    static void register(EventTracker tracker, String className) throws Exception {
        Method m = EventTracker.class.getDeclaredMethod("registerListener", String.class, android.content.Context.class);
        m.setAccessible(true);
        m.invoke(tracker, className, RuntimeEnvironment.getApplication());
    }

    static boolean awaitReported(String part) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            synchronized (MobclickAgent.reported) {
                for (String line : MobclickAgent.reported) {
                    if (line.contains(part)) {
                        return true;
                    }
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void anEventBeforeInitIsQueuedAndSentAfterIt() throws Exception {
        EventTracker tracker = new EventTracker();
        register(tracker, "com.talmetec.umeng.adapter.UmengAnalytics");
        HashMap<String, String> params = new HashMap<>();
        params.put("stage", "boss-7");
        tracker.event(app, "level_done", params);
        Thread.sleep(100);
        assertFalse(MobclickAgent.reported.toString().contains("boss-7"));

        tracker.init(app);
        assertTrue(MobclickAgent.reported.toString(), awaitReported("boss-7"));
    }

    @Test
    public void theAppsReportsAndPlayerLevelReachTheRegisteredBackEnd() throws Exception {
        EventTracker tracker = EventTracker.getInstance();
        register(tracker, "com.talmetec.umeng.adapter.UmengAnalytics");
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "menu");
        RequestClient.sendWithParams("open", params);
        assertTrue(MobclickAgent.reported.toString(), awaitReported("from=menu"));

        tracker.setPlayerLevel(12);
        assertTrue(MobclickAgent.reported.contains("setPlayerLevel 12"));
        assertEquals(12, ModuleRegistry.getInstance().getCurrentLevel());
    }
}
