/*
 * Decides whether a URL points to a host from an allowed set. isAllowedUrl checks the scheme
 * prefix, builds a fixed list of two suffixes and passes both to matchesHostList. That method
 * requires a further prefix, swaps out characters that java.net.URI would reject using the
 * charReplacements table, then reads the host. It compares the host with each suffix through
 * endsWith. In isAllowedUrl any exception is logged and counts as not allowed.
 */
package com.vivo.unionsdk.web;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class UrlChecker {
    // Characters that URI parsing rejects, mapped to their replacements
    private static final HashMap<Character, String> charReplacements = new HashMap<>();

    static {
        charReplacements.put('|', StringDecoder.decodeString(new byte[] {  }, 239));
        charReplacements.put('>', StringDecoder.decodeString(new byte[] {  }, 50));
        charReplacements.put('<', StringDecryptor.decryptString(new byte[] {  }, 36));
        charReplacements.put('%', StringDecoder.decodeString(new byte[] {  }, 146));
        charReplacements.put('{', StringDecryptor.decryptString(new byte[] {  }, 163));
        charReplacements.put('}', StringDecryptor.decryptString(new byte[] {  }, 81));
        charReplacements.put('^', StringDecryptor.decryptString(new byte[] {  }, 244));
        charReplacements.put('`', StringDecryptor.decryptString(new byte[] {  }, 148));
        charReplacements.put(' ', StringDecoder.decodeString(new byte[] {  }, 189));
        charReplacements.put('"', StringDecryptor.decryptString(new byte[] {  }, 21));
    }

    public static boolean matchesHostList(String url, ArrayList<String> hostList) throws URISyntaxException {
        if (!url.startsWith(StringDecoder.decodeString(new byte[] {  }, 46))) {
            return false;
        }
        // Without this step, a space or '|' anywhere in the URL makes new URI throw
        // URISyntaxException before the host can be read.
        String escaped = UrlChecker.expandEscapes(url);
        String host = new URI(escaped).getHost();
        // URI.getHost gives null when no host could be parsed, so such URLs are rejected here
        // instead of failing later in endsWith.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // A fixed string is put in front of the host, and any suffix that lacks a given leading
        // string gets one added, so both sides are in the same form before the endsWith
        // comparison.
        String prefixedHost = StringDecoder.decodeString(new byte[] {  }, 2) + host;
        for (String suffix : hostList) {
            if (!suffix.startsWith(StringDecoder.decodeString(new byte[] {  }, 37))) {
                suffix = StringDecoder.decodeString(new byte[] {  }, 26) + suffix;
            }
            // Suffixes shorter than two characters after this adjustment never match, even if
            // endsWith is true.
            if (prefixedHost.endsWith(suffix) && suffix.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new string one character at a time: characters not in the table are copied
     * unchanged, and each one in the table is replaced by its mapped string.
     */
    private static String expandEscapes(String string) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int n = 0; n < string.length(); n++) {
            char c = string.charAt(n);
            if (charReplacements.containsKey(c)) {
                stringBuilder.append(charReplacements.get(Character.valueOf(c)));
            } else {
                stringBuilder.append(c);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Null or empty input, a wrong scheme prefix, or any exception during matching all give false.
     * The two allowed suffixes are rebuilt on every call.
     */
    public static boolean isAllowedUrl(String string) {
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        if (!string.startsWith(StringDecryptor.decryptString(new byte[] {  }, 141)) && !string.startsWith(StringDecryptor.decryptString(new byte[] {  }, 213))) {
            return false;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(StringDecryptor.decryptString(new byte[] {  }, 66));
        arrayList.add(StringDecryptor.decryptString(new byte[] {  }, 245));
        try {
            return UrlChecker.matchesHostList(string, arrayList);
        } catch (Exception e) {
            // Catching Exception here also covers the URISyntaxException declared by
            // matchesHostList.
            LOG.e(StringDecryptor.decryptString(new byte[] {  }, 137), StringDecoder.decodeString(new byte[] {  }, 249), e);
            return false;
        }
    }
}
