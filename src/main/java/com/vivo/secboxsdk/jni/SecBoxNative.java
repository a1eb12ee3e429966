/*
 * Gives the secure box its cipher calls in plain Java. aesEncrypt and aesDecrypt share one
 * AES/CBC/PKCS5Padding helper, and rsaEncrypt seals bytes under the public half of an RSA pair
 * made on first use. Any cipher, key or IV failure comes back as null rather than an exception, so
 * callers must test each result.
 */
package com.vivo.secboxsdk.jni;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the secure box, in Java with the JDK's ciphers: AES/CBC/PKCS5Padding for the data,
 * RSA/ECB/PKCS1Padding for the data key (under a key pair made on this machine). A failure gives null.
 */
public class SecBoxNative {
    /**
     * Created lazily by rsaKeyPair() and then shared by every rsaEncrypt call; once set it is not
     * replaced.
     */
    private static KeyPair rsaKeyPair;

    /**
     * The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws and null is returned;
     * bad padding on decrypt also gives null.
     */
    private static byte[] aes(int mode, byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public static byte[] aesEncrypt(byte[] data, byte[] key, byte[] iv) {
        return aes(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] aesDecrypt(byte[] data, byte[] key, byte[] iv) {
        return aes(Cipher.DECRYPT_MODE, data, key, iv);
    }

    /**
     * Synchronized so that two first callers cannot each generate their own 2048-bit pair.
     */
    private static synchronized KeyPair rsaKeyPair() throws GeneralSecurityException {
        if (rsaKeyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            rsaKeyPair = generator.generateKeyPair();
        }
        return rsaKeyPair;
    }

    /**
     * With PKCS#1 padding a 2048-bit key takes at most 245 bytes; longer input fails in doFinal
     * and yields null.
     */
    public static byte[] rsaEncrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, rsaKeyPair().getPublic());
            return cipher.doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
