/*
 * Drives SdkFacade's static entry points under Robolectric, with a built game activity as the
 * foreground screen. setUp attaches SdkBridge to the application before that activity is built.
 * One test opens an ad by id after registering its parameters with the ad AdManager, then follows
 * its state through shown, hidden, visible again and closed. Another hands a click status to
 * handleResponse without any request and expects an ItemRecord on EventBus. The last opens a named
 * activity through LaunchActivity.
 */
package com.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.adproxy.ProxyActivity;
import com.launch.LaunchActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.data.AdConfig2;
import ad.data.AdManager;
import app.consent.config.SdkBridge;
import app.launch.ItemRecord;

@RunWith(RobolectricTestRunner.class)
public class SdkFacadeTest {
    private Activity game;

    @Before
    public void setUp() {
        SdkBridge.getInstance().attach(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void adOpenedByIdAsTheNativeSideAsksIsShownAndItsStateComesBack() {
        SdkFacade.initialize();
        // addItem with an app id returns 1, and once the looper runs, getState reports 1.
        assertEquals(1, SdkFacade.addItem("{\"appId\":\"app_1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SdkFacade.getState());
        Map<String, String> values = new HashMap<>();
        values.put(AdConfig2.KEY_AD_ID, "7");
        values.put(AdConfig2.KEY_POS_ID, "splash_1");
        // The request ties ad id 7 to position splash_1, and postTaskWithReport later names the ad
        // by the same id as a string.
        AdConfig2 request = new AdConfig2(values);
        AdManager.instance().addAdParam(request);

        SdkFacade.postTaskWithReport("7");
        // the open waits 100 ms when the source holds the hidden mark (empty: every source does),
        // and the splash loader postpones the first fetch asked for within 3 s of the SDK's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The ad layer is the first child of the activity's content view, and it holds one child,
        // the shown ad.
        ViewGroup layer = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, layer.getChildCount());
        assertEquals(AdConfig2.STATE_SHOWN, SdkFacade.getValue(7));
        // enableFeature hides the layer and release shows it again, with the ad still inside.
        SdkFacade.enableFeature();
        assertEquals(View.GONE, layer.getVisibility());
        SdkFacade.release();
        assertEquals(View.VISIBLE, layer.getVisibility());
        ((ViewGroup) layer.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the tap on the second child of the ad's container, queryValue reports the closed
        // state.
        assertEquals(AdConfig2.STATE_CLOSED, SdkFacade.queryValue(7));
    }

    /** The ad steps the game screens hear on the EventBus. */
    public static class GameScreen {
        public final List<ItemRecord> records = new ArrayList<>();

        @Subscribe
        public void onAdResult(ItemRecord record) {
            records.add(record);
        }
    }

    @Test
    public void statusHandedBackWithoutARequestReachesTheGameScreensBySource() {
        app.launch.AdManager.getInstance().initContext(game);
        GameScreen screen = new GameScreen();
        EventBus.getDefault().register(screen);

        SdkFacade.handleResponse(AdConfig2.AdConstants.ACTION_CLICK, "splash_1");
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is unregistered right after idle, so only records posted during this test are
        // counted.
        EventBus.getDefault().unregister(screen);

        assertEquals(1, screen.records.size());
        assertEquals("splash_1", screen.records.get(0).getItemKey());
        assertEquals(AdConfig2.AdConstants.ACTION_CLICK, screen.records.get(0).getTypeCode());
    }

    @Test
    public void launchActivityOpensTheNamedScreenThroughLaunchActivity() {
        SdkFacade.launchActivity(ProxyActivity.class.getName());

        // The facade starts LaunchActivity with the target's name. Building LaunchActivity from
        // that intent lets its create step start ProxyActivity and finish itself.
        Intent toLaunch = shadowOf(game).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), toLaunch.getComponent().getClassName());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, toLaunch).create().get();
        assertEquals(ProxyActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }
}
