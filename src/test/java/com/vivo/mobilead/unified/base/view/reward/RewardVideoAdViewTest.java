/*
 * Builds a reward video view around a hand-made template whose only child is a video view, binds
 * an ad with a reward time of 5, and records the reward listener's calls. Seeking the video and
 * advancing main-looper time stand in for playback, so the reward is expected once the position
 * reaches the reward time. The second test uses show mode 1 and checks that onAdShow, which waits
 * for the position to move, runs on the main looper.
 */
package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.Container;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.unified.base.vaf.animation.AdVideoView;
import com.vivo.mobilead.unified.base.view.click.ClickViewTest;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdViewTest {

    @Test
    public void theCountdownEndsInTheRewardAndTheAdCanBeMuted() throws Exception {
        FrameLayout root = ClickViewTest.screen();
        VafContext vaf = new VafContext(root.getContext());
        // A root named "reward" with one video child is wrapped in a container, and the reward
        // view is built from that container.
        ViewBase template = new ViewBase(vaf, new ViewCache());
        template.setName("reward");
        AdVideoView video = new AdVideoView(vaf, new ViewCache());
        // the view looks its parts up by hidden (here empty) names
        video.setName("");
        template.addChild(video);
        AdContainer container = new AdContainer(vaf, new Container(root.getContext(), template));

        RewardVideoAdView view = new RewardVideoAdView(root.getContext(), container, 1);
        // Events are kept in order, so the assertions check both which callbacks came and that
        // none came early.
        List<String> events = new ArrayList<>();
        view.setRewardVideoAdListener(new UnifiedVivoRewardVideoAdListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onRewardVerify() { events.add("reward"); }
            public void onAdClose() { events.add("close"); }
        });
        AdItem2 item = new AdItem2(new JSONObject("{\"adId\":\"a1\",\"title\":\"Puzzle\",\"adInfo\":{\"rewardSeconds\":5},"
                + "\"brandInfo\":{\"videoUrl\":\"http://127.0.0.1/ad.mp4\",\"width\":720,\"height\":1280}}"));
        view.bindData(item, null, "", 0, 0, true);
        root.addView(view);
        // the view plays the ad's video from the start
        assertEquals(video, view.videoView);
        // Binding and attaching are enough for "show"; no playback is needed.
        assertEquals(List.of("show"), events);
        // At 3000 ms, below the 5-second reward time, a second of looper time brings no reward.
        video.seekTo(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("show"), events);
        // At 5000 ms the position reaches the reward time, and the reward is reported once.
        video.seekTo(5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("show", "reward"), events);
        // the layout has no rating view: muting reaches the video alone
        view.setMute(true);
    }

    @Test
    public void theAdShowOfAPlayingVideoIsToldOnTheMainThread() throws Exception {
        FrameLayout root = ClickViewTest.screen();
        VafContext vaf = new VafContext(root.getContext());
        ViewBase template = new ViewBase(vaf, new ViewCache());
        template.setName("reward");
        AdVideoView video = new AdVideoView(vaf, new ViewCache());
        video.setName("");
        template.addChild(video);
        AdContainer container = new AdContainer(vaf, new Container(root.getContext(), template));

        RewardVideoAdView view = new RewardVideoAdView(root.getContext(), container, 1);
        // A copy-on-write list, because the listener may be called off the test thread. Each entry
        // records whether that call ran on the main looper.
        List<Boolean> onMainThread = new CopyOnWriteArrayList<>();
        view.setRewardVideoAdListener(new UnifiedVivoRewardVideoAdListener() {
            public void onAdShow() { onMainThread.add(Looper.myLooper() == Looper.getMainLooper()); }
            public void onAdClick() { }
            public void onRewardVerify() { }
            public void onAdClose() { }
        });
        // show mode 1: the ad is shown once the video's position is seen to move on
        AdItem2 item = new AdItem2(new JSONObject("{\"adId\":\"a1\",\"materialType\":9,\"adInfo\":{\"showMode\":1,\"rewardSeconds\":5},"
                + "\"brandInfo\":{\"videoUrl\":\"http://127.0.0.1/ad.mp4\",\"width\":720,\"height\":1280}}"));
        view.bindData(item, null, "", 0, 0, true);
        root.addView(view);
        // With show mode 1, binding and attaching report no show yet.
        assertEquals(List.of(), onMainThread);
        video.seekTo(1000);
        // Polls for up to 40 rounds of 50 ms, idling the main looper each round so that a show
        // posted from elsewhere gets run.
        for (int i = 0; i < 40 && onMainThread.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one show, and it ran on the main looper.
        assertEquals(List.of(true), onMainThread);
    }
}
