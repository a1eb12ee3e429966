/*
 * Masks a string for display in one of three ways chosen by FormatValidator. A pattern match is
 * split and its first piece shortened. A simple-pattern match loses the characters at indexes 3 to
 * 6. Any other string keeps a short prefix and its last character.
 */
package com.vivo.sdkplugin.util;

import android.text.TextUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import com.vivo.sdkplugin.util.validation.FormatValidator;

public class SensitiveDataMasker {

    public static String mask(String originStr) {
        if (TextUtils.isEmpty(originStr)) {
            return "";
        }
        String showText = originStr;
        boolean isPattern = FormatValidator.isPatternMatch(originStr);
        if (isPattern) {
            String[] splitAtStr = originStr.split(StringDecoder.decode(new byte[]{},199));
            int length = splitAtStr[0].length();
            // Keeps min(length - 3, 4) leading characters plus the last one, so a first piece of
            // 10 characters keeps 4 plus the last. A first piece of 3 or fewer leaves the input
            // unchanged.
            if (length > 3) {
                int startLen = length - 3;
                if (startLen > 4) {
                    startLen = 4;
                }
                showText = splitAtStr[0].substring(0, startLen)
                        + StringDecryptor.decryptString(new byte[]{}, 119) + splitAtStr[0].substring(splitAtStr[0].length() - 1)
                        + StringDecryptor.decryptString(new byte[]{}, 224) + splitAtStr[1];
            }
        } else if (FormatValidator.isSimplePatternMatch(originStr)) {
            // Needs the string to be at least 7 characters long, or substring throws.
            showText = originStr.substring(0, 3) + StringDecoder.decode(new byte[]{},214) + originStr.substring(7);
        } else {
            // Uses the same prefix rule as above. A 3-character string keeps its first and last
            // characters, a 2-character string keeps its first, and a 1-character string is
            // returned unchanged.
            int length = originStr.length();
            if (length > 3) {
                int startLen = length - 3;
                if (startLen > 4) {
                    startLen = 4;
                }
                showText = originStr.substring(0, startLen) + StringDecoder.decode(new byte[]{},84)
                        + originStr.substring(originStr.length() - 1);
            } else if (length == 3) {
                showText = originStr.substring(0, 1) + StringDecoder.decode(new byte[]{},53) +
                        originStr.substring(originStr.length() - 1);
            } else if (length == 2) {
                showText = originStr.substring(0, 1) + StringDecryptor.decryptString(new byte[]{}, 126);
            }
        }
        return showText;
    }
}
