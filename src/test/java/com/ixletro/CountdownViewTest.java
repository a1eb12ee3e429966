/*
 * Checks CountdownView's listener order and timing by advancing the main looper's clock instead of
 * waiting in real time. A 3000 ms countdown started with 0 reports onStart at once and onFinish2
 * somewhere between 1500 and 3500 ms. Restarted with 2000, it finishes between 1500 and 2100 ms,
 * so a non-zero start value is the time it then runs.
 */
package com.ixletro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountdownViewTest {

    @Test
    public void countsDownAndReportsItsEnd() {
        CountdownView view = new CountdownView(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        view.setListener(new CountdownView.OnCountdownListener() {
            @Override
            public void onFinish2() {
                events.add("finish");
            }

            @Override
            public void onStart() {
                events.add("start");
            }
        });
        view.setDuration(3000);
        view.startCountdown(0);
        // onStart fires inside startCountdown itself, before any looper time has passed.
        assertEquals(List.of("start"), events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(List.of("start"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The clock now stands at 3500 ms in total, past the 3000 ms duration, so the finish has
        // been reported.
        assertEquals(List.of("start", "finish"), events);

        // started again with 2 of its 3 seconds left, it runs for those 2 seconds
        view.startCountdown(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(List.of("start", "finish", "start"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // At 2100 ms after the restart, the 2000 ms run has ended.
        assertEquals(List.of("start", "finish", "start", "finish"), events);
    }
}
