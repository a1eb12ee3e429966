/*
 * Exercises native ad rendering in two ways: loadedAd drives a full load through VivoAdManager2
 * and the ad layer, after which NativeAdProxy opens, clicks and closes the embedded view while the
 * step listener records each action. adOf instead builds a NativeAdInfo straight from config
 * values, so the view classes can be sized and laid out on their own. Both helpers set the game
 * activity field, and the Robolectric main looper is idled by hand wherever the code posts delayed
 * work.
 */
package app.ad.nativead.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

import ad.banner.view.ImageAdView;
import ad.banner.view.OverlayAdView;
import ad.banner.view.TextAdView;
import ad.data.AdConfig2;
import ad.data.AdInitParams;
import ad.data.AdManager;
import ad.data.NativeAdProxy;
import ad.sdk.adapter.nativead.NativeAdInfo;
import ad.sdk.util.thread.TranslationCache;
import adsdk.ads.api.nativead.banner.NativeAdView;
import app.ads.nativeexpress.VivoAdManager2;
import app.consent.config.SdkBridge;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {

    /**
     * Actions in the order the step listener reports them; only steps that carry a config are
     * kept.
     */
    private final List<Integer> steps = new ArrayList<>();
    private Activity game;

    /** A native ad of the request with the ad id, loaded through the ad layer, its image handed over. */
    private NativeAdInfo loadedAd(int adId) {
        SdkBridge.getInstance().attach(RuntimeEnvironment.getApplication());
        // Native views are placed over this activity's content view, which the tests read back.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.instance().setAdStepListener((config, source, action, code, message) -> {
            if (config != null) {
                steps.add(action);
            }
        });
        VivoAdManager2.getInstance().init();
        AdInitParams params = new AdInitParams();
        params.validate("{\"appId\":\"app_1\"}");
        VivoAdManager2.getInstance().initSDK(params);
        // Runs the work initSDK posts on the main thread before a load is asked.
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, String> values = new HashMap<>();
        values.put(AdConfig2.KEY_AD_ID, String.valueOf(adId));
        values.put(AdConfig2.KEY_POS_ID, "native_1");
        // The same empty-key param that VivoAdManager2Test sets to "1" so the native load is not
        // skipped.
        values.put("", "1");
        AdConfig2 config = new AdConfig2(values);
        VivoAdManager2.getInstance().loadAD(config);
        // Advances the looper's clock 3 s so the load's delayed steps finish before the ad info is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        NativeAdInfo ad = config.getNativeAdInfo();
        // the image as the image loader hands it over
        ad.setBigBitmap(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        return ad;
    }

    @Test
    public void embeddedNativeAdShowsInItsViewOverTheGameIsClickedAndClosed() {
        NativeAdInfo ad = loadedAd(9);
        AdConfig2 config = ad.getADParam();
        assertTrue(NativeAdProxy.getInstance().openEmbeddedAd(ad, AdManager.instance().createAdListener(config)));
        // The ad sits at content, then its first child (the layer), then that layer's first child
        // (the TextAdView), whose first child is the clickable container.
        ViewGroup layer = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        TextAdView view = (TextAdView) layer.getChildAt(0);
        ViewGroup container = (ViewGroup) view.getChildAt(0);
        container.performClick();
        NativeAdProxy.getInstance().closeNativeAdById(9);

        // Closing by id both detaches the view and drops it from the proxy's id lookup.
        assertNull(view.getParent());
        assertNull(NativeAdProxy.getInstance().getBaseNativeViewById(9));
        assertEquals("[" + AdConfig2.AdConstants.ACTION_READY + ", " + AdConfig2.AdConstants.ACTION_SHOW + ", "
                + AdConfig2.AdConstants.ACTION_CLICK + ", " + AdConfig2.AdConstants.ACTION_CLOSE + "]", steps.toString());
    }

    @Test
    public void clickReportedByTheHostClosesTheViewHalfASecondLater() {
        NativeAdInfo ad = loadedAd(11);
        NativeAdProxy.getInstance().openEmbeddedAd(ad, AdManager.instance().createAdListener(ad.getADParam()));
        TextAdView view = (TextAdView) NativeAdProxy.getInstance().getBaseNativeViewById(11);

        // The host's event 1 with no extra data stands for a click; the close it triggers is
        // posted, not run at once.
        NativeAdProxy.getInstance().eventCallBack(11, 1, null);
        // After 400 ms the view is still attached and after 600 ms it is gone, so the close delay
        // lies between those two marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(view.getParent() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(view.getParent());
        assertEquals(Integer.valueOf(AdConfig2.AdConstants.ACTION_CLOSE), steps.get(steps.size() - 1));
    }

    /** An ad of a request with these values (key, value, ...), for a view made directly in the game's activity. */
    private NativeAdInfo adOf(String... keyValues) {
        // Each test runs on a fresh instance, so game is null here unless loadedAd already built
        // it.
        if (game == null) {
            SdkBridge.getInstance().attach(RuntimeEnvironment.getApplication());
            game = Robolectric.buildActivity(Activity.class).setup().get();
        }
        Map<String, String> values = new HashMap<>();
        // Takes the varargs as key, value pairs; an odd count makes keyValues[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        return new NativeAdInfo(game, new AdConfig2(values));
    }

    @Test
    public void imageAdTakesItsConfiguredSize() {
        // place and size come from the remote config, under hidden keys (all "")
        RuntimeEnvironment.getApplication().getSharedPreferences(TranslationCache.PREFS, Context.MODE_PRIVATE)
                .edit().putString("", "300").commit();
        NativeAdInfo ad = adOf(AdConfig2.KEY_AD_ID, "3");
        ImageAdView view = new ImageAdView(game, ad);
        // Called for its effect of sizing adWidget; its result is not checked here.
        view.isReady();
        assertEquals(300, view.adWidget.getLayoutParams().width);
        assertEquals(360, view.adWidget.getLayoutParams().height);
    }

    @Test
    public void overlayAdWithoutSizeIsAsWideAsAPortraitScreen() {
        NativeAdInfo ad = adOf(AdConfig2.KEY_AD_ID, "4", AdConfig2.KEY_AD_TYPE, "overlay", "", "0");
        OverlayAdView view = new OverlayAdView(game, ad);
        // isReady must both succeed and set the layout params read below; the expected width is
        // the content view's current width.
        assertTrue(view.isReady());
        assertEquals(game.findViewById(android.R.id.content).getWidth(), view.getLayoutParams().width);
    }

    @Test
    public void mediaOfLayoutNineFillsTheAdView() {
        NativeAdInfo ad = adOf(AdConfig2.KEY_AD_ID, "5", AdConfig2.KEY_LAYOUT, "9");
        View media = new View(game);
        ad.setMediaView2(media);
        NativeAdView view = new NativeAdView(game, ad);
        // The media's parent is a container that sits directly under the NativeAdView's rootView
        // and fills it both ways.
        View container = (View) media.getParent();
        assertEquals(view.rootView, container.getParent());
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);
    }
}
