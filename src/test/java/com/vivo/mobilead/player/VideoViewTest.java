/*
 * Binds an ad with a video duration of 1 to a video view and starts its progress timer. It lets
 * ticks pile up while the main looper is not run, then runs them in batches. The test checks that
 * completion is reported exactly once, even though the delivered position overshoots the duration.
 */
package com.vivo.mobilead.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.ad.model.AdItem2;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {

    /** Two progress ticks run late together, carrying the position past the end; the video still completes. */
    @Test
    public void aPositionPastTheEndCompletesTheVideo() throws Exception {
        final AtomicInteger completions = new AtomicInteger();
        VideoView view = new VideoView(RuntimeEnvironment.getApplication());
        view.bindAd(new AdItem2(new JSONObject("{\"adInfo\":{\"videoDuration\":1}}")));
        view.setMediaCallback(new AdConfig() {
            public void onVideoPrepared() {}
            public void onVideoStart() {}
            public void onVideoPause() {}
            public void onVideoResume() {}
            public void onVideoProgress(int position, int duration) {}
            public void onVideoCompletion() { completions.incrementAndGet(); }
            public void onVideoError(int code, int extra, String message) {}
        });
        try {
            view.startTimer();
            // Sleeping without idling lets timer work queue on the main looper. Each idle() then
            // runs the queued batch at once, so the position jumps instead of stepping.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one completion is expected across both batches, even though the end is
            // passed more than once.
            assertEquals(1, completions.get());
        } finally {
            // The timer is stopped in finally so it cannot keep running after a failed assertion.
            view.stopTimer();
        }
    }
}
