/*
 * Signs requests with two MD5 rounds: the key's hash is appended to the sorted parameter string,
 * and the result is hashed again.
 */
package app.login.util;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/** Signs a pay request: its non-empty parameters sorted by name as k=v joined by '&', then '&' and the key's MD5, all hashed with MD5. */
public final class RequestSigner {
    private RequestSigner() {
    }

    public static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the names, so the caller's map order does not matter; {b=2, a=1, c=""}
        // gives "a=1&b=2&", with c skipped.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!TextUtils.isEmpty(e.getKey()) && !TextUtils.isEmpty(e.getValue())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        // A null key is hashed like an empty one.
        sb.append(md5(key == null ? "" : key));
        return md5(sb.toString());
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each byte as two lowercase digits, with negatives shown unsigned,
                // giving 32 characters in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wrapped as unchecked, so callers need not catch it.
            throw new IllegalStateException(e);
        }
    }
}
