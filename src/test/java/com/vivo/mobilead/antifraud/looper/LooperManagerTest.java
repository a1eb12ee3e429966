package com.vivo.mobilead.antifraud.looper;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LooperManagerTest {

    /** A thread the manager did not make asks for its type and gets an answer, not a crash. */
    @Test
    public void aThreadNotMadeByTheManagerGetsItsType() throws Exception {
        final AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread other = new Thread(() -> {
            try {
                LooperManager.getInstance().getCurrentThreadType();
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        other.start();
        other.join();
        LooperManager.release();
        assertNull(failure.get());
    }
}
