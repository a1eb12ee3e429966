package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.data.AdConfig2;
import ad.data.AdInitParams;
import ad.data.AdManager;
import app.ads.nativeexpress.VivoAdManager2;
import app.consent.config.SdkBridge;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoJoinTest {

    @Test
    public void aRewardAdAskedForByTheGamePlaysInTheRewardViewAndClosesOnlyOnceItPaid() throws InterruptedException {
        SdkBridge.getInstance().attach(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> steps = new ArrayList<>();
        AdManager.instance().setAdStepListener((config, source, action, code, message) -> steps.add(action));
        VivoAdManager2.getInstance().init();
        AdInitParams params = new AdInitParams();
        assertTrue(params.validate("{\"appId\":\"app_1\"}"));
        VivoAdManager2.getInstance().initSDK(params);
        shadowOf(Looper.getMainLooper()).idle();
        // the splash loader postpones a fetch asked for within 3 ms of the SDK's start
        Thread.sleep(5);
        Map<String, String> values = new HashMap<>();
        values.put(AdConfig2.KEY_AD_ID, "8");
        values.put(AdConfig2.KEY_POS_ID, "reward_1");
        AdConfig2 config = new AdConfig2(values);

        VivoAdManager2.getInstance().openAD(config, AdManager.instance().createAdListener(config));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layer = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        RewardVideoFullView view = (RewardVideoFullView) ((ViewGroup) layer.getChildAt(0)).getChildAt(0);
        assertEquals(List.of(AdConfig2.AdConstants.ACTION_READY, AdConfig2.AdConstants.ACTION_SHOW), steps);

        // closing before the reward seconds ran out is refused
        view.onCloseClick();
        assertEquals(AdConfig2.STATE_SHOWN, config.getState());
        view.videoPlayer.seekTo(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.onCloseClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(AdConfig2.AdConstants.ACTION_READY, AdConfig2.AdConstants.ACTION_SHOW,
                AdConfig2.AdConstants.ACTION_SKIP, AdConfig2.AdConstants.ACTION_CLOSE), steps);
        assertEquals(0, layer.getChildCount());
        assertTrue(!game.isFinishing());
    }
}
