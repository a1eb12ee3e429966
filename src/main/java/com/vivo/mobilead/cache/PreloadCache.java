package com.vivo.mobilead.cache;

import com.vivo.mobilead.cache2.MediaCache;

/** Whether a url's body is already in the media cache, so its preload can be skipped. */
public class PreloadCache {

    private static final PreloadCache INSTANCE = new PreloadCache();

    public static PreloadCache getInstance() {
        return INSTANCE;
    }

    public boolean isCached(String url) {
        return MediaCache.getInstance().containsFileKey(url);
    }
}
