/*
 * Checks strings against regular expressions that must match the whole string, compiling the
 * pattern anew on each call.
 */
package com.vivo.sdkplugin.util.validation;

import android.text.TextUtils;

import java.util.regex.Pattern;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class FormatValidator {
    public static boolean isPatternMatch(String intent) {
        // A null or empty string, or one lacking the required substring, fails before any pattern
        // is compiled.
        if (TextUtils.isEmpty(intent) || !intent.contains(StringDecoder.decode(new byte[]{}, 52))) {
            return false;
        }

        return Pattern.compile(StringDecryptor.decryptString(new byte[]{}, 162)).matcher(intent).matches();
    }

    public static boolean isSimplePatternMatch(String intent) {
        // There is no empty check here, and a null argument makes Pattern.matcher throw
        // NullPointerException.
        return Pattern.compile(StringDecoder.decode(new byte[]{}, 211)).matcher(intent).matches();
    }

}
