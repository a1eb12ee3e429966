/*
 * Hands a request to a worker thread as an HttpRequestTask and returns at once; the callback and
 * parser travel with the task.
 */
package com.vivo.unionsdk.request;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/** Runs a request on a worker thread: POST when it has params, GET (mode 0) otherwise. */
public class DataLoader {
    public static final int MODE_GET = 0;
    public static final int MODE_POST = 1;

    /**
     * Always passes MODE_POST, whatever params holds, null included.
     */
    public static void load(String url, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        load(url, MODE_POST, params, callback, parser);
    }

    public static void load(String url, int requestMode, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        // The copy keeps later edits to the caller's map out of the queued request; null stays
        // null.
        HashMap<String, String> copy = params == null ? null : new HashMap<String, String>(params);
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(copy, requestMode, url, callback, parser));
    }
}
