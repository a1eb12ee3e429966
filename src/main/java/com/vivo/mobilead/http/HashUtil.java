/*
 * Hashes a string with a message digest and renders the result as lowercase hexadecimal, two
 * characters per digest byte.
 */
package com.vivo.mobilead.http;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.crypto.StringDecryptor;

/**
 * 
 * 摘要算法工具类
 * 
 */
public class HashUtil {

    public final static String hexDigest(String content)
            throws NoSuchAlgorithmException {

        char md5String[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = content.getBytes();
            // The bytes use the platform default charset. An unknown algorithm name throws
            // NoSuchAlgorithmException to the caller.
            MessageDigest mdInst = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[]{105, 77, 122, 53, 10}, 197));
            mdInst.update(btInput);

            byte input[] = mdInst.digest();
            int i = input.length;
            char hexChars[] = new char[i * 2];
            int index = 0;

            for (int b = 0; b < i; b++) {
                int output = input[b];
                // Shift binds before the mask, and the mask drops sign extension. For example,
                // byte -1 yields 15 and 15, written "FF" and lowercased to "ff".
                hexChars[index++] = md5String[output >>> 4 & 0xf];
                hexChars[index++] = md5String[output & 0xf];
            }
            return new String(hexChars).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }
}
