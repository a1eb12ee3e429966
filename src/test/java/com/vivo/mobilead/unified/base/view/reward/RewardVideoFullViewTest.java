/*
 * Plays a full-screen reward view in countdown mode with a reward time of 3, by seeking its player
 * and advancing main-looper time. It checks that the control bar counts down and that a close
 * click before the reward does nothing. After the reward, a close click is expected to reach the
 * listener.
 */
package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.view.click.ClickViewTest;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoFullViewTest {

    @Test
    public void inCountdownModeTheRewardComesWhenTheSecondsRunOutAndNoCloseBefore() throws Exception {
        FrameLayout root = ClickViewTest.screen();
        RewardVideoFullView view = new RewardVideoFullView(root.getContext());
        root.addView(view);
        List<String> events = new ArrayList<>();
        view.setRewardVideoAdListener(new UnifiedVivoRewardVideoAdListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onRewardVerify() { events.add("reward"); }
            public void onAdClose() { events.add("close"); }
        });
        AdItem2 item = new AdItem2(new JSONObject("{\"adId\":\"a2\",\"adInfo\":{\"rewardSeconds\":3},"
                + "\"video\":{\"url\":\"http://127.0.0.1/ad.mp4\"}}"));
        view.bindData(item, null, "", 0, 1, true);
        view.onStart();
        view.videoPlayer.seekTo(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At 1000 ms into a 3-second reward, the countdown shows 3 - 1 = 2.
        assertEquals("2", view.controlBar.getCountdown().toString());
        view.onCloseClick();
        // The early close was refused: only "show" has been reported.
        assertEquals(List.of("show"), events);

        // Reaching 3000 ms ends the countdown, so the reward is reported and the next close is
        // accepted.
        view.videoPlayer.seekTo(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("show", "reward"), events);
        view.onCloseClick();
        assertEquals(List.of("show", "reward", "close"), events);
    }
}
