/*
 * Holds an answer read fully into memory. The constructor drains the body stream into data, wraps
 * data in a fresh ByteArrayInputStream for parsers that want a stream, and takes the charset from
 * the Content-Type header.
 */
package com.vivo.mobilead.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/** A 200 answer: its headers, its body (read whole), the body as a stream, and the charset the headers name. */
public class HttpResponse {
    public final Map<String, String> headers;
    public final byte[] data;
    public final InputStream inputStream;
    public final String charset;

    public HttpResponse(InputStream body, Map<String, String> headers) throws IOException {
        this.headers = headers;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null body gives an empty data array, never null.
        if (body != null) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = body.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        this.data = out.toByteArray();
        // The stream reads the same bytes as data and can be read through once; reading it leaves
        // data unchanged.
        this.inputStream = new ByteArrayInputStream(data);
        this.charset = charsetOf(headers);
    }

    private static String charsetOf(Map<String, String> headers) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Header names are compared ignoring case, so "content-type" also matches.
            if (header.getKey() != null && header.getKey().equalsIgnoreCase("Content-Type") && header.getValue() != null) {
                for (String part : header.getValue().split(";")) {
                    String p = part.trim();
                    if (p.toLowerCase().startsWith("charset=")) {
                        // Takes the text after "charset=" in the first such parameter. For
                        // example, "text/html; charset=utf-8" gives "utf-8"; any quotes around the
                        // value are kept.
                        return p.substring(8).trim();
                    }
                }
            }
        }
        // Null means no header named a charset.
        return null;
    }
}
