/*
 * Wires the SDK to a test application and activity, records each ad step, requests a splash by
 * position, and lets the loader's delay pass. It then clicks the ad view's second child. The layer
 * must end empty and the steps must run ready, show, skip, dismiss, close, all reported with no
 * request config.
 */
package ad.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.nativeexpress.VivoAdManager2;
import app.consent.config.SdkBridge;

@RunWith(RobolectricTestRunner.class)
public class SplashAdManagerTest {

    @Test
    public void splashAskedByPositionShowsOverTheGameReportedBySourceUntilSkipped() {
        SdkBridge.getInstance().attach(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> steps = new ArrayList<>();
        // A step is labelled "source" when it comes with a null config, else "request".
        AdManager.instance().setAdStepListener((config, source, action, code, message) ->
                steps.add((config == null ? "source " : "request ") + action));
        SplashAdManager.sharedInstance().init();
        AdInitParams params = new AdInitParams();
        params.validate("{\"appId\":\"app_1\"}");
        VivoAdManager2.getInstance().initSDK(params);
        // Runs the work that initialization posted to the main looper before the request is made.
        shadowOf(Looper.getMainLooper()).idle();

        SplashAdManager.sharedInstance().requestAd("splash_1");
        // the loader postpones the first fetch right after the SDK's start by up to 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The splash layer is taken as the first child of the activity's content, and the ad view
        // as its first child.
        ViewGroup layer = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup adView = (ViewGroup) layer.getChildAt(0);
        // The click on child 1 is what must produce the skip step and the close that follows.
        adView.getChildAt(1).performClick();

        // The close removes the ad view from the layer.
        assertEquals(0, layer.getChildCount());
        assertEquals("[source " + AdConfig2.AdConstants.ACTION_READY + ", source " + AdConfig2.AdConstants.ACTION_SHOW
                + ", source " + AdConfig2.AdConstants.ACTION_SKIP + ", source " + AdConfig2.AdConstants.ACTION_DISMISS
                + ", source " + AdConfig2.AdConstants.ACTION_CLOSE + "]", steps.toString());
    }
}
