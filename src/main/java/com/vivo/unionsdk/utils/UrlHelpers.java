/*
 * Builds and takes apart request URLs: appendParams adds encoded params to a query in front of any
 * fragment, getPureUrl strips query and fragment, getUriQueryMap reads a query back, and
 * getSignParamForPostRequest hashes sorted params into a key-value pair under SIGN_KEY.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.report.CommonParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class UrlHelpers {
    public static final String SIGN_KEY = "s";

    private static String encode(String value) {
        try {
            // Null becomes empty; spaces encode as "+" and other reserved characters as %XX in
            // UTF-8.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** The url with the params added to its query. */
    public static String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        if (params == null || params.isEmpty()) {
            return sb.toString();
        }
        int h = sb.indexOf("#");
        int end = h >= 0 ? h : sb.length();
        int q = sb.indexOf("?");
        char sep = q >= 0 && q < end ? '&' : '?';
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                // Entries with a null key are skipped; a null value becomes an empty value.
                continue;
            }
            query.append(sep).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            sep = '&';
        }
        sb.insert(end, query);
        return sb.toString();
    }

    /** The params every account request carries: the device's and the app's. */
    public static void appendAccountGeneralParams(Activity activity, HashMap<String, String> params) {
        CommonParams.append(params, activity);
    }

    /** The url without its query and fragment. */
    public static String getPureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int h = url.indexOf('#');
        // A "#" before the "?" wins, so "a#b?c" gives "a".
        if (h >= 0 && h < end) {
            end = h;
        }
        return url.substring(0, end);
    }

    /** The signature a POST request carries: its key and the MD5 of the sorted params. */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders the keys, so the same params give the same string whatever the caller's
        // map order; the sign key itself and null values are left out, and values are not
        // URL-encoded.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (SIGN_KEY.equals(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            // Example: {b=2, a=1, s=old} hashes "a=1&b=2"; the result is 32 hex characters.
            return new String[]{SIGN_KEY, hex.toString()};
        } catch (NoSuchAlgorithmException e) {
            // An empty array, not null, when MD5 is unavailable.
            return new String[0];
        }
    }

    public static Map<String, String> getUriQueryMap(String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs such as "mailto:x" have no query to read.
        if (uri.isOpaque()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            // For a repeated name only the first value is kept, decoded.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}
