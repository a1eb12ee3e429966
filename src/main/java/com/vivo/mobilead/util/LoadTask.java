package com.vivo.mobilead.util;

import android.os.Process;

import com.vivo.mobilead.cache2.MediaCache;
import com.vivo.mobilead.http.ApiException;
import com.vivo.mobilead.http.HttpRequestTask;
import com.vivo.mobilead.http.RequestHelper;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Loads a media url into the media cache (fetching it unless it is there already) at the given
 * thread priority, then hands its cached file, or null, to the callback.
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
        MediaCache cache = MediaCache.getInstance();
        if (!cache.containsFileKey(url)) {
            try {
                new HttpRequestTask(new RequestHelper(url, null)).execute();
            } catch (ApiException e) {
                LogUtils.w(MediaCache.getTag(), url + ": " + e.getMessage());
            }
        }
        if (callback != null) {
            callback.onLoaded(url, cache.getFile(url));
        }
    }
}
