package com.vivo.mobilead.util.image.loader;

import com.vivo.mobilead.util.thread.SafeRunnable;

/** Ends a url's download: later loads of the url start their own (or find it in the cache). */
public class FinishRunnable extends SafeRunnable {
    private final LoadTask loadTask;

    public FinishRunnable(LoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void safelyRun() {
        ImageLoader.getTaskCache().remove(loadTask.url);
    }
}
