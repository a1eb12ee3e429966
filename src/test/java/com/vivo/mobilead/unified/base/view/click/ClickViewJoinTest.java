/*
 * Starts the SDK the way a game would, then, for three ad kinds, opens or loads an ad. Each test
 * finds the view the SDK placed on the activity's content, taps it, and checks both that view's
 * click class and the actions the ad manager reported. Every action passes through the step
 * listener set in setUp into one list, so each test expects exactly ready, show, click.
 * Main-looper time is advanced after each request so the SDK's posted work runs.
 */
package com.vivo.mobilead.unified.base.view.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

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
import ad.data.AdInitParams;
import ad.data.AdManager;
import ad.sdk.adapter.nativead.NativeAdHolder;
import app.ads.nativeexpress.FloatIconAdManager;
import app.ads.nativeexpress.VivoAdManager2;
import app.consent.config.SdkBridge;

/** The ads the game asks for are shown in the SDK's click views, and a tap on them is the ad's click. */
@RunWith(RobolectricTestRunner.class)
public class ClickViewJoinTest {
    /**
     * Actions from the ad manager's step listener, in arrival order. JUnit makes a new instance
     * for each test, so the list starts empty every time.
     */
    private final List<Integer> steps = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() {
        SdkBridge.getInstance().attach(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is set before the SDK is started and any ad is requested, so every reported
        // action lands in steps.
        AdManager.instance().setAdStepListener((config, source, action, code, message) -> steps.add(action));
        VivoAdManager2.getInstance().init();
        AdInitParams params = new AdInitParams();
        // validate must accept this JSON before initSDK is called with the params; otherwise the
        // test stops here.
        assertTrue(params.validate("{\"appId\":\"app_1\"}"));
        VivoAdManager2.getInstance().initSDK(params);
        // Runs the work the SDK start posted to the main looper before any ad is requested.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an ad config from a string map with ad id "5" and the given position id. Each test
     * passes its own position id.
     */
    private static AdConfig2 request(String posId) {
        Map<String, String> values = new HashMap<>();
        values.put(AdConfig2.KEY_AD_ID, "5");
        values.put(AdConfig2.KEY_POS_ID, posId);
        return new AdConfig2(values);
    }

    /**
     * Measures and lays out the whole tree at 480 by 800, so the tapped view has real bounds that
     * contain (10, 10). The up event ends one and two pixels from the down, a short move that the
     * click views are expected to treat as a tap.
     */
    private static void tap(View view) {
        view.getRootView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.getRootView().layout(0, 0, 480, 800);
        ClickViewTest.tap(view, 10, 10, 11, 12);
    }

    @Test
    public void aSplashAdIsShownInTheFullScreenClickViewAndATapOnItIsItsClick() {
        AdConfig2 config = request("splash_1");
        VivoAdManager2.getInstance().openAD(config, AdManager.instance().createAdListener(config));
        // the loader postpones the first fetch right after the SDK's start by up to 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The SDK's layer is the first child of the content frame, and the splash click view is
        // the layer's first child.
        ViewGroup layer = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);

        tap(layer.getChildAt(0));

        assertTrue(layer.getChildAt(0) instanceof FullScreenClickView);
        assertEquals(List.of(AdConfig2.AdConstants.ACTION_READY, AdConfig2.AdConstants.ACTION_SHOW,
                AdConfig2.AdConstants.ACTION_CLICK), steps);
    }

    @Test
    public void aFloatIconAdIsShownInTheAdsClickableFrameAndATapOnItIsItsClick() {
        AdConfig2 config = request("icon_1");
        FloatIconAdManager icons = new FloatIconAdManager();
        icons.loadIconAD(config);
        // Runs the icon load that was posted to the main looper before openIconAd is called on the
        // same manager.
        shadowOf(Looper.getMainLooper()).idle();
        icons.openIconAd(config, AdManager.instance().createAdListener(config));
        ViewGroup content = game.findViewById(android.R.id.content);

        // The icon's frame is expected to be the last view added to the content.
        tap(content.getChildAt(content.getChildCount() - 1));

        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof AdBaseClickView);
        assertEquals(List.of(AdConfig2.AdConstants.ACTION_READY, AdConfig2.AdConstants.ACTION_SHOW,
                AdConfig2.AdConstants.ACTION_CLICK), steps);
    }

    @Test
    public void aNativeAdsViewsAreRegisteredInTheNativeClickViewAndATapOnItIsItsClick() {
        AdConfig2 config = request("native_1");
        // the hidden skip flag (the param under the empty key) set to another value than its hidden one
        config.setParam("", "1");
        VivoAdManager2.getInstance().loadAD(config);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        FrameLayout adViews = new FrameLayout(game);
        ViewGroup content = game.findViewById(android.R.id.content);
        content.addView(adViews);

        config.getNativeAdInfo().registerView(new NativeAdHolder.Builder(adViews).build(), new ArrayList<>(), null);
        // After registration the content's last child is taken as the container, not adViews
        // itself. The assertion below checks both of its classes.
        View container = content.getChildAt(content.getChildCount() - 1);
        tap(container);

        assertTrue(container instanceof VivoNativeAdContainer && container instanceof NativeTemplateView);
        assertEquals(List.of(AdConfig2.AdConstants.ACTION_READY, AdConfig2.AdConstants.ACTION_SHOW,
                AdConfig2.AdConstants.ACTION_CLICK), steps);
    }
}
