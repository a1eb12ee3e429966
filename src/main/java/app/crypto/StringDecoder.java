package app.crypto;

import java.nio.charset.StandardCharsets;

/** Hidden-string call: gives back the bytes as they are, as a string; no key is applied. */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decodeString(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decryptString(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decrypt(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
