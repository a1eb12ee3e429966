package com.vivo.mobilead.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import android.util.Base64;

/**
 * Base of the SDK's http work: the charset a request is sent in, and the decoding of an answer's
 * body (gzip, then the text form) shared by the requests.
 */
public class BaseRequestTask {

    private static final int MAX_CACHED_PARAMS = 20;

    private static final Map<String, Map<String, String>> SENT_PARAMS = Collections.synchronizedMap(
            new LinkedHashMap<String, Map<String, String>>() {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Map<String, String>> eldest) {
                    return size() > MAX_CACHED_PARAMS;
                }
            });

    public String getCharset() {
        return "UTF-8";
    }

    /** The body as sent: unzipped when it is gzip data, else as it is. */
    public static byte[] decryptBytes(byte[] data) throws IOException {
        if (data == null || data.length < 2 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b) {
            return data == null ? new byte[0] : data;
        }
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The answer's charset, or the fallback when the answer named none. */
    public static String decrypt(String charset, String fallback) {
        if (charset != null && !charset.isEmpty()) {
            return charset;
        }
        return fallback == null || fallback.isEmpty() ? "UTF-8" : fallback;
    }

    /** The answer's text: JSON as it is; a Base64 body decoded to its UTF-8 text. */
    public static String decryptText(String text) {
        String trimmed = text == null ? "" : text.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("{") || trimmed.startsWith("[")) {
            return trimmed;
        }
        return new String(Base64.decode(trimmed, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** Keeps the parameters last sent to a url (the latest few urls), for the reports that repeat them. */
    public static void cacheParams(String url, Map<String, String> params) {
        if (url != null && params != null) {
            SENT_PARAMS.put(url, new HashMap<>(params));
        }
    }
}
