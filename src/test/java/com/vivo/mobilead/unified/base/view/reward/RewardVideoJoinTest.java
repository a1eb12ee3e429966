/*
 * Runs the game-side path for a reward ad. It attaches the SDK bridge, gives the launch ad manager
 * the game activity, registers a game screen on the default EventBus, starts the SDK and opens the
 * ad by its key. It then finds the full reward view the SDK placed on the activity. The game is
 * expected to receive exactly one close record, and only after the video has completed.
 */
package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.data.AdConfig2;
import ad.data.AdInitParams;
import app.ads.nativeexpress.VivoAdManager2;
import app.consent.config.SdkBridge;
import app.launch.AdManager;
import com.sdk.bridge.SdkFacadeTest.GameScreen;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoJoinTest {

    @Test
    public void aRewardAdOpenedByTheGamePlaysToItsEndInTheRewardViewAndItsCloseIsToldToTheGame() {
        SdkBridge.getInstance().attach(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().initContext(game);
        GameScreen screen = new GameScreen();
        // The screen collects records from the default EventBus. It is unregistered after the
        // close so it does not outlive the test.
        EventBus.getDefault().register(screen);
        AdInitParams params = new AdInitParams();
        assertTrue(params.validate("{\"appId\":\"app_1\"}"));
        VivoAdManager2.getInstance().initSDK(params);
        shadowOf(Looper.getMainLooper()).idle();

        AdManager.getInstance().openAd("reward_1");
        // the splash loader postpones the first fetch asked for within 3 s of the SDK's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewGroup layer = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // The reward view sits two levels down: it is the first child of the layer's first child.
        RewardVideoFullView view = (RewardVideoFullView) ((ViewGroup) layer.getChildAt(0)).getChildAt(0);

        // closing before the video ended is refused
        view.onCloseClick();
        // The refused close sent no record to the game.
        assertTrue(screen.records.isEmpty());
        // the video plays to its end: the reward is earned and the view shows its ending, then is closed
        view.onVideoCompleted();
        view.onCloseClick();
        // Idling lets the posted close work run before the records are read.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(screen);

        assertEquals(1, screen.records.size());
        assertEquals("reward_1", screen.records.get(0).getItemKey());
        assertEquals(AdConfig2.AdConstants.ACTION_CLOSE, screen.records.get(0).getTypeCode());
        assertEquals(3, screen.records.get(0).getWeight());
        assertEquals(0, screen.records.get(0).getMode());
        // The close empties the SDK's layer, while the game activity itself stays open.
        assertEquals(0, layer.getChildCount());
        assertTrue(!game.isFinishing());
    }
}
