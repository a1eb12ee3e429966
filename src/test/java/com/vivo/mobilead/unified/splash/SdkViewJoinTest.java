package com.vivo.mobilead.unified.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.view.jsbridge.AdWebView;
import com.vivo.mobilead.unified.base.view.jsbridge.AdsJsBridge;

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
import app.ads.nativeexpress.VivoAdManager2;
import app.consent.config.SdkBridge;

@RunWith(RobolectricTestRunner.class)
public class SdkViewJoinTest {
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AdConfig2 open(String posId) {
        Map<String, String> values = new HashMap<>();
        values.put(AdConfig2.KEY_AD_ID, "9");
        values.put(AdConfig2.KEY_POS_ID, posId);
        AdConfig2 config = new AdConfig2(values);
        VivoAdManager2.getInstance().openAD(config, AdManager.instance().createAdListener(config));
        // the splash loader postpones the first fetch asked for within 3 s of the SDK's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return config;
    }

    @Test
    public void anH5AdShowsInTheAdWebViewAndReportsShowConversionAsClickAndClose() throws Exception {
        open("web_1");
        ViewGroup layer = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup root = (ViewGroup) layer.getChildAt(0);
        AdWebView web = (AdWebView) root.getChildAt(0);
        assertEquals("http://127.0.0.1:18476/ads/ad.html", shadowOf(web).getLastLoadedUrl());

        // the bridge's name is hidden (empty), as the page's call to it would be
        ((AdsJsBridge) shadowOf(web).getJavascriptInterface("")).adsConvert("{\"\":{\"\":0}}");
        for (int i = 0; i < 200 && steps.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        root.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("1", "3", "5", "7", "6"), steps);
        assertEquals(0, layer.getChildCount());
    }

    /** The interstitial view's colours are hidden strings (empty): it can't be built, and the show fails with that. */
    @Test
    public void anInterstitialAdGoesToTheMaterialViewWhoseHiddenColoursFailItsShow() {
        AdConfig2 config = open("interstitial_1");
        assertEquals(List.of("2:" + UnifiedVivoSplashAd.RENDER_FAILED), List.of(steps.get(0)));
        assertTrue(config.getErrorMessage(), config.getErrorMessage().contains("StringIndexOutOfBounds"));
    }
}
