/*
 * Tests EventTracker, which forwards game events to analytics back ends loaded by class name. Each
 * back end is added through the private registerListener method by reflection. MobclickAgent and
 * SolarEngineManager record the calls they receive in static reported lists, and the tests read
 * those lists. Reports can arrive after the call returns, so the tests poll with awaitReported
 * instead of checking once. The third test removes the cached EventTracker from SingletonBase's
 * INSTANCES map before and after it runs, so getInstance builds a hub holding only the back ends
 * registered there.
 */
package com.SOLTEFEN.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.reyun.solar.engine.SolarEngineManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.consent.config.RequestClient;
import app.launch.AdManager;
import app.message.dispatch.base.SingletonBase;
import sdk.core.base.util.helper.ModuleRegistry;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The list is shared by the whole process, so it is cleared to keep earlier tests' lines
        // out of each test.
        MobclickAgent.reported.clear();
    }

    /** Registers a back end as the asset XML names it. */
    static void register(EventTracker tracker, String className) throws Exception {
        // registerListener is private and takes a class name and a Context; the application is
        // passed as the Context.
        Method m = EventTracker.class.getDeclaredMethod("registerListener", String.class, android.content.Context.class);
        m.setAccessible(true);
        m.invoke(tracker, className, RuntimeEnvironment.getApplication());
    }

    @Test
    public void anEventBeforeInitIsQueuedAndSentAfterIt() throws Exception {
        // A new tracker rather than the singleton, so init has not run yet and the event below has
        // to wait.
        EventTracker tracker = new EventTracker();
        register(tracker, "com.talmetec.umeng.adapter.UmengAnalytics");
        HashMap<String, String> params = new HashMap<>();
        params.put("stage", "boss-7");
        tracker.event(app, "level_done", params);
        // The 100 ms pause gives a delayed send time to show up, so the absence check that follows
        // means something.
        Thread.sleep(100);
        assertFalse(MobclickAgent.reported.toString().contains("boss-7"));

        // init sends the queued event, which awaitReported then finds by its parameter value.
        tracker.init(app);
        assertTrue(MobclickAgent.reported.toString(), awaitReported("boss-7"));
    }

    @Test
    public void theAppsReportsAndPlayerLevelReachTheRegisteredBackEnd() throws Exception {
        // The singleton is used because the app-level calls below reach the back ends registered
        // on it.
        EventTracker tracker = EventTracker.getInstance();
        register(tracker, "com.talmetec.umeng.adapter.UmengAnalytics");
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "menu");
        RequestClient.sendWithParams("open", params);
        assertTrue(MobclickAgent.reported.toString(), awaitReported("from=menu"));

        tracker.setPlayerLevel(12);
        // The player level is checked without waiting, so the test expects it to be reported
        // synchronously and also kept by ModuleRegistry.
        assertTrue(MobclickAgent.reported.contains("setPlayerLevel 12"));
        assertEquals(12, ModuleRegistry.getInstance().getCurrentLevel());

        AdManager.getInstance().profileSignIn("user-3", "wechat");
        assertTrue(MobclickAgent.reported.toString(), MobclickAgent.reported.contains("onProfileSignIn wechat user-3"));
    }

    /** Awaits a report of the stand-in's that holds each of the parts. */
    static boolean awaitReported(String... parts) throws InterruptedException {
        // Up to 100 passes with 20 ms pauses, so the search gives up after roughly 2 s and returns
        // false.
        for (int i = 0; i < 100; i++) {
            // Holding the list's lock during the scan keeps a concurrent add from breaking the
            // iteration.
            synchronized (MobclickAgent.reported) {
                for (String line : MobclickAgent.reported) {
                    boolean all = true;
                    for (String part : parts) {
                        // A line matches only if it contains every part; with no parts, any line
                        // matches, so the result is true as soon as the list is non-empty.
                        all &= line.contains(part);
                    }
                    if (all) {
                        return true;
                    }
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void theGamesLevelEventsReachEachBackEndTheAssetNames() throws Exception {
        // the hub as the app's start makes it: its back ends loaded (named here as tracking/*.xml names them,
        // the tag being hidden), then started
        @SuppressWarnings("unchecked")
        Map<Class<?>, Object> instances = (Map<Class<?>, Object>) field(SingletonBase.class, "INSTANCES").get(null);
        // Removing the cached instance makes the getInstance call below build a fresh hub.
        instances.remove(EventTracker.class);
        EventTracker tracker = EventTracker.getInstance();
        for (String name : new String[]{"com.talmetec.umeng.adapter.UmengAnalytics", "com.talmetec.umeng.UmengAnalyticsAdapter",
                "com.talmetec.AnalyticsAdapter", "com.solrivex.adapter.SolarEngineAdapter", "app.stats.AnalyticsManager"}) {
            register(tracker, name);
        }
        // init comes after all registrations, so every back end is in place before it starts.
        tracker.init(app);
        // Cleared after init, so only the reports caused by the events below remain.
        SolarEngineManager.reported.clear();
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("stage", "boss-7");
            AdManager.getInstance().TJCustomEvent("level_5", params);
            AdManager.getInstance().finishLevel("5", "win");

            // Umeng as the event adapter and the app's analytics (through the config's rename table, whose
            // names are hidden: the event keeps its own) send it
            assertTrue(MobclickAgent.reported.toString(), awaitReported("onEventObject level_5 {", "stage=boss-7"));
            // Umeng's game agent filters the name by a pattern left undecoded: no character of it passes
            assertTrue(MobclickAgent.reported.toString(), awaitReported("onEventObject  {", "stage=boss-7"));
            assertTrue(MobclickAgent.reported.contains("finishLevel 5"));
            // Same polling as awaitReported, up to about 2 s, for SolarEngineManager's list.
            for (int i = 0; i < 100 && !SolarEngineManager.reported.contains("track level_5"); i++) {
                Thread.sleep(20);
            }
            assertTrue(SolarEngineManager.reported.toString(), SolarEngineManager.reported.contains("track level_5"));
        } finally {
            // Removed again, so later tests do not get a hub that already holds these five back
            // ends.
            instances.remove(EventTracker.class);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
