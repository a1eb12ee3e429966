/*
 * Drives FloatIconAdManager through load, open, click and close over a Robolectric activity,
 * checking the order of actions the AdManager step listener records. The icon is read back as the
 * last child of the activity's content view, and its child at index 1 is the close mark. A second
 * load asked while the first icon is ready or up reports ready only after that icon closes, and
 * the main looper must be idled before a load reports ready.
 */
package app.ads.nativeexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.data.AdConfig2;
import ad.data.AdManager;
import app.consent.config.SdkBridge;

@RunWith(RobolectricTestRunner.class)
public class FloatIconAdManagerTest {

    @Test
    public void iconAdShownOverTheGameIsClickedAndClosedByItsMark() {
        SdkBridge.getInstance().attach(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> steps = new ArrayList<>();
        AdManager.instance().setAdStepListener((config, source, action, code, message) -> steps.add(action));
        Map<String, String> values = new HashMap<>();
        values.put(AdConfig2.KEY_AD_ID, "3");
        values.put(AdConfig2.KEY_POS_ID, "icon_1");
        AdConfig2 config = new AdConfig2(values);
        FloatIconAdManager icons = new FloatIconAdManager();

        // Opening before any load fails, which gives the leading FAILED step.
        icons.openIconAd(config, AdManager.instance().createAdListener(config));
        icons.loadIconAD(config);
        // The load reports READY only once the main looper runs its posted work.
        shadowOf(Looper.getMainLooper()).idle();
        icons.openIconAd(config, AdManager.instance().createAdListener(config));
        ViewGroup content = game.findViewById(android.R.id.content);
        // The icon view is the newest child added to the content view.
        ViewGroup icon = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        icon.performClick();
        // Clicking the whole icon reports CLICK; clicking its second child closes the icon and
        // detaches it from the content.
        icon.getChildAt(1).performClick();

        assertNull(icon.getParent());
        assertEquals("[" + AdConfig2.AdConstants.ACTION_FAILED + ", " + AdConfig2.AdConstants.ACTION_READY + ", "
                + AdConfig2.AdConstants.ACTION_SHOW + ", " + AdConfig2.AdConstants.ACTION_CLICK + ", "
                + AdConfig2.AdConstants.ACTION_CLOSE + "]", steps.toString());
    }

    /** A load asked while an icon is up waits for its close; after a close, loads go on as before. */
    @Test
    public void iconAdAskedWhileAnotherIsUpLoadsWhenItClosesAndLaterLoadsGoOn() {
        SdkBridge.getInstance().attach(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> steps = new ArrayList<>();
        // Steps are tagged with the ad id so the order across the two icons can be checked.
        AdManager.instance().setAdStepListener((config, source, action, code, message) -> steps.add(config.getAdId() + ":" + action));
        AdConfig2 first = icon("3");
        AdConfig2 second = icon("4");
        FloatIconAdManager icons = new FloatIconAdManager();
        ViewGroup content = game.findViewById(android.R.id.content);

        icons.loadIconAD(first);
        shadowOf(Looper.getMainLooper()).idle();
        // Asked while icon 3 is ready and not yet shown; no idle follows, and its READY shows up
        // only after icon 3's CLOSE.
        icons.loadIconAD(second);
        icons.openIconAd(first, AdManager.instance().createAdListener(first));
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        icons.openIconAd(second, AdManager.instance().createAdListener(second));
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(1).performClick();
        // After both closes, a new load of icon 3 reports READY on the next idle.
        icons.loadIconAD(first);
        shadowOf(Looper.getMainLooper()).idle();

        int ready = AdConfig2.AdConstants.ACTION_READY;
        int show = AdConfig2.AdConstants.ACTION_SHOW;
        int close = AdConfig2.AdConstants.ACTION_CLOSE;
        assertEquals(List.of("3:" + ready, "3:" + show, "3:" + close, "4:" + ready, "4:" + show, "4:" + close,
                "3:" + ready), steps);
    }

    @Test
    public void iconAdAskedAfterAReadyOneWasClearedAsTimedOutLoads() {
        // No activity is built because the test only loads, so only READY steps are expected.
        SdkBridge.getInstance().attach(RuntimeEnvironment.getApplication());
        List<String> steps = new ArrayList<>();
        AdManager.instance().setAdStepListener((config, source, action, code, message) -> steps.add(config.getAdId() + ":" + action));
        FloatIconAdManager icons = new FloatIconAdManager();

        icons.loadIconAD(icon("3"));
        shadowOf(Looper.getMainLooper()).idle();
        // Passes a fresh config with icon 3's ids rather than the instance that was loaded.
        icons.clearTimeOutAd(icon("3"));
        icons.loadIconAD(icon("4"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("3:" + AdConfig2.AdConstants.ACTION_READY, "4:" + AdConfig2.AdConstants.ACTION_READY), steps);
    }

    /**
     * Each call builds a new config on position "icon_1"; only the ad id differs.
     */
    private static AdConfig2 icon(String adId) {
        Map<String, String> values = new HashMap<>();
        values.put(AdConfig2.KEY_AD_ID, adId);
        values.put(AdConfig2.KEY_POS_ID, "icon_1");
        return new AdConfig2(values);
    }
}
