package com.vivo.ic.dm.thread;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadManagerTest {

    /** A job posted to a named thread just before its idle quit still runs. */
    @Test
    public void aJobPostedAsTheNamedThreadQuitsStillRuns() throws Exception {
        final ThreadManager manager = ThreadManager.getInstance();
        final CountDownLatch posted = new CountDownLatch(1);
        CountDownLatch ran = new CountDownLatch(1);
        manager.post2(() -> {
            try {
                posted.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // what the thread's idle timeout does on the thread
            manager.removeHandler("idle");
        }, "idle");
        manager.post2(ran::countDown, "idle");
        posted.countDown();
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
