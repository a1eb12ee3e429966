package com.vivo.mobilead.util.image.loader;

import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Joins a load to the download of the same url already under way (its callback is told with the
 * others); when that download has finished meanwhile, the load runs again and finds the cache.
 */
public class CachedRunnable extends SafeRunnable {
    private final LoadTask loadTask;

    public CachedRunnable(LoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void safelyRun() {
        ImageTask task = ImageLoader.getTaskCache().get(loadTask.url);
        if (task != null) {
            task.addCallback(loadTask.callback);
        } else {
            TaskExecutor.execute(loadTask);
        }
    }
}
