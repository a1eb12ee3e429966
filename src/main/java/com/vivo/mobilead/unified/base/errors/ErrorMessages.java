/*
 * Turns integer error codes into message strings and rewrites codes by prefixing them. The
 * describe methods share a static SparseArray, which is filled on the first lookup that finds it
 * empty. The resolveCode methods put a decoded prefix in front of the code's decimal text and
 * parse the result, returning the code unchanged if parsing fails.
 */
package com.vivo.mobilead.unified.base.errors;

import android.text.TextUtils;
import android.util.SparseArray;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ErrorMessages {
    /**
     * Filled by initMessages, and shared by describeCode and describeCodeOr.
     */
    private static SparseArray<String> messages = new SparseArray<>();

    /**
     * Integer.parseInt throws when the joined text is not a valid int, for example on non-digit
     * characters or a value beyond the int range, and the catch then returns the input code.
     */
    public static int resolveCodeA(int code) {
        try {
            return Integer.parseInt(StringDecoder.decodeString(new byte[] {}, 107) + code);
        } catch (Exception e) {
            return code;
        }
    }

    /**
     * Same scheme as resolveCodeA with another decoded prefix.
     */
    public static int resolveCodeB(int code) {
        try {
            return Integer.parseInt(StringDecoder.decodeString(new byte[] {}, 44) + code);
        } catch (Exception e) {
            return code;
        }
    }

    /**
     * Same scheme with another decoded prefix.
     */
    public static int resolveCodeC(int code) {
        try {
            return Integer.parseInt(StringDecoder.decodeString(new byte[] {}, 191) + code);
        } catch (Exception e) {
            return code;
        }
    }

    /**
     * Same scheme with another decoded prefix.
     */
    public static int resolveCodeD(int code) {
        try {
            return Integer.parseInt(StringDecoder.decodeString(new byte[] {}, 18) + code);
        } catch (Exception e) {
            return code;
        }
    }

    public static String describeCode(int code) {
        // 如果map未初始化，则初始化
        if (messages.size() == 0) {
            initMessages();
        }
        String message = messages.get(code);
        // Both an unmapped code and a mapped empty string fall back to the decrypted default text.
        if (TextUtils.isEmpty(message)) {
            message = StringDecryptor.decryptString(new byte[] {}, 100);
        }
        return message;
    }

    /**
     * Same scheme, but the prefix comes from StringDecryptor.
     */
    public static int resolveCodeF(int code) {
        try {
            return Integer.parseInt(StringDecryptor.decryptString(new byte[] {}, 68) + code);
        } catch (Exception e) {
            return code;
        }
    }

    public static String describeCodeOr(int code, String message) {
        // 如果map未初始化，则初始化
        if (messages.size() == 0) {
            initMessages();
        }
        String errorMessage = messages.get(code);
        // The caller's message is returned as is when the code is unmapped, even if it is null.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = message;
        }
        return errorMessage;
    }

    /**
     * Adds nine entries: 20001 to 20007 except 20004, plus 2, 4 and 5, so a lookup for 20004 gets
     * the fallback.
     */
    private static void initMessages() {

        messages.put(20001, StringDecoder.decodeString(new byte[] {}, 197));
        messages.put(20002, StringDecoder.decodeString(new byte[] {}, 233));
        messages.put(20003, StringDecoder.decodeString(new byte[] {}, 100));
        messages.put(20005, StringDecoder.decodeString(new byte[] {}, 92));
        messages.put(20006, StringDecryptor.decryptString(new byte[] {}, 167));
        messages.put(20007, StringDecoder.decodeString(new byte[] {}, 178));
        messages.put(2, StringDecoder.decodeString(new byte[] {}, 200));
        messages.put(4, StringDecryptor.decryptString(new byte[] {}, 20));
        messages.put(5, StringDecoder.decodeString(new byte[] {}, 155));
    }
}
