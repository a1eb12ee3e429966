/*
 * Computes a request signature. sign joins the upper-cased HTTP method, the URL path and a
 * canonical parameter string, separated by carriage returns, and passes that text to
 * SignUtils.encode. encodeParams URL-encodes each non-empty value and sorts the pairs by key
 * through a TreeMap, so the same map gives the same string whatever its insertion order. It joins
 * the pairs with separators and appends a fixed suffix.
 */
package com.vivo.mobilead.http;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class RequestSigner {

    public static String sign(String method, String url, Map<String, String> params)
            throws Exception {
        URL requestUrl = new URL(url);
        String path = StringDecryptor.decryptString(new byte[]{}, 146) + requestUrl.getPath();
        LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 17), path);
        // Example: method "get" and path /a/b give "GET\r/a/b\r" followed by the encoded
        // parameters; the path logged above is not part of the signed text.
        String requestStr = method.toUpperCase() + "\r" + requestUrl.getPath() + "\r"+ encodeParams(params);
        String signature = SignUtils.encode(requestStr);
        return signature;
    }

    private static String encodeParams(Map<String, String> params) throws Exception {
        SortedMap<String, String> encodeParams = new TreeMap<String, String>();
        StringBuilder paramsBuilder = new StringBuilder();
        try {
            // params must not be null: a null map throws NullPointerException here, and the catch
            // below handles only UnsupportedEncodingException.
            for (Map.Entry<String, String> entry: params.entrySet()) {
                String value;
                // Null or empty values are kept as they are, since URLEncoder.encode would throw
                // on a null value.
                if(TextUtils.isEmpty(entry.getValue())){
                    value = entry.getValue();
                }else{
                    value = URLEncoder.encode(entry.getValue(), StringDecryptor.decryptString(new byte[]{}, 243));
                }
                encodeParams.put(entry.getKey(), value);
            }
            // TreeMap iterates in ascending key order, so parameters put as b then a are written a
            // first, then b.
            for (Map.Entry<String, String> entry: encodeParams.entrySet()) {
                if (paramsBuilder.length() > 0) {
                    paramsBuilder.append(StringDecryptor.decryptString(new byte[]{}, 59));
                }
                paramsBuilder.append(entry.getKey()).append(StringDecryptor.decryptString(new byte[]{}, 202)).append(entry.getValue());
            }
            paramsBuilder.append(StringDecryptor.decryptString(new byte[]{}, 227))
                    .append(StringDecoder.decode(new byte[]{}, 114))
                    .append(StringDecoder.decode(new byte[]{}, 63))
                    .append(StringDecoder.decode(new byte[]{}, 161));
        } catch (UnsupportedEncodingException e) {
            // Wraps the encoding failure in a plain Exception, which matches the throws clause of
            // sign.
            throw new Exception(e);
        }
        return paramsBuilder.toString();
    }
}
