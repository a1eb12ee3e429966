/*
 * Seals a cookie string with AES-CBC under a key hashed from the package name and ANDROID_ID, and
 * keeps it in private preferences under "cookie." plus the account. Each stored value is a random
 * IV followed by the ciphertext, Base64-encoded, so decrypt splits it at byte 16. The key is
 * rebuilt from the device's ID on every call, so if that ID changes, earlier values fail to open
 * and decrypt gives null. The last account is a separate plain entry in the same preferences.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps each account's web cookies on the device, sealed with AES under a key made from the app and the
 * device, and remembers the last account that signed in.
 */
public class CookieEncryptUtil {
    private static final String PREFS = "union_cookies";
    private static final String KEY_LAST_ACCOUNT = "lastAccount";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * SHA-256 gives 32 bytes; only the first 16 are used, which makes an AES-128 key.
     */
    private static SecretKeySpec key(Context context) throws GeneralSecurityException {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] seed = (context.getPackageName() + "|" + androidId).getBytes(StandardCharsets.UTF_8);
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed);
        return new SecretKeySpec(digest, 0, 16, "AES");
    }

    public static boolean encrypt(Context context, String account, String cookie) {
        try {
            // A fresh IV per write means sealing the same cookie twice stores different text.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(cookie.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            // commit writes synchronously and reports whether the write succeeded. Example: a
            // 20-byte cookie pads to 32 bytes, plus the 16-byte IV makes 48, stored as 64 Base64
            // characters.
            return prefs(context).edit().putString("cookie." + account, Base64.encodeToString(out, Base64.NO_WRAP)).commit();
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /** The account's cookies, or null when none are kept or they can't be opened. */
    public static String decrypt(Context context, String account) {
        String stored = prefs(context).getString("cookie." + account, null);
        if (stored == null) {
            return null;
        }
        try {
            // Malformed Base64, or data shorter than the 16-byte IV, throws
            // IllegalArgumentException, which is caught below and gives null.
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(context), new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public static String getLastAccount(Context context) {
        // An empty string, not null, when no account was recorded.
        return prefs(context).getString(KEY_LAST_ACCOUNT, "");
    }

    public static void updateLastAccount(Context context, String account) {
        // apply writes in the background and reports no failure.
        prefs(context).edit().putString(KEY_LAST_ACCOUNT, account).apply();
    }
}
