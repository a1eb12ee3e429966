package com.vivo.mobilead.util;

import android.os.Process;

import com.vivo.mobilead.cache2.MediaCache;
import com.vivo.mobilead.http.UrlPreloadTask;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Loads a media url into the media cache (its preload fetches it unless it is there already) at the
 * given thread priority, then hands its cached file, or null, to the callback.
 */
public class LoadTask extends SafeRunnable {
    private final String url;
    private final int priority;
    private final LoadCallback callback;

    public LoadTask(String url, int priority, LoadCallback callback) {
        this.url = url;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        Process.setThreadPriority(priority);
        try {
            new UrlPreloadTask(url, url, null).call();
        } catch (Exception e) {
            LogUtils.w(MediaCache.getTag(), url + ": " + e.getMessage());
        }
        if (callback != null) {
            callback.onLoaded(url, MediaCache.getInstance().getFile(url));
        }
    }
}
