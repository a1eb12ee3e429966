/*
 * Tests VivoAdManager2 and the ad layer around it. Each test starts from setUp, which attaches the
 * SDK bridge to the Robolectric application, builds the game activity, records each reported step
 * and initialises the SDK with a validated app id. Requests differ only by position id, and each
 * test advances the main looper's clock so that delayed loads and closes run. The checks cover a
 * splash's show, click, skip and close, its held first fetch after SDK start, a load without show,
 * the events the game screens receive, the game's own close, a position without an ad, and a
 * native load followed by a failed show.
 */
package app.ads.nativeexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.data.AdConfig2;
import ad.data.AdInitParams;
import ad.data.AdManager;
import ad.data.NativeAdProxy;
import ad.view.helper.SdkInitManager;
import app.consent.config.SdkBridge;
import app.launch.ItemRecord;
import com.sdk.bridge.SdkFacadeTest.GameScreen;

@RunWith(RobolectricTestRunner.class)
public class VivoAdManager2Test {
    private final List<String> steps = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() {
        SdkBridge.getInstance().attach(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.instance().setAdStepListener((config, source, action, code, message) ->
                steps.add(action + (code.isEmpty() ? "" : ":" + code)));
        VivoAdManager2.getInstance().init();
        AdInitParams params = new AdInitParams();
        assertTrue(params.validate("{\"appId\":\"app_1\"}"));
        VivoAdManager2.getInstance().initSDK(params);
        // Lets the posted SDK start-up work run before any request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AdConfig2 request(String posId) {
        Map<String, String> values = new HashMap<>();
        // All requests share ad id 7; the position id picks the outcome.
        values.put(AdConfig2.KEY_AD_ID, "7");
        values.put(AdConfig2.KEY_POS_ID, posId);
        return new AdConfig2(values);
    }

    @Test
    public void openedAdIsShownOverTheGameClickedAndClosedEachStepReported() {
        AdConfig2 config = request("splash_1");
        VivoAdManager2.getInstance().openAD(config, AdManager.instance().createAdListener(config));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The ad sits in the first child of the content view, which holds exactly one view.
        ViewGroup layer = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, layer.getChildCount());
        ViewGroup adView = (ViewGroup) layer.getChildAt(0);
        adView.performClick();
        // Child 1 is the skip control; clicking it reports SKIP and then CLOSE.
        View skip = adView.getChildAt(1);
        skip.performClick();
        // Runs the posted close work so the view is detached and the state is CLOSED before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(adView.getParent());
        assertEquals(AdConfig2.STATE_CLOSED, config.getState());
        assertEquals("[" + AdConfig2.AdConstants.ACTION_READY + ", " + AdConfig2.AdConstants.ACTION_SHOW + ", "
                + AdConfig2.AdConstants.ACTION_CLICK + ", " + AdConfig2.AdConstants.ACTION_SKIP + ", "
                + AdConfig2.AdConstants.ACTION_CLOSE + "]", steps.toString());
    }

    /** The first splash asked for within 3 s of the SDK's start is fetched once those 3 s are up. */
    @Test
    public void firstSplashAskedRightAfterTheSdksStartIsFetchedWhenItsThreeSecondsAreUp() throws Exception {
        Field initTime = SdkInitManager.class.getDeclaredField("initTime");
        initTime.setAccessible(true);
        // Puts the SDK start 1 s in the past: with a 3 s hold, the fetch is due 2 s from now.
        initTime.setLong(SdkInitManager.getInstance(), System.currentTimeMillis() - 1000);
        AdConfig2 config = request("splash_1");
        VivoAdManager2.getInstance().openAD(config, AdManager.instance().createAdListener(config));

        // At +1 s nothing has been reported; at +3 s the held fetch has run and READY comes first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(steps.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(String.valueOf(AdConfig2.AdConstants.ACTION_READY), steps.get(0));
    }

    @Test
    public void splashOpenedWithItsRequestAfterTheSdksStartIsLoaded() {
        AdConfig2 config = request("splash_1");
        // Loads only: the steps end at READY and the request stays in STATE_READY, with no show.
        VivoAdManager2.getInstance().openSplash(config, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(List.of(String.valueOf(AdConfig2.AdConstants.ACTION_READY)), steps);
        assertEquals(AdConfig2.STATE_READY, config.getState());
    }

    /** The game screens hear a shown ad's click and close (weight 3, mode 0), and a failed request's failure alone (mode 1). */
    @Test
    public void theGameHearsAShownAdsCloseAndAFailedRequestsFailureAlone() throws InterruptedException {
        // Goes through the game-facing AdManager in app.launch, not the ad layer's one.
        app.launch.AdManager.getInstance().initContext(game);
        GameScreen screen = new GameScreen();
        // GameScreen collects the ItemRecords posted on the default EventBus.
        EventBus.getDefault().register(screen);
        Thread.sleep(5);
        app.launch.AdManager.getInstance().openAd("splash_1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewGroup adView = (ViewGroup) ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        adView.performClick();
        adView.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The position without an ad fails after the splash has closed, giving the last record.
        app.launch.AdManager.getInstance().openAd("no_such_position");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Unregistering before reading keeps later posts out of the list.
        EventBus.getDefault().unregister(screen);

        List<String> told = new ArrayList<>();
        for (ItemRecord record : screen.records) {
            // Each record reads as item key, then weight and mode, e.g. "splash_1 3/0".
            told.add(record.getItemKey() + " " + record.getWeight() + "/" + record.getMode());
        }
        assertEquals(List.of("splash_1 0/0", "splash_1 3/0", "no_such_position 3/1"), told);
    }

    /** The ad types are hidden (""): the game's close takes the first (interstitial) branch, which holds no splash view. */
    @Test
    public void theGamesCloseOfAShownAdGoesTheInterstitialWayAndLeavesItsView() {
        AdConfig2 config = request("splash_1");
        VivoAdManager2.getInstance().openAD(config, AdManager.instance().createAdListener(config));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The game's close leaves the layer's one view in place and the request in STATE_SHOWN.
        VivoAdManager2.getInstance().closeAD(config);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup layer = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, layer.getChildCount());
        assertEquals(AdConfig2.STATE_SHOWN, config.getState());
    }

    @Test
    public void positionWithoutAnAdFailsWithItsCode() {
        AdConfig2 config = request("no_such_position");
        VivoAdManager2.getInstance().openAD(config, AdManager.instance().createAdListener(config));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The failure carries code 40218, and the request then ends closed with an error message
        // set.
        assertEquals(AdConfig2.AdConstants.ACTION_FAILED + ":40218", steps.get(0));
        assertEquals(AdConfig2.STATE_CLOSED, config.getState());
        assertNotNull(config.getErrorMessage());
    }

    @Test
    public void loadedNativeAdIsReadyButASourceKeyOfNoViewFailsItsShow() {
        AdConfig2 config = request("native_1");
        // as the game asks: the skip flag's key and value are hidden (""), and the absent flag reads as
        // "" too, so the load is skipped (NativeAdManager2.loadNativeAD) and nothing is reported
        VivoAdManager2.getInstance().loadAD(config);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(steps.isEmpty());
        assertEquals(AdConfig2.STATE_NEW, config.getState());

        // the hidden skip flag (the param under the empty key) set to another value than its hidden one
        config.setParam("", "1");
        VivoAdManager2.getInstance().loadAD(config);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(AdConfig2.AdConstants.ACTION_READY), steps.get(0));
        assertEquals(1, config.getNativeAdInfo().getImageList().size());

        // The loaded native ad is ready, yet its dispatch returns false and reports FAILED as the
        // second step.
        assertFalse(NativeAdProxy.getInstance().dispatchNativeAd(config, AdManager.instance().createAdListener(config)));
        assertEquals(String.valueOf(AdConfig2.AdConstants.ACTION_FAILED), steps.get(1));
    }
}
