/*
 * Builds a request whose parser measures the response body and hands the body stream to the media
 * cache. parse first asks the stream how many bytes are available. When that gives zero, it falls
 * back to a header value. It then saves the stream under the request URL. A class-wide lock makes
 * parse run for one instance at a time.
 */
package com.vivo.mobilead.http;

import android.text.TextUtils;

import com.vivo.mobilead.cache2.MediaCache;

import java.io.IOException;
import java.util.Map;

import app.crypto.StringDecryptor;

public class CacheLengthRequest extends BaseRequest<CacheLengthRequest.LengthResult> {

    /**
     * Static, so every CacheLengthRequest instance shares this one monitor and parses never
     * overlap.
     */
    private static byte[] lock = new byte[0];

    private String requestUrl;

    public static class LengthResult {
        public long length;
    }

    public CacheLengthRequest(String url, RequestConfig requestConfig) {
        super(1, url, requestConfig);
        requestUrl = url;
    }

    @Override
    public LengthResult parse(HttpResponse response) {
        synchronized (lock) {
            LengthResult lengthResult = new LengthResult();
            try {
                if (response != null && response.inputStream != null) {
                    // available() is only an estimate of readable bytes; a result of zero sends
                    // control to the header fallback below.
                    lengthResult.length = response.inputStream.available();
                }
            } catch (IOException e) {
            }
            try {
                if (lengthResult.length == 0 && response != null) {
                    if (response.headers != null) {
                        if (response.headers.containsKey(StringDecryptor.decryptString(new byte[]{}, 11))) {
                            String clenStr = response.headers.get(StringDecryptor.decryptString(new byte[]{}, 221));
                            if (!TextUtils.isEmpty(clenStr)) {
                                // A non-numeric header makes parseLong throw; the catch below then
                                // leaves length at zero.
                                lengthResult.length = Long.parseLong(clenStr);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            if(response != null && response.inputStream != null) {
                // Called after available() and the header check, so the stream reaches the cache
                // only once the length has been taken from it.
                MediaCache.getInstance().saveFileEntry(requestUrl, response.inputStream);
            }
            return lengthResult;
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
