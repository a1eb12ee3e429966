package com.vivo.mobilead.antifraud.looper;

/**
 * A task of the anti-fraud part for one of {@link LooperManager}'s threads (by thread type). When
 * queued it goes there (at the front, or after a delay, replacing an earlier post of itself);
 * otherwise it runs on the caller's thread.
 */
public abstract class LooperTask implements Runnable {
    private final boolean queued;
    private final int threadType;
    private final boolean atFront;
    private final long delayMillis;
    private final boolean replace;

    public LooperTask(boolean queued, int threadType) {
        this(queued, threadType, false, 0, false);
    }

    public LooperTask(boolean queued, int threadType, boolean atFront, long delayMillis, boolean replace) {
        this.queued = queued;
        this.threadType = threadType;
        this.atFront = atFront;
        this.delayMillis = delayMillis;
        this.replace = replace;
    }

    public final void execute() {
        if (queued) {
            LooperManager.getInstance().postTask(this, threadType, atFront, delayMillis, replace);
        } else {
            run();
        }
    }
}
