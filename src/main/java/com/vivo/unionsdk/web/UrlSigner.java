/*
 * Produces a signature from the values of a parameter map and ignores its keys. buildQueryString
 * URL-decodes each value, then sortAndSign orders them, and signAndEncode joins them with a fixed
 * string before each one. The joined text loses its four-byte character sequences in
 * stripSupplementaryChars and goes to Wave.waveStringNet. The resulting number, behind a fixed
 * prefix, is URL-encoded and returned. Failure paths log or print the error and return "" instead
 * of throwing.
 */
package com.vivo.unionsdk.web;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class UrlSigner {

    /**
     * 根据参数值计算签名，并返回 URL 编码后的签名串
     */
    public static String buildQueryString(Context context, HashMap<String, String> map) {

        String errstr;
        // The fresh Throwable is only passed to the log so the calling stack is recorded. Nothing
        // is thrown.
        if (null == map) {
            Throwable tr = new Throwable();
            errstr = StringDecryptor.decryptString(new byte[] {  }, 114);
            LOG.e(StringDecoder.decodeString(new byte[] {  }, 77), errstr, tr);
            return "";
        }

        // Only the values are used, so two maps holding the same values under different keys
        // produce the same signature.
        return sortAndSign(context, collectValues(map, true));
    }

    // 将 values 取出，按需 url decode
    private static ArrayList<String> collectValues(HashMap<String, String> map, boolean urlDecode) {
        ArrayList<String> values = new ArrayList<String>();

        // An empty list makes sortAndSign return "" without calling the hash.
        if (map == null || map.isEmpty()) {
            return values;
        }

        Iterator<Map.Entry<String, String>> itr = map.entrySet().iterator();
        while (itr.hasNext()) {

            String value = itr.next().getValue();
            // A null value becomes "" so it still takes a place in the sorted order.
            if (null == value) value = "";

            if (urlDecode) {
                try {
                    // If the charset is reported unsupported, the value is kept in its undecoded
                    // form.
                    value = URLDecoder.decode(value, StringDecryptor.decryptString(new byte[] {  }, 126));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            values.add(value);
        }

        return values;
    }

    private static String sortAndSign(Context context, ArrayList<String> arrayList) {
        String sign = "";
        if (arrayList != null && arrayList.size() > 0) {
            // Sorting makes the result independent of HashMap iteration order, which is not fixed.
            // For example, values "b" and "a" are always signed as "a" then "b".
            Collections.sort(arrayList);
            // The list is copied into an array so it can be passed as the varargs parameter of
            // signAndEncode.
            String[] array = new String[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                array[i] = arrayList.get(i);
            }
            sign = signAndEncode(context, (Object[]) array);
        }

        return sign;
    }

    private static String signAndEncode(Context context, Object... objArr) {
        if (context == null || objArr == null) {
            String errStr = StringDecoder.decodeString(new byte[] {  }, 135);
            LOG.e(StringDecoder.decodeString(new byte[] {  }, 22), errStr);
            return "";
        }

        try {
            StringBuffer sbParam = new StringBuffer();
            for (Object paramObj : objArr) {
                if (paramObj == null) {
                    paramObj = "";
                }
                // Each value is preceded by the same fixed string, so values ["a","b"] become that
                // string + "a" + that string + "b".
                sbParam.append(StringDecryptor.decryptString(new byte[] {  }, 9)).append(paramObj.toString());
            }

            String plainText = stripSupplementaryChars(sbParam.toString()); // 注意：去掉 emoji 字符
            long w = Wave.waveStringNet(plainText);
            // The long from Wave.waveStringNet is appended to a fixed prefix, and the whole string
            // is URL-encoded.
            return URLEncoder.encode(StringDecoder.decodeString(new byte[] {  }, 40) + w, StringDecryptor.decryptString(new byte[] {  }, 23));
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
    }

    // 去除 4 个字节的字符，如 emoji 、特殊unicode字符串（错误的unicode字符）
    private static String stripSupplementaryChars(String text) {
        try {
        	List<Byte> arrayList = new ArrayList();

        	byte[] bytes = text.getBytes(StringDecryptor.decryptString(new byte[] {  }, 54));
        	int length = bytes.length;
        	for (int i = 0; i < length; i++) {
        		byte b = bytes[i];
        		// A byte whose top five bits are 11110 (0xF0 & 248 = 240) is treated as the start
        		// of a four-byte sequence, and it and the next three bytes are dropped. The length
        		// test means a lead byte with fewer than three bytes after it is kept rather than
        		// skipping past the end.
        		if (((b & 248) == 240) && (length - i >= 4)) {
        			i += 3;
        		} else {
        			arrayList.add(Byte.valueOf(b));
        		}
        	}
        	
        	// The kept bytes are copied from the list into a plain array so a String can be built
        	// from them.
        	byte[] arrayToBytes = new byte[arrayList.size()];
        	int i = 0;
        	while (i < arrayToBytes.length) {
        		arrayToBytes[i] = arrayList.get(i).byteValue();
        		i++;
        	}
        	
        	return new String(arrayToBytes, StringDecoder.decodeString(new byte[] {  }, 93));
        } catch (Exception e) {
            String errInfo = e.getMessage();
            LOG.e(StringDecryptor.decryptString(new byte[] {  }, 225), errInfo, e);
            return "";
        }
    }
}
