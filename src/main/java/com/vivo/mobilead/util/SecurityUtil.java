package com.vivo.mobilead.util;

import android.content.SharedPreferences;
import android.util.Base64;

import com.vivo.mobilead.manager.ConfigManager;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts what a signed request carries: AES-GCM under this install's key (made once and kept in
 * the SDK's preferences), each result Base64 of the 12-byte nonce followed by the cipher text.
 */
public class SecurityUtil {

    private static final SecurityUtil INSTANCE = new SecurityUtil();
    private static final String KEY_PREF = "request_key";

    private byte[] key;

    public static SecurityUtil getInstance() {
        return INSTANCE;
    }

    public synchronized byte[] getKey() {
        if (key == null) {
            SharedPreferences prefs = ConfigManager.getPreferences();
            String saved = prefs.getString(KEY_PREF, null);
            if (saved == null) {
                byte[] fresh = new byte[16];
                new SecureRandom().nextBytes(fresh);
                saved = Base64.encodeToString(fresh, Base64.NO_WRAP);
                prefs.edit().putString(KEY_PREF, saved).apply();
            }
            key = Base64.decode(saved, Base64.NO_WRAP);
        }
        return key;
    }

    public String encrypt(String text, byte[] key) throws Exception {
        byte[] nonce = new byte[12];
        new SecureRandom().nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[nonce.length + sealed.length];
        System.arraycopy(nonce, 0, out, 0, nonce.length);
        System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /** The given values, joined in key order, encrypted as one "sign" value; nothing for no values. */
    public Map<String, String> verify(Map<String, String> values, byte[] key) throws Exception {
        Map<String, String> result = new HashMap<>();
        if (values == null || values.isEmpty()) {
            return result;
        }
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(values).entrySet()) {
            if (joined.length() > 0) {
                joined.append('&');
            }
            joined.append(entry.getKey()).append('=').append(entry.getValue());
        }
        result.put("sign", encrypt(joined.toString(), key));
        return result;
    }
}
