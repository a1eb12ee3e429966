/*
 * Appends encoded query parameters to urls, and sends a sign_error report through AdClickReporter.
 */
package com.vivo.mobilead.manager;

import android.net.Uri;

import com.vivo.mobilead.util.AdClickReporter;

/** Adds query parameters to urls, and reports a request that could not be signed. */
public class UrlUtil {

    private static final UrlUtil INSTANCE = new UrlUtil();

    public static UrlUtil getInstance() {
        return INSTANCE;
    }

    public static String addParam(String url, String key, String value) {
        // A null url or key returns the url as is; otherwise "a?x=1" plus key k and value "v w"
        // gives "a?x=1&k=v%20w".
        if (url == null || key == null) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    public void report(Throwable error, boolean signing, String appId, String posId, String requestId) {
        // signing is sent as 1 or 0, and a null error becomes the text "null".
        AdClickReporter.report("sign_error", appId, posId, requestId, String.valueOf(error), signing ? 1 : 0, false);
    }
}
