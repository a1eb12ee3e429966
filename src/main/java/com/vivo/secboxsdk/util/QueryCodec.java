/*
 * Converts between a parameter map and a single URL-encoded query string. encode URL-encodes each
 * non-empty key and value, joins the pairs with decoded separators, then URL-encodes the whole
 * joined string a second time. parse takes the text after the first occurrence of a decoded
 * marker, tokenizes it into parameters with a Scanner, and splits each one into key and value
 * without URL-decoding. parse returns an empty map when there is nothing to read and null when the
 * data is rejected.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * URL数据包处理
 */
public final class QueryCodec {

    /**
     * 生成URL数据包
     *
     * @param map URL数据包
     * @return URL数据包
     * @throws UnsupportedEncodingException
     */
    public static String encode(Map<String, String> map) throws UnsupportedEncodingException {
        /* 先对参数名、参数值进行URL编码 */
        List<String> keys = new ArrayList<>(map.keySet());
        // The keys are copied into a list so the loop can recognise the last entry. Pair order
        // follows the map's keySet iteration order.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = map.get(key);
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, StringDecryptor.decryptString(new byte[]{}, 171));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, StringDecoder.decodeString(new byte[]{}, 66));
            }
            // For keys [a, b], entry a is written as key, separator, value, trailing separator.
            // The last entry, b, gets key, a separately decoded separator, and value with nothing
            // after it.
            if (i == keys.size() - 1) {
                builder.append(key).append(StringDecoder.decodeString(new byte[]{}, 76)).append(value);
            } else {
                builder.append(key).append(StringDecoder.decodeString(new byte[]{}, 230)).append(value).append(StringDecoder.decodeString(new byte[]{}, 93));
            }
        }
        /* 再对完整URL组合串进行URL编码 */
        return URLEncoder.encode(builder.toString(), StringDecryptor.decryptString(new byte[]{}, 70));
    }

    /**
     * 解析URL数据包
     *
     * @param input URL数据包
     * @return URL数据包
     */
    public static Map<String, String> parse(String input) {
        // LinkedHashMap keeps parameters in input order. Empty or null input returns this empty
        // map, not null.
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(input))
            return map;

        /* 取出分隔符之后的数据部分 */
        String data = null;
        if (input.contains(StringDecryptor.decryptString(new byte[]{}, 3))) {
            // A limit of 2 keeps everything after the first marker intact even if the marker
            // appears again. If nothing follows the marker, data is empty and the empty map is
            // returned.
            String[] strings = input.split(StringDecryptor.decryptString(new byte[]{}, 188), 2);
            if (null != strings && 2 == strings.length) {
                data = strings[1];
            }
        }
        if (TextUtils.isEmpty(data))
            return map;

        /* 将组合数据包分隔成一个个参数 */
        Scanner scanner = null;
        try {
            scanner = new Scanner(data);
            scanner.useDelimiter(StringDecryptor.decryptString(new byte[]{}, 77));
            while (scanner.hasNext()) {
                /* 将参数分解成参数名(key)和参数值(value) */
                String[] strings = scanner.next().split(StringDecoder.decodeString(new byte[]{}, 100), 2);
                if (strings.length > 2)
                    throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 119), -1000);
                String key = strings[0];
                // A parameter without a key-value separator is kept with an empty value. For
                // example, a token "flag" becomes the pair flag → "".
                String value = strings.length == 1 ? "" : strings[1];
                // A repeated key raises SecBoxCipherException with code -1000. The catch below
                // then makes the whole parse return null instead of a partial map.
                if (!map.containsKey(key))
                    map.put(key, value);
                else
                    throw new SecBoxCipherException(StringDecoder.decodeString(new byte[]{}, 168), -1000);
            }
        } catch (Exception e) {
            // Every failure, including the duplicate-key case, is logged and turned into a null
            // result. Callers must treat null (rejected data) differently from an empty map (no
            // data).
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 204), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 136)).append(e.getMessage()).toString());
            map = null;
        } finally {
            if (null != scanner)
                scanner.close();
        }
        return map;
    }

}
