/*
 * Makes sure a URL's content is preloaded and reports the outcome both through an optional
 * PreloadCallback and as a return code, 0 for success and 1 for failure. A URL that PreloadCache
 * already holds succeeds at once with no network request. Any other URL is fetched by a
 * RequestHelper through HttpRequestTask.requestWithRetry(3). A null callback only suppresses
 * notification; the return codes stay the same.
 */
package com.vivo.mobilead.http;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache.PreloadCache;
import com.vivo.mobilead.util.LogUtils;

import java.util.concurrent.Callable;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class UrlPreloadTask implements Callable<Integer> {

    private PreloadCallback callback;

    private String url;

    public UrlPreloadTask(String id, String url, PreloadCallback preloadCallback) {
        this.url = url;
        this.callback = preloadCallback;
    }

    @Override // java.util.concurrent.Callable
    public Integer call() throws Exception {
        // A null URL fails immediately with error code 402122, before any cache lookup.
        String url = this.url;
        if (url == null) {
            PreloadCallback preloadCallback = this.callback;
            if (preloadCallback == null) {
                return 1;
            }
            preloadCallback.onError(new AdError(402122, StringDecryptor.decryptString(new byte[]{}, 159), null, null));
            return 1;
        }
        boolean cached = PreloadCache.getInstance().isCached(url);
        LogUtils.info(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 194) + cached);
        if (cached) {
            PreloadCallback preloadCallback = this.callback;
            if (preloadCallback == null) {
                return 0;
            }
            preloadCallback.onSuccess();
            return 0;
        }
        RequestHelper requestHelper = new RequestHelper(this.url, null);
        HttpRequestTask task = new HttpRequestTask(requestHelper);
        // Only ApiException becomes a callback error with its code and message and a return of 1;
        // any other exception propagates out of call() without reaching the callback.
        try {
            task.requestWithRetry(3);
        } catch (ApiException e) {
            PreloadCallback preloadCallback = this.callback;
            if (preloadCallback == null) {
                return 1;
            }
            preloadCallback.onError(new AdError(e.getCode(), e.getErrorMessage(), null, null));
            return 1;
        }
        PreloadCallback preloadCallback = this.callback;
        if (preloadCallback == null) {
            return 0;
        }
        preloadCallback.onSuccess();
        return 0;
    }
}
